/*
 * Form bean for device pages that adds a dcmObjectId to BaseForm; it stays 0 until set.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class DeviceForm extends BaseForm {

    public final static String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public final static String DEVICE_FORM = "deviceForm";
    
    protected int dcmObjectId = 0;

	public int getDcmObjectId() {
		return dcmObjectId;
	}
	
	public void setDcmObjectId(int dcmObjectId) {
		this.dcmObjectId = dcmObjectId;
	}

}
