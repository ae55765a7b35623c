package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeviceModelCategory;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Dispatch action for device model categories. add, delete and update log any failure and return
 * through forwardBack. edit shows the input page with name and description filled in.
 */
public class DeviceModelCategoryAction extends BaseDispatchAction {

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
            BaseForm obj = (BaseForm)form;
            DeviceModelCategory category =
                new DeviceModelCategory(
                    -1,
                    obj.getName(),
                    obj.getDescription());
            // A negative form id means the new category gets no parent, while 0 or more becomes
            // its parent category id. The new category itself starts with id -1.
            if (obj.getId() >= 0) {
                category.setParentCategoryId(
                    new Integer(obj.getId()));
            }
    	    UserInterfaceUC ui =
    	        (UserInterfaceUC)UCFactory.newUserInterfaceUC();
    	    ui.createDeviceModelCategory(category);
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
		    DeviceModelCategory obj =
		        (DeviceModelCategory)parentLocation.getObject();
		    int id = obj.getId();
		    UserInterfaceUC ui =
		        (UserInterfaceUC)UCFactory.newUserInterfaceUC();
            // if something is hanging off of the id
            // then don't delete it
            int count =
                ui.findDeviceModelCategoriesByParentId(id).size();
            // This UIException is caught below, so a category with children stays in place and the
            // refusal is only logged.
            if (count > 0) {
                throw new UIException(
                    ErrorCode.uiCantDeleteCategoryChildrenExist,
                    obj.getName());
            }
            // if there's stuff hanging off of the category
            // then don't delete it.
            count= ui.findDeviceModelsByCategoryId(id).size();
            // The delete runs only when both checks pass: no child categories and no device models
            // in the category.
            if (count > 0) {
                throw new UIException(
                    ErrorCode.uiCantDeleteCategoryModelsExist,
                    obj.getName());
            }
            // no models exist in this category, delete away.
    	    ui.deleteDeviceModelCategory(id);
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
        DeviceModelCategory obj =
	        (DeviceModelCategory)parentLocation.getObject();
    	BaseForm category = (BaseForm)form;
    	category.setName(obj.getName());
    	// The form's id is not filled in here, and update changes only name and description, so
    	// editing does not touch the parent category id.
    	category.setDescription(obj.getDescription());
    	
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
            DeviceModelCategory category =
                (DeviceModelCategory)parentLocation.getObject();
            BaseForm obj = (BaseForm)form;
            category.setName(obj.getName());
            category.setDescription(obj.getDescription());
            UserInterfaceUC ui =
                (UserInterfaceUC)UCFactory.newUserInterfaceUC();
            ui.updateDeviceModelCategory(category);
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
        	log(request, e);
		}
        return forwardBack(request);
	}
}
