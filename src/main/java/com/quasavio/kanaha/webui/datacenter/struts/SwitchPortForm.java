package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form Bean for SwitchPortAction
 * 
 */
public class SwitchPortForm extends BaseForm {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5724-F75\n(C) Copyright Acme Ltd.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    /** Struts name of this form */
    public static final String SWITCH_PORT_FORM = "switchPortForm";
    
    /**
     * Defaults before the form is filled are port 0, no module and interface type 0.
     */
    private int portNumber = 0;
    private String portModule = null;
    /**
     * Holds -1 when the port has no VLAN, and SwitchPortAction maps -1 to and from null. The
     * default 0 is not that marker, so insert treats it as VLAN 0.
     */
    int vlanId = 0;
    private int layer1InterfaceType=0;
    
    /**
     * @return Returns the portNumber.
     */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * @param portNumber The portNumber to set.
     */
    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * @return Returns the portModule.
     */
    public String getPortModule() {
        return portModule;
    }

    /**
     * @param portModule The portModule to set.
     */
    public void setPortModule(String portModule) {
        this.portModule = portModule;
    }

    /**
     * @return Returns the vlanId.
     */
    public int getVlanId() {
        return vlanId;
    }

    /**
     * @param vlanId The vlanId to set.
     */
    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }

    /**
     * @return Returns the layer1InterfaceType.
     */
    public int getLayer1InterfaceType() {
        return layer1InterfaceType;
    }

    /**
     * @param layer1InterfaceType The layer1InterfaceType to set.
     */
    public void setLayer1InterfaceType(int layer1InterfaceType) {
        // Passed to the port unchanged on both insert and update.
        this.layer1InterfaceType = layer1InterfaceType;
    }
}
