package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Web form for VLANs. 
 */

public class VlanForm extends BaseForm {

	  public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -"
			+ "Use, duplication or \n" + "disclosure restricted by GSA ADP"
			+ " Schedule Contract with IBM Corp.";

  /** The vlan number. */
  private int vlanNumber = 0;
 
  /** The id of this vlan's subnetwork. */
  private int subnetID = 0;

  /** The default constructor. */
  public VlanForm() { super(); }

  /** @return Returns the vlanNumber. */
  public int getVlanNumber() { return vlanNumber; }
  
  /**
   * @param vlanNumber The vlanNumber to set.
   */
  public void setVlanNumber(int vlanNumber) {
	// The value reaches the Vlan unchanged through VlanAction.formToObject. The subnet id defaults
	// to 0 unless add found a Subnetwork parent or edit loaded one.
	this.vlanNumber = vlanNumber;
  }
 
  /** @param subnetID The subnetID to set. */
  public void setSubnetID(int subnetID) { this.subnetID = subnetID; }
 
  /** @return Returns the subnetID. */
  public int getSubnetID() { return subnetID; }
  
}
