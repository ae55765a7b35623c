/*
 * Struts form bean for NicAction's card pages: the card's flags and MAC address, plus the switch,
 * port number, module and VLAN of the switch port that holds it. NULL_ID (-1) marks a switch or
 * VLAN that is not set. With switchId at NULL_ID, updateSwitchPort frees the card's port, and a
 * vlanId of NULL_ID is saved on the port as no VLAN.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class NicForm extends BaseForm{

  public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";

  public static final String NIC_FORM = "nicForm";

  public static final int NULL_ID = -1;

  protected boolean managed = false;
  protected boolean netbootEnabled = false;

  protected boolean failed = false;
  protected int vlanId = NULL_ID;

  /**
   * The port number starts at 0, not NULL_ID; it is read only when a switch is chosen.
   */
  protected int portNumber = 0;
  /**
   * A null or empty module makes the port lookup go by switch and port number alone.
   */
  protected String portModule = null;

  protected int switchId = NULL_ID;

  protected String macaddress = null;

  public boolean isManaged(){
		return managed;
	}

  public boolean isNetbootEnabled(){
		return netbootEnabled;
	}

  public boolean isFailed(){
		return failed;
	}

  public int getVlanId(){
		return vlanId;
	}

  public int getPortNumber(){
		return portNumber;
	}

  public String getPortModule(){
		return portModule;
	}

  public int getSwitchId(){
		return switchId;
	}

  public String getMacaddress(){
		return macaddress;
	}

  public void setManaged(boolean managed){
		this.managed=managed;
	}

  public void setNetbootEnabled(boolean netbootEnabled){
		this.netbootEnabled=netbootEnabled;
	}

  public void setFailed(boolean failed){
		this.failed=failed;
	}

  public void setVlanId(int vlanId){
		this.vlanId=vlanId;
	}

  public void setPortNumber(int portNumber){
		this.portNumber=portNumber;
	}

  public void setPortModule(String portModule){
		this.portModule=portModule;
	}

  public void setSwitchId(int switchId){
		this.switchId=switchId;
	}

  public void setMacaddress(String macaddress){
		this.macaddress=macaddress;
	}
}
