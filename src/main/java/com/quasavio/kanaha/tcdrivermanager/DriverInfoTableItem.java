package com.quasavio.kanaha.tcdrivermanager;

/**
 * 
 * A structure to hold the name, version, status, and cached file name
 * of a single TC driver in DriverInfoTable.
 */
public class DriverInfoTableItem extends DriverInfo {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n5724-F75\n(C) Copyright Acme Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/**
	 * Null until DriverInfoTable.addDriverFile sets it. Entries added only from the DCM keep null.
	 */
	private String fileName;
	/**
	 * One of "installed", "installed-permanent" or "not-installed", compared by reference in
	 * DriverInfoTable.
	 */
	private String driverStatus;
	
	// Construct the item with a driver name, version and status
	public DriverInfoTableItem(String name, String version, String driverStatus) {
		super(name, version);
		this.driverStatus = driverStatus;		
	}
	
	// Return the driver installation status
	public String getDriverStatus() {
		return driverStatus;
	}
	
	// Return the cached driver file name, or null if not available
	public String getFileName() {
		return fileName;
	}

	// Set the driver installation status
	public void setDriverStatus(String driverStatus) {
		this.driverStatus = driverStatus;
	}

	// Set the cached driver file name
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
