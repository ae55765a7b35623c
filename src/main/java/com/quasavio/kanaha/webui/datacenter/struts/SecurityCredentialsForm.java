package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

import org.apache.struts.upload.FormFile;

/**
 * This form is used for the getting the user credentials data
 */
public class SecurityCredentialsForm extends BaseForm {
	
	public static final String IBM_COPYRIGHT =
		  "Licensed Materials - Property of Example Vendor\n"
		+ "5724-F75\n"
		+ "(C) Copyright Example Vendor  2003\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
		public static final String CREDENTIALS_FORM = "securityCredentialsForm";
	
		/** credentials type */
		private int credentialsTypeId;
		
		/** credential's name */
		private String keyString = "";
		/** user name used to connect to the endpoint */
		private String username = "";
	
	/** password used to connect to the endpoint */
	private String password = "";

	/** enable password */
	private String enablePwd = "";

	/** key fingerprint */
	private String keyFingerprint = "";

	/** SNMP community */
	private String community = "";

	/** the private key file used for endpoint credentials. */
	private FormFile privateKey = null;
	
	/** the public key file used for endpoint credentials. */
	private FormFile publicKey = null;
	
	
	/**
	 * String fields start as empty strings rather than null. On update, a blank password or enable
	 * password keeps the stored value, while a blank username, fingerprint or community overwrites
	 * it.
	 */
	public String getCommunity() {
		return community;
	}
	
	/**
	 * This is zero until set. An id that matches no CredentialsType branch makes the action skip
	 * all credential work.
	 */
	public int getCredentialsTypeId() {
		return credentialsTypeId;
	}
	/**
	 * @return Returns the enablePwd.
	 */
	public String getEnablePwd() {
		return enablePwd;
	}
	/**
	 * @return Returns the keyFingerprint.
	 */
	public String getKeyFingerprint() {
		return keyFingerprint;
	}
	/**
	 * @return Returns the keyString.
	 */
	public String getKeyString() {
		// The action uses this as the credentials' search key and may append a number to keep it
		// unique on its endpoint.
		return keyString;
	}
	
	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		// This holds the login password for password credentials and the pass phrase for RSA
		// credentials.
		return password;
	}
	
	/**
	 * @return Returns the publicKey.
	 */
	public FormFile getPublicKey() {
		// Both key files start as null. readFileData needs them set before an insert or an RSA
		// update.
		return publicKey;
	}
	
	/**
	 * @return Returns the privateKey.
	 */
	public FormFile getPrivateKey() {
		return privateKey;
	}
	
	/**
	 * @return Returns the username.
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * @param community The community to set.
	 */
	public void setCommunity(String community) {
		this.community = community;
	}
	public void setCredentialsTypeId(int credentialsTypeId) {
		this.credentialsTypeId = credentialsTypeId;
	}
	/**
	 * @param enablePwd The enablePwd to set.
	 */
	public void setEnablePwd(String enablePwd) {
		this.enablePwd = enablePwd;
	}
	/**
	 * @param keyFingerprint The keyFingerprint to set.
	 */
	public void setKeyFingerprint(String keyFingerprint) {
		this.keyFingerprint = keyFingerprint;
	}
	/**
	 * @param keyString The keyString to set.
	 */
	public void setKeyString(String keyString) {
		this.keyString = keyString;
	}
	/**
	 * @param password The password to set.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @param publicKey The publicKey to set.
	 */
	public void setPublicKey(FormFile publicKey) {
		this.publicKey = publicKey;
	}
	
	/**
	 * @param privateKey The privateKey to set.
	 */
	public void setPrivateKey(FormFile privateKey) {
		this.privateKey = privateKey;
	}
	
	/**
	 * @param username The username to set.
	 */
	public void setUsername(String username) {
		this.username = username;
	}
}
