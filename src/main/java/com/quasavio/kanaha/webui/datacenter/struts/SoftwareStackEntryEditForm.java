/*
 * Form bean for the stack entry edit page holding an installed flag, a status number and a
 * software id, which start as false, 0 and 0 until their setters change them.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class SoftwareStackEntryEditForm extends BaseForm {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Exampleco\n5724-F75\n(C) Copyright Exampleco  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Exampleco";

    public static final String SOFTWARE_ASSOCIATION_FORM = "softwareAssociationForm";

    protected boolean installed = false;
    protected int status = 0;
    /**
     * softwareId starts at 0, so a form whose setter is never called reports 0, not the -1 that
     * the stack actions use to mean none.
     */
    protected int softwareId = 0;
    
    public SoftwareStackEntryEditForm() { }
    
    
    public boolean isInstalled() {
        return installed;
    }
    
    public int getStatus() {
        return status;
    }
    
    public int getSoftwareId() {
        return softwareId;
    }
    
    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public void setSoftwareId(int softwareId) {
        this.softwareId = softwareId;
    }
}
