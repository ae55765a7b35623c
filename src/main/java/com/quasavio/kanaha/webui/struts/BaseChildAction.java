package com.quasavio.kanaha.webui.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.URL;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The super class of pure form-based actions.
 */
public abstract class BaseChildAction extends Action {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor."; 
    private static Logger log = Logger.getLogger(BaseChildAction.class);

    /**
     * {@inheritDoc}
     */
    public ActionForward perform(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {

        // action name is subclass specific
        String actionName = getActionName();
        Location location = (Location) request.getAttribute(Location.LOCATION);
        Object o = location.getObject();

        // Without a current object, the action URL is built for any type ("*") and no id.
        URL url = o == null? location.getActionURL(actionName,"*", null):location.getActionURL(actionName,o);

        // fwd stays null when no action URL exists; save and delete then return null.
        ActionForward fwd =
            url == null ? null : forwardTo(url.toString(), location);

        BaseForm theForm = (BaseForm) form;

        if (request.getParameter("save") != null) {
            try {
                if (theForm.isNew()) {
                    createObject(location, theForm);
                } else {
                    updateObject(location, theForm);
                }
            } catch (Exception e) {
                // Save errors are posted but still redirect to fwd, so the form is not
                // redisplayed.
                location.postException(log, ErrorCode.uiDataCenterError, e);
            }
            return fwd;
        } else if (theForm.getId() >= 0) {
            // Only forms with id 0 or more reach here. New forms (id -1) skip delete and loading
            // and show the input page.
            try {
                String actionId = request.getParameter("actionId");
                // Any actionId starting with "delete" counts, not only "delete" itself.
                if (request.getParameter("delete") != null || (actionId != null && actionId.startsWith("delete"))) {
                    deleteObject(location, theForm);
                    return fwd;
                } else {
                    // Otherwise the form is filled from the stored object.
                    objectToForm(location, theForm);
                }
            } catch (Exception e) {
                location.postException(log, ErrorCode.uiDataCenterError, e);
            }
        }

        String fwdTo = mapping.getInput();
        return fwdTo == null ? mapping.findForward("form") : new ActionForward(fwdTo);
    }


    /**
     *  This method should create the object based on the form data
     * @param location
     * @param theForm
     * @throws DataCenterException
     */
    protected abstract void createObject(Location location, BaseForm theForm) throws DataCenterException;

    /**
     *  This method should update the object based on the form data
     * @param location
     * @param theForm
     * @throws DataCenterException
     */
    protected abstract void updateObject(Location location, BaseForm theForm) throws DataCenterException;

    /**
     *  This method should delete the object based on the form data
     * @param location
     * @param theForm
     * @throws DataCenterException
     */
    protected abstract void deleteObject(Location location, BaseForm theForm) throws DataCenterException;


    /**
     *  This method should update the form based on the object
     * @param location
     * @param theForm
     * @throws DataCenterException
     */
    protected abstract void objectToForm(Location location, BaseForm theForm) throws DataCenterException;

    /**
     * @return String The default Action used by the form
     */
    protected abstract String getActionName();

    /**
     * @param fwd String the URL to forward to
     */
    protected ActionForward forwardTo(String fwd, Location location) {
        // if forward to redisplay current page remove the preceding context path
        if (fwd.startsWith("/")) {
            // fwd must not be null. Example: with context "/app", "/app/x.do" becomes "/x.do".
            String contextPath = location.getRequest().getContextPath();
            if (contextPath.length() > 0) {
                if (fwd.startsWith(contextPath)) {
                    fwd = fwd.substring(contextPath.length());
                }
            }
        }
        return new ActionForward(fwd, true);
    }
}
