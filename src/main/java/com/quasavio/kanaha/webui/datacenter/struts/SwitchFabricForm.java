package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form Bean for SwitchFabricAction
 *
 */
public class SwitchFabricForm extends BaseForm {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5724-F75\n(C) Copyright Acme Ltd.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    /** Struts name of this form */
    public static final String SWITCH_FABRIC_FORM = "switchFabricForm";
    /**
     * Id for a fabric that has not been stored yet; insert passes it to the new SwitchFabric.
     */
    public static final int NULL_ID = -1;
    
    /**
     * Null until set from the fabric being edited or from the submitted page.
     */
    protected String switchFabricName = null;

    /**
     * @return Returns the switchFabricName.
     */
    public String getSwitchFabricName() {
        return switchFabricName;
    }

    /**
     * @param switchFabricName The switchFabricName to set.
     */
    public void setSwitchFabricName(String switchFabricName) {
        this.switchFabricName = switchFabricName;
    }
    
}
