package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form bean carrying a credentials string with a protocol id and a device id. Both ids stay 0
 * until their setters run, so a form that was never filled reports 0 for each.
 */
public class CredentialsForm extends BaseForm {

    public final static String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public final static String CREDENTIALS_FORM = "credentialsForm";

    // This indicates if there is at least one select which can be modified (not read-only).
    protected boolean readOnly = true;
    
    /**
     * The credentials string starts as null, unlike the two ids, which start at 0.
     */
    protected String credentials;
    protected int protocolId = 0;
    protected int deviceId = 0;

	/**
	 * Returns the readOnly.
	 * @return boolean
	 */
	public boolean isReadOnly() {
		return readOnly;
	}
	
	/**
	 * Returns the credentials.
	 * @return String
	 */
	public String getCredentials() {
		return credentials;
	}

	/**
	 * Returns the protocolId.
	 * @return int
	 */
	public int getProtocolId() {
		return protocolId;
	}

	/**
	 * Returns the deviceId.
	 * @return int
	 */
	public int getDeviceId() {
		return deviceId;
	}

	/**
	 * Sets the readOnly.
	 * @param readOnly The readOnly to set
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	/**
	 * Sets the credentials.
	 * @param credentials The credentials to set
	 */
	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}
	
	/**
	 * Sets the protocolId.
	 * @param protocolId The protocolId to set
	 */
	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
	}

	/**
	 * Sets the deviceId.
	 * @param deviceId The deviceId to set
	 */
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

}
