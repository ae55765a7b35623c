package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form for a blocked address range. Begin and end addresses are strings, null until set, plus the
 * owning subnetwork id.
 */
public class SubnetBlockedForm extends BaseForm {
	public static final String IBM_COPYRIGHT = "Licensed Materials - "
			+ "Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n" + "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Unlike the other form names, this one starts with a capital letter. Lookups by this string
	 * must match it exactly.
	 */
	public static final String SUBNET_BLOCKED_FORM = "SubnetBlockedForm";

	private String beginIpAddress = null;

	private String endIpAddress = null;

	/**
	 * Filled from the stored range. Create and update take the subnetwork from the location
	 * object, not from this field.
	 */
	private int subnetworkId = 0;

	/**
	 * @param beginIpAddress The beginIpAddress to set.
	 */
	public void setBeginIpAddress(String beginIpAddress) {
		this.beginIpAddress = beginIpAddress;
	}
	
	/**
	 * @return Returns the beginIpAddress.
	 */
	public String getBeginIpAddress() {
		return beginIpAddress;
	}
	
	/**
	 * @param endIpAddress The endIpAddress to set.
	 */
	public void setEndIpAddress(String endIpAddress) {
		this.endIpAddress = endIpAddress;
	}
	
	/**
	 * @return Returns the endIpAddress.
	 */
	public String getEndIpAddress() {
		return endIpAddress;
	}
	
	/**
	 * @param subnetworkId The subnetworkId to set.
	 */
	public void setSubnetworkId(int subnetworkId) {
		this.subnetworkId = subnetworkId;
	}
	
	/**
	 * @return Returns the subnetworkId.
	 */
	public int getSubnetworkId() {
		return subnetworkId;
	}
}
