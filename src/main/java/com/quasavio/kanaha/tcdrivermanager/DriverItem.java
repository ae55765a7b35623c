package com.quasavio.kanaha.tcdrivermanager;

import com.quasavio.kanaha.tcdrivermanager.action.DriverItemActions;

import java.util.Properties;

/**
 * This class represents the information about a single driver file component (e.g. jar file, etc.)
 */
public class DriverItem {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n5724-F75\n(C) Copyright Acme Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/**
	 * Entry path inside the .tcdriver archive, read through DriverFile.getItemData.
	 */
	private String name;
	/**
	 * Null until DriverFile.installItems stores the value returned by the action's install.
	 * compile() passes it back to the action unchanged.
	 */
	private String id = null;
	private DriverItemActions action;
	/**
	 * Passed as is to the action's install and uninstall.
	 */
	private Properties params;

	/**
	 *  Construct a single Driver Item
	 */
	public DriverItem(String name, DriverItemActions action, Properties params) {
		this.name = name;
		this.action = action;
		this.params = params;
	}
	
	/**
	 * Return the driver item action for the Driver Item
	 */
	public DriverItemActions getAction() {
		return action;
	}

	/**
	 * Return the name of the Driver Item
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return the parameters for the Driver Item
	 */
	public Properties getParams() {
		return params;
	}

	/**
	 * Get the ID of the Driver Item
	 */
	public String getId() {
		return id;
	}

	/**
	 * Set the ID of the Driver Item
	 */
	public void setId(String id) {
		this.id = id;
	}

}
