package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form bean for a license key. LicenseKeyAction copies only id, name and licensePoolId.
 */
public class LicenseKeyForm extends BaseForm {
	public static final String IBM_COPYRIGHT= 
		"Licensed Materials - Property of Example Corp\n5724-F75\n" +
		"(C) Copyright Example Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private  int licensePoolId = 0;
	private String name=null;
	private int softwareProductId = 0;   //The id of the software product this key describes
	private boolean inUse = false;    //Is this key used by something
	private int managedSystemId = 0;
	
    /**
     * NULL_ID (-1) is the id a key carries before the data center assigns one.
     */
    public static final int NULL_ID = -1;

	
	/**
	 * @return Returns the licensePoolId.
	 */
	public int getLicensePoolId() {
		return licensePoolId;
	}
	/**
	 * @param licensePoolId The licensePoolId to set.
	 */
	public void setLicensePoolId(int licensePoolId) {
		this.licensePoolId = licensePoolId;
	}
	/**
	 * @return Returns the softwareProductId.
	 */
	public int getSoftwareProductId() {
		return softwareProductId;
	}
	/**
	 * @param softwareProductId The softwareProductId to set.
	 */
	public void setSoftwareProductId(int softwareProductId) {
		this.softwareProductId = softwareProductId;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the inUse.
	 */
	public boolean getInUse() {
		return inUse;
	}
	/**
	 * @param inUse The inUse to set.
	 */
	public void setnUse(boolean inUse) {
		this.inUse = inUse;
	}
	

	/**
	 * @return Returns the managedSystemId.
	 */
	public int getManagedSystemId() {
		return managedSystemId;
	}
	/**
	 * @param managedSystemId The managedSystemId to set.
	 */
	public void setManagedSystemId(int managedSystemId) {
		this.managedSystemId = managedSystemId;
	}
}
