/*
 * Supplies the software patch steps for BaseAction's create, edit and delete flow. objectToForm
 * and formToObject copy fields between a SoftwarePatch and a SoftwarePatchForm, mapping a null
 * device model id to and from -1. saveData copies the form onto the patch held by the Location,
 * stores it, then stores each request parameter named param_<name> as a deployment engine property
 * of the patch. createObject stores a patch with default values and returns its new id.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Enumeration;
import java.util.HashMap;

import org.apache.log4j.Logger;

/** SoftwarePatchAction is the Struts controller
  * for the Software Patch
  */
public class SoftwarePatchAction extends BaseAction {
    static final public String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static Logger log = Logger.getLogger(SoftwarePatchAction.class.getName());

    /** objectToForm is responsible for translating the
      * values of the SoftwarePatch bean into the
      * SoftwarePatchForm form
      */
    protected void objectToForm(Object obj, BaseForm form) {
        SoftwarePatchForm softwareForm = (SoftwarePatchForm) form;
        SoftwarePatch software = (SoftwarePatch) obj;
        
        softwareForm.setId(software.getId());
        softwareForm.setName(software.getName());
        softwareForm.setVersion(software.getVersion());
        softwareForm.setDescription(software.getDescription());
        softwareForm.setPackagePath(software.getPackagePath());
        softwareForm.setService(software.isService());
        softwareForm.setRestartApp(software.isRestart());
        softwareForm.setRestartDevice(software.isReboot());
        softwareForm.setApproved(software.isApproved());
        softwareForm.setCoExist(software.isCoexist());
        // A null device model is shown as -1, the same value formToObject turns back into null.
        if(software.getDeviceModelId() != null)
        	softwareForm.setPatchTypeId(software.getDeviceModelId().intValue());
        else
        	softwareForm.setPatchTypeId(-1);

    }

    protected void saveData(Location location , BaseForm form) throws DataCenterException {
        // save the parameters		
		    DcmObject patchObj=((SoftwarePatch)location.getObject());	
		    // With no patch in the Location, the properties are keyed to object id 0 of type
		    // KANAHA.
		    DcmObjectId dcmId = (patchObj == null) ? new DcmObjectId(DcmObjectType.KANAHA,0) : patchObj.getObjectId();		
        
        // An exception from updateObject ends the method before any property is written.
        formToObject(form, patchObj);
        updateObject(location, patchObj);
        
	    	HashMap params;
	    	params = new HashMap();	    		    	
        Enumeration headings = location.getRequest().getParameterNames();
        while ( headings.hasMoreElements() ) {
            String heading = (String)headings.nextElement();
            // Example: "param_timeout" gives index 5, prefix "param" and property name "timeout";
            // a name starting with "_" or with another prefix such as "params_x" is skipped.
            int index = heading.indexOf("_");
            // Each matching parameter makes its own setProperty call with its own value, so
            // properties are written one by one in the order the request lists them.
            if ( index > 0 && heading.substring(0,index).equals("param") ) {
            	String val = location.getRequest().getParameter(heading);
		    		params.put( heading.substring(index), val ); 
				((CommonUC)location.getContext().getDataCenter()).setProperty( dcmId, KanahaComponent.DEPLOYMENT_ENGINE.getId(), heading.substring(index+1), val);		    	
            }
        }
    }
    
    /** formToObject
      * Translates the form values into the SoftwarePatch bean
      */
    protected void formToObject(BaseForm form, Object obj) {
        SoftwarePatch software = (SoftwarePatch) obj;
        SoftwarePatchForm softwareForm = (SoftwarePatchForm) form;
        
        software.setName(softwareForm.getName());
        software.setDescription(softwareForm.getDescription());
        software.setPackagePath(softwareForm.getPackagePath());
        software.setService(softwareForm.isService());
        software.setRestart(softwareForm.isRestartApp());
        software.setReboot(softwareForm.isRestartDevice());
        software.setApproved(softwareForm.isApproved());
        software.setCoexist(softwareForm.isCoExist());
        // -1 clears the device model; any other value, including the form default 0, is stored as
        // that id.
        software.setDeviceModelId((softwareForm.getPatchTypeId() == -1) ? null : new Integer(softwareForm.getPatchTypeId()));
    }
    
    /** createObject stores a SoftwarePatch with the
      * default name and path and returns its id
      */
    protected Object createObject(Location location) throws DataCenterException {
        CommonUC uc = location.getContext().getDataCenter();
        // The patch is built with id -1 and the default name and path; the id returned by
        // createSoftwarePatch, boxed as an Integer, is what the caller gets.
        SoftwarePatch software = new SoftwarePatch(-1, null, getDefaultName(), null, getDefaultPath(), null, null, null, false, true, false, false, false);
        int softwareId = uc.createSoftwarePatch(software);
        return new Integer(softwareId);
    }

    /** updateObject stores the new SoftwarePatch values
      */
    protected void updateObject(Location location, Object object) throws DataCenterException {
        CommonUC uc = location.getContext().getDataCenter();
        SoftwarePatch software = (SoftwarePatch) object;
        uc.updateSoftwarePatch(software);
    }
    
    protected void deleteObject(Location location, int id) throws DataCenterException {
        CommonUC uc = location.getContext().getDataCenter();
        // Deletes by id alone, without loading the patch first.
        uc.deleteSoftwarePatch(id);
    }
        
    protected String getActionName() {
        return "software-patch";
    }
    
    protected String getType() {
        return DcmObjectType.SOFTWARE_PATCH.getName();
    }
   
    protected String getDefaultName() {
        // Placeholder name given to each new patch until the user edits it.
        return "[new software patch]";
    }
    
    private String getDefaultPath() {
        // Package path each new patch starts with, as set in createObject.
        return "temp.exe";

    }    
}
