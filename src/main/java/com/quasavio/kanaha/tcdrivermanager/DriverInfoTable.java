package com.quasavio.kanaha.tcdrivermanager;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * This class holds information about ALL currently installed drivers.  It also
 * keeps track of the driver file name if the driver file exists; otherwise,
 * it will have a null file name - indicating the TCDriver is installed, but
 * the driver file has been lost.
 */
public class DriverInfoTable {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n5724-F75\n(C) Copyright Acme Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/**
	 * Keyed by driver name. Each item's status is "not-installed" (file only),
	 * "installed-permanent" (DCM only) or "installed" (both).
	 */
	private HashMap hmDriverInfo = new HashMap();

	/**
	 * Add the current driver file (if available) to the list of driver info data
	 * 
	 * @param driverName
	 *            The TC driver name
	 * @param version
	 *            The TC driver version
	 * @param fileName
	 *            The TC driver file name
	 */
	public void addDriverFile(String driverName, String version, String fileName) {
		DriverInfoTableItem driverInfo = null;
		if (hmDriverInfo.containsKey(driverName)) {
			driverInfo = (DriverInfoTableItem) hmDriverInfo.get(driverName);
			// Status is compared by reference, so it matches only values set from these same
			// string literals.
			if (driverInfo.getDriverStatus() == "installed-permanent") {
				driverInfo.setDriverStatus("installed");
			}
		} else {
			driverInfo = new DriverInfoTableItem(driverName, version, "not-installed");
		}

		driverInfo.setFileName(fileName);
		hmDriverInfo.put(driverName, driverInfo);
	}

	/**
	 * Add the permanently installed TC driver to the list of driver info data
	 * 
	 * @param driverName
	 *            The name of the driver
	 * @param version
	 *            The version of the driver
	 */
	public void addDriverDCM(String driverName, String version) {
		DriverInfoTableItem driverInfo = null;
		if (hmDriverInfo.containsKey(driverName)) {
			driverInfo = (DriverInfoTableItem) hmDriverInfo.get(driverName);
			if (driverInfo.getDriverStatus() == "not-installed") {
				driverInfo.setDriverStatus("installed");
			}
		} else {
			driverInfo = new DriverInfoTableItem(driverName, version, "installed-permanent");
		}

		hmDriverInfo.put(driverName, driverInfo);
	}

	/**
	 * Get the DriverInfoTableItem for a given driver name
	 * 
	 * @param driverName
	 *            The TC driver name
	 * @return The driver info item
	 * @throws TCDriverManagerException
	 */
	public DriverInfoTableItem getDriverInfo(String driverName) throws TCDriverManagerException {

		DriverInfoTableItem driverInfo = (DriverInfoTableItem) hmDriverInfo.get(driverName);
		if (driverInfo == null) {
			throw new TCDriverManagerException(ErrorCode.tdmDriverNotFound, driverName);
		}

		return driverInfo;
	}

	/**
	 * Get the driver status of a TC driver found in the list of driver info data
	 * 
	 * @param driverName
	 *            The driver name
	 * @return The installation status of the driver
	 * @throws TCDriverManagerException
	 */
	public String getDriverStatus(String driverName) throws TCDriverManagerException {

		return getDriverInfo(driverName).getDriverStatus();
	}

	/**
	 * Get the file name for a TC driver found in the list of driver info data
	 * 
	 * @param driverName
	 *            The driver name
	 * @return The file name of the driver
	 * @throws TCDriverManagerException
	 */
	public String getFileName(String driverName) throws TCDriverManagerException {

		return getDriverInfo(driverName).getFileName();
	}

	/**
	 * Get an alphabetically sorted list of all driver names found in the list of
	 * driver info data.
	 */
	public String[] getDriverNames() {

		// Returns an empty array when the table is empty.
		String[] driverNames = new String[0];
		driverNames = (String[]) hmDriverInfo.keySet().toArray(driverNames);
		Arrays.sort(driverNames);

		return driverNames;
	}

	public void clear() {
		hmDriverInfo.clear();
	}

	/**
	 * Opens every entry that has a file name and returns the first match in HashMap iteration
	 * order, so with several matches the winner is unspecified. Returns an empty string rather
	 * than null when nothing matches.
	 */
	public String getDriverThatDefinesDeviceModel(String deviceModelName, Properties configProperties) throws TCDriverManagerException {
		Iterator iter = hmDriverInfo.values().iterator();
		while (iter.hasNext()) {
			DriverInfoTableItem driverInfo = (DriverInfoTableItem) iter.next();

			if (driverInfo.getFileName() != null) {
				DriverFile driverFile = new DriverFile(driverInfo.getFileName(), configProperties);
				if (driverFile.definesDeviceModel(deviceModelName)) {
					return driverInfo.getName();
				}
			}
		}

		return "";
	}

}
