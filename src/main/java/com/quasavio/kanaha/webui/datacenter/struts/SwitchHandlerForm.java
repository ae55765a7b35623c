/*
 * Holds the switch fields that SwitchHandlerAction copies to and from a Switch. Its id and name
 * come from BaseForm.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form Bean for SwitchHandlerAction
 * 
 */
public class SwitchHandlerForm extends BaseForm {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5724-F75\n(C) Copyright Acme Ltd.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";
    /**
     * These defaults of false and 0 hold until objectToForm or a setter replaces them. A fabric id
     * of 0 is simply carried into formToObject if never set.
     */
    protected boolean failed = false;
    protected int numberOfPorts = 0;
    protected int switchFabricId = 0;
    
    /**
     * @return Returns the failed.
     */
    public boolean isFailed() {
        return failed;
    }

    public int getNumberOfPorts() {
        return numberOfPorts;
    }

    public int getSwitchFabricId() {
        return switchFabricId;
    }

    /**
     * @param failed The failed to set.
     */
    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setNumberOfPorts(int numberOfPorts) {
        this.numberOfPorts = numberOfPorts;
    }

    public void setSwitchFabricId(int switchFabricId) {
        this.switchFabricId = switchFabricId;
    }
    
}
