/*
 * Form bean for a spare pool that adds only a VLAN id to BaseForm.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class SparePoolForm extends BaseForm {

	public static final String IBM_COPYRIGHT = "Licensed Materials - "
        + "Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
        + "All Rights Reserved\n" + "US Government Users Restricted Rights -"
        + "Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String SPARE_POOL_FORM = "sparePoolForm";
	
	/**
	 * Stays 0 until it is set.
	 */
	protected int vlanId = 0;
	
	/**
	 * @return Returns the VlanId.
	 */
	public int getVlanId() {
		return vlanId;
	}
	
	/**
	 * @param vlanId The Vlan id to set.
	 */
	public void setVlanId(int vlanId) {
		this.vlanId = vlanId;
	}
}
