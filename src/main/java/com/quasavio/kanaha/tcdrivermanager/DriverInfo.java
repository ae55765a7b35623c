package com.quasavio.kanaha.tcdrivermanager;

/**
 * The name and version of a TC driver: a driver named as a dependency in a
 * driver descriptor, or an entry of the DriverInfoTable.
 */
public class DriverInfo {

	private String name;
	private String version;

	/**
	 * @param name
	 *            the TC driver name
	 * @param version
	 *            the TC driver version, may be null
	 */
	public DriverInfo(String name, String version) {
		this.name = name;
		this.version = version;
	}

	/**
	 * Return the TC driver name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return the TC driver version
	 */
	public String getVersion() {
		return version;
	}

}
