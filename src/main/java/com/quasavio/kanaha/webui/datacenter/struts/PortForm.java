/*
 * Form bean carrying a port as text, plus a VLAN id and a server id; PortAction places it in the
 * request for the vip-form page. The port starts as an empty string, and both ids start at 0,
 * Java's default for int fields.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class PortForm extends BaseForm{

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";
	
	private String port = "";
	int vlanId;
	int serverId;

	public void setPort(String port){
	  this.port = port;
	}
	public String getPort(){
	  return port;
	}
	public void setVlanId(int vlanId){
	  this.vlanId = vlanId;
	}
	public int getVlanId(){
	  return vlanId;
	}
	public void setServerId(int serverId){
	  this.serverId = serverId;
	}
	public int getServerId(){
	  return serverId;
	}


}
