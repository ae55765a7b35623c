package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 *  The SoftwareProductForm.java class stores the values of a software product.
 *  
 */
public class SoftwareProductForm extends BaseForm {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public final static String SOFTWARE_PRODUCT_FORM = "softwareProductForm";

	private String version   = null;

	private String description   = null;
	
	private String packagePath = null;
	
	private boolean service = false;
	
	/** id of the selected software type */
	private int softwareTypeId = 0;
	
    /**
     * Copied to and from SoftwareProduct unchanged. SoftwareProductAction sets it from the parent
     * category only on creation.
     */
    private int categoryId = 0;

	/** id of the boot server */
	private int bootServerId = 0;
	
	/** host name of image repository */
	private String imageHost = null;
	
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return Returns the version.
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param version The version to set.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * @return Returns the Full Qualified Path.
	 */
	public String getPackagePath() {
		return packagePath;
	}
	/**
	 * @param path The Full Qualified Path to set.
	 */
	public void setPackagePath(String path) {
		this.packagePath = path;
	}
	
	/**
	 * @return the service flag
	 */
	public boolean isService() {
		return service;
	}
	
	public void setService(boolean service) {
		this.service = service;
	}
	
	/**
	 * @return id of the selected software type 
	 */
	public int getSoftwareTypeId() {
		return softwareTypeId;
	}
	
	/**
	 * -1 means no software type. SoftwareProductAction stores it as a null type id.
	 */
	public void setSoftwareTypeId(int softwareTypeId) {
		this.softwareTypeId = softwareTypeId;
	}
	/**
	 * @return Returns the bootServerId.
	 */
	public int getBootServerId() {
		return bootServerId;
	}
	/**
	 * @param bootServerId The bootServerId to set.
	 */
	public void setBootServerId(int bootServerId) {
		this.bootServerId = bootServerId;
	}
	/**
	 * @return Returns the imageHost.
	 */
	public String getImageHost() {
		return imageHost;
	}
	/**
	 * @param imageHost The imageHost to set.
	 */
	public void setImageHost(String imageHost) {
		// Saved as a separate repository host property, not as a field of the product.
		this.imageHost = imageHost;
	}
	/**
	 * @return Returns the categoryId.
	 */
	public int getCategoryId() {
		return categoryId;
	}
	/**
	 * @param categoryId The categoryId to set.
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
}
