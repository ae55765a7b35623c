/*
 * Form bean for a power outlet. The outlet number travels in BaseForm's name and string id, and
 * deviceId holds the linked device. The constructor sets deviceId to -1, so a new form has no
 * device, and PowerOutletAction stores any value of 0 or less as no device.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class PowerOutletForm extends BaseForm{

  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -" +
    "Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp.";

  public static final String POWER_OUTLET_FORM = "powerOutletForm";

	private int deviceId;

  public PowerOutletForm(){
    deviceId = -1;
  }

	public int getDeviceId(){
		return deviceId;
	}
	
	public void setDeviceId(int deviceId){
		this.deviceId = deviceId;
	}

}
