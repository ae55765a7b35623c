/*
 * Holds the fields of a network interface page as a Struts form bean: an IP address and a default
 * gateway as strings, managed and failed flags, and integer ids for the interface, its subnetwork
 * and an access list. Each id starts at -1 and each string at null, so an id that was never set
 * reads back as -1 and a string as null.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class NetworkInterfaceForm extends BaseForm {

  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -" +
    "Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp.";

  public static final String NETWORK_INTERFACE_FORM = "networkInterfaceForm";

  protected String ipaddress = null;
  protected String defaultGateway = null;
  protected boolean managed = false;
  protected boolean failed = false;
  /**
   * The ids default to -1, the same value NicForm uses as its NULL_ID marker, rather than to 0.
   */
  protected int nicId = -1;
  protected int subnetworkId = -1;
  protected int aclId = -1;

  public String getIpaddress(){
		return ipaddress;
	}

  public String getDefaultGateway(){
		return defaultGateway;
	}

  public boolean isManaged(){
		return managed;
	}

  public boolean isFailed(){
		return failed;
	}

  public int getNicId(){
		return nicId;
	}

  public int getSubnetworkId(){
		return subnetworkId;
	}

  public int getAclId(){
		return aclId;
	}

  public void setIpaddress(String ipaddress){
		this.ipaddress=ipaddress;
	}

  public void setDefaultGateway(String defaultGateway){
		this.defaultGateway=defaultGateway;
	}

  public void setManaged(boolean managed){
		this.managed=managed;
	}

  public void setFailed(boolean failed){
		this.failed=failed;
	}

  public void setNicId(int nicId){
		this.nicId=nicId;
	}

  public void setSubnetworkId(int subnetworkId){
		this.subnetworkId=subnetworkId;
	}

  public void setAclId(int aclId){
		this.aclId=aclId;
	}

}
