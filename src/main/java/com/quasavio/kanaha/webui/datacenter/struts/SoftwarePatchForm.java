/*
 * Holds the editable fields of one software patch for SoftwarePatchAction, which fills it from a
 * SoftwarePatch in objectToForm and copies it back in formToObject; the id and name it sets are
 * inherited from BaseForm.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
  * The form for the SoftwarePatchAction
  * that is instantiated during create and
  * edit workflows for the Software Patch
  * concept.
  */
public class SoftwarePatchForm extends BaseForm {
    static final public String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // String key for this class
    static final public String SOFTWARE_PATCH_FORM = "softwarePatchForm";
    
    /**
     * Filled by objectToForm for display; formToObject does not copy it back to the patch.
     */
    private String version = null;
    private String description = null;
    private String packageHost = null;
    private String packagePath = null;
    /**
     * Maps to the patch's isService flag; restartApp maps to isRestart, restartDevice to isReboot
     * and coExist to isCoexist.
     */
    private boolean service;
	private boolean restartApp;
	private boolean restartDevice;
	private boolean approved;
	private boolean coExist;
	/**
	 * Holds the patch's device model id, with -1 meaning none; the default 0 is written back as
	 * device model id 0 unless objectToForm has replaced it.
	 */
	private int patchTypeId=0;

	private int bootServerId = 0;
	private  String imageHost;

	
    public void setVersion(String version) {
        this.version = version;
    }
    public String getVersion() {
  		return version;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return description;
    }
    
    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }
    public String getPackagePath() {
        return packagePath;
    }

    public void setPackageHost(String packageHost) {
        this.packageHost = packageHost;
    }
    public String getPackageHost() {
        return packageHost;
    }
    
    public void setService(boolean isService) {
        this.service = isService;
    }    
    public boolean isService() {
       return service;
    }
    
    public void setRestartApp(boolean restartApp) {
        this.restartApp = restartApp;
    }    
    public boolean isRestartApp() {
       return restartApp;
    }
    
    public void setRestartDevice(boolean restartDevice) {
        this.restartDevice = restartDevice;
    }    
    public boolean isRestartDevice() {
       return restartDevice;
    }
    
    public void setApproved(boolean approved) {
        this.approved = approved;
    }    
    public boolean isApproved() {
       return approved;
    }

    public void setCoExist(boolean coExist) {
        this.coExist = coExist;
    }    
    public boolean isCoExist() {
       return coExist;
    }

	
	/**
	 * Receives the device model id from SoftwarePatch.getDeviceModelId, or -1 when that is null.
	 */
	public void setPatchTypeId(int modelId) {
        this.patchTypeId = modelId;
    }
    public int getPatchTypeId() {
        return patchTypeId;
    }
    
}
