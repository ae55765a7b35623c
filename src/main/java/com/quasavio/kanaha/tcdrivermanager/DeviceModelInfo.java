/*
 * Collects what is known about one device model: a name plus either a category (first constructor)
 * or an existing numeric id (second constructor), with the other left null. Workflow names and DCM
 * object properties accumulate through the add methods and come back as arrays in the order they
 * were added.
 */
package com.quasavio.kanaha.tcdrivermanager;

import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;

import java.util.ArrayList;

public class DeviceModelInfo {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5724-F75\n" + "(C) Copyright Example Vendor  2003\n" + "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private String name = null;

	private String category = null;

	private ArrayList workflowNames = null;

	private ArrayList dcmProperties = null;

	/**
	 * Stays null unless built from an id, which matches how createDeviceModel in DatabaseHelper
	 * reads a null id as "generate one".
	 */
	private Integer deviceModelId = null;

	public DeviceModelInfo( String name, String category ) {
		this.name = name;
		this.category = category;
		this.workflowNames = new ArrayList();
		this.dcmProperties = new ArrayList();
	}

	public DeviceModelInfo( String name, int id ) {
		this.name = name;
		this.deviceModelId = new Integer(id);
		workflowNames = new ArrayList();
		dcmProperties = new ArrayList();
	}

	public void addWorkflowName( String workflowName ) {
		workflowNames.add(workflowName);
	}

	public String[] getWorkflowNames() {
		String[] names = new String[] {};
		// Passing an empty typed array makes toArray allocate a String[] of the list's size, so
		// the cast holds; an empty list yields a zero-length array, never null.
		names = (String[]) workflowNames.toArray(names);
		return names;
	}

	public void addDcmProperty( DcmObjectProperty dcmProperty ) {
		dcmProperties.add(dcmProperty);
	}

	public DcmObjectProperty[] getDcmProperties() {
		DcmObjectProperty[] props = new DcmObjectProperty[] {};
		props = (DcmObjectProperty[]) dcmProperties.toArray(props);
		return props;
	}

	public String getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public Integer getDeviceModelId() {
		return deviceModelId;
	}
}
