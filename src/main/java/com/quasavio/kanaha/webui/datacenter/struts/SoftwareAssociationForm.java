/*
 * Carries the ids chosen on a server's software page to SoftwareAssociationAction, which reads
 * softwareId, patchId or softwareStackId depending on the requested operation and install type.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class SoftwareAssociationForm extends BaseForm {
    static final public String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // String key for this class
    static final public String SOFTWARE_ASSOCIATION_FORM = "softwareAssociationForm";

    protected boolean installed = false;
    protected int status = 0;

    /**
     * All three ids start at 0, so a selection that was never set reaches the proxies and lookups
     * as id 0.
     */
    protected int softwareId = 0;
    /**
     * Read for patch installs and for associations whose install type is anything other than
     * "software".
     */
    protected int patchId = 0;
    protected int softwareStackId = 0;

    public boolean isInstalled() {
        return installed;
    }
    public int getStatus() {
        return status;
    }
    
    public int getSoftwareId() {
        return softwareId;
    }

    public int getPatchId() {
        return patchId;
    }
    public int getSoftwareStackId() {
        return softwareStackId;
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

    public void  setPatchId(int patchId) {
         this.patchId = patchId;
    }
    
    public void setSoftwareStackId(int softwareStackId) {
        this.softwareStackId = softwareStackId;
    }
    
}
