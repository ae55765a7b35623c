package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form bean for a license pool. Each date is held as separate year, month and day strings, which
 * LicensePoolAction joins as yyyy-MM-dd.
 */
public class LicensePoolForm extends BaseForm {
	public static final String IBM_COPYRIGHT = 
	"Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights " +
	"-Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.";

	private int licensePoolId=0;
	
	private String name = null;

	/**
	 * On save, a positive value sets the pool's product and -1 clears it. The default 0 leaves the
	 * product unchanged.
	 */
	private int softwareProductId=0;
	
	/**
	 * If any from-date part is null, the pool's from-date is cleared on save.
	 */
	private String fromDateYear;
	private String fromDateMonth;
	private String fromDateDay;
	/**
	 * Read only when unlimited is false, and then all three parts are required.
	 */
	private String toDateYear;
	private String toDateMonth;
	private String toDateDay;

	private String owner;
	

	/**
	 * The number of new license keys created on each save. With 0, none are created.
	 */
	private int keysNumber=0;
	
	/**
	 * Filled from the pool for display only; formToObject does not read it back.
	 */
	private int licenseType=0;

	/**
	 * When true, the pool's to-date is cleared on save and the to-date fields are ignored.
	 */
	boolean unlimited=false;

	/**
	 * Same value as the -1 that LicensePoolAction checks to clear the software product.
	 */
	public static final int NULL_ID = -1;
	

	public int getLicensePoolId(){
		return licensePoolId;
	}

	public void setLicensePoolId(int licensePoolId){
		this.licensePoolId = licensePoolId;
	}

	public int getSoftwareProductId(){
		return softwareProductId;
	}

	public void setSoftwareProductId(int softwareProductId){
		this.softwareProductId = softwareProductId;
	}
	
	public int getKeysNumber() {
		return keysNumber;
	}
	
	public void setKeysNumber (int keysNumber) {
		this.keysNumber=keysNumber;
	}

	public int getLicenseType(){
		return licenseType;
	}

	public void setLicenseType(int licenseType){
		this.licenseType = licenseType;
	}

	/**
	 * @return Returns the fromDateDay.
	 */
	public String getFromDateDay() {
		return this.fromDateDay;
	}
	/**
	 * @param fromDateDay The fromDateDay to set.
	 */
	public void setFromDateDay(String fromDateDay) {
		this.fromDateDay = fromDateDay;
	}
	/**
	 * @return Returns the fromDateMonth.
	 */
	public String getFromDateMonth() {
		return this.fromDateMonth;
	}
	/**
	 * @param fromDateMonth The fromDateMonth to set.
	 */
	public void setFromDateMonth(String fromDateMonth) {
		this.fromDateMonth = fromDateMonth;
	}
	/**
	 * @return Returns the fromDateYear.
	 */
	public String getFromDateYear() {
		return this.fromDateYear;
	}
	/**
	 * @param fromDateYear The fromDateYear to set.
	 */
	public void setFromDateYear(String fromDateYear) {
		this.fromDateYear = fromDateYear;
	}
	/**
	 * @return Returns the toDateDay.
	 */
	public String getToDateDay() {
		return this.toDateDay;
	}
	/**
	 * @param toDateDay The toDateDay to set.
	 */
	public void setToDateDay(String toDateDay) {
		this.toDateDay = toDateDay;
	}
	/**
	 * @return Returns the toDateMonth.
	 */
	public String getToDateMonth() {
		return this.toDateMonth;
	}
	/**
	 * @param toDateMonth The toDateMonth to set.
	 */
	public void setToDateMonth(String toDateMonth) {
		this.toDateMonth = toDateMonth;
	}
	/**
	 * @return Returns the toDateYear.
	 */
	public String getToDateYear() {
		return this.toDateYear;
	}
	/**
	 * @param toDateYear The toDateYear to set.
	 */
	public void setToDateYear(String toDateYear) {
		this.toDateYear = toDateYear;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return this.name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the owner.
	 */
	public String getOwner() {
		return this.owner;
	}
	/**
	 * @param owner The owner to set.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @return Returns the unlimited.
	 */
	public boolean isUnlimited() {
		return unlimited;
	}

	/**
	 * @param unlimited The unlimited to set.
	 */
	public void setUnlimited(boolean unlimited) {
		this.unlimited = unlimited;
	}
}
