package com.quasavio.kanaha.webui.datacenter.struts;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Dispatch action for device models. add, delete and update catch their failures, log them and
 * always return through forwardBack; only edit forwards to the mapping's input page.
 */
public class DeviceModelAction extends BaseDispatchAction {

	public final static String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another web component that will create it).
	 * Return an <code>ActionForward</code> instance describing where and how
	 * control should be forwarded, or <code>null</code> if the response has
	 * already been completed.
	 *
	 * @param mapping The ActionMapping used to select this instance
	 * @param form The optional ActionForm bean for this request (if any)
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are creating
	 *
	 * @exception java.io.IOException if an input/output error occurs
	 * @exception javax.servlet.ServletException if a servlet exception occurs
	 *
	 */
	public ActionForward add(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException {
        try {
	        BaseForm deviceForm = (BaseForm)form;
	        // The form's generic id field holds the category id, not a model id; edit and update
	        // use it the same way. -1 is the new model's id until the data center assigns one.
	        DeviceModel obj = new DeviceModel(-1, deviceForm.getName(), deviceForm.getId());
	        CommonUC ui =
	            UCFactory.newUserInterfaceUC();
            ui.createDeviceModel(obj);
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }
		return forwardBack(request);
	}

    public ActionForward delete(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException {
        
		try {
            Location parentLocation = getLocation(request);
    	    DeviceModel obj = (DeviceModel)parentLocation.getObject();
    	    int id = obj.getId();
    	    
	        CommonUC ui =
	            UCFactory.newUserInterfaceUC();

            // if the device model is referenced, then don't delete it
            int count = ui.findDcmObjectByDeviceModelId(id)
                    .size();
            // This UIException is caught below, so a referenced model stays in place and the
            // refusal is only logged.
            if (count > 0) {
                throw new UIException(
                    ErrorCode.uiCantDeleteModelReferencesExist,
                    obj.getName());
            }
            // remove the workflows associated with the device model first
	        Collection list =
	            DcmObjectWorkflow.retrieveByDcmObject(id);
	        // Workflow links are deleted one by one before the model itself. If one delete throws,
	        // the loop stops and the model is not deleted, and nothing here restores the links
	        // already removed.
	        for (Iterator i = list.iterator();
	            i.hasNext();
	            ) {
	            DcmObjectWorkflow rel =
	                (DcmObjectWorkflow)i.next();
	            rel.delete();
	        }
	        ui.deleteDeviceModel(id);
	    } catch (SQLException e) {
	        log(request, e);
        } catch (ObjectViewApplicationException e) {
            log(request, e);
        } catch (DataCenterException e) {
            log(request, e);
        } catch (UIException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
        	log(request, e);
		}
        return forwardBack(request);
    }

    public ActionForward edit(
    	ActionMapping mapping,
    	ActionForm form,
    	HttpServletRequest request,
    	HttpServletResponse response)
    	throws IOException, ServletException {
       
	    Location parentLocation = getLocation(request);
	    DeviceModel obj = (DeviceModel)parentLocation.getObject();
	        
	    BaseForm deviceForm = (BaseForm)form;
	    deviceForm.setName(obj.getName());
	    // The category id goes into the form's id field, and update reads it back from that same
	    // field.
	    deviceForm.setId(obj.getCategoryId());
	        
		// edit forwards to the input page, unlike the other handlers, so the filled form is shown
		// for editing.
		return new ActionForward(mapping.getInput());
	}
	 
	public ActionForward update(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {
        try {
		    Location parentLocation = getLocation(request);
		    DeviceModel obj = (DeviceModel)parentLocation.getObject();
		    BaseForm deviceForm = (BaseForm)form;
		    obj.setName(deviceForm.getName());
		    obj.setCategoryId(deviceForm.getId());
		    CommonUC ui = UCFactory.newUserInterfaceUC();
		    ui.updateDeviceModel(obj);
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }
        return forwardBack(request);
	}
}
