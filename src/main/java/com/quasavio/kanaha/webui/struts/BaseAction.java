package com.quasavio.kanaha.webui.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DatabaseConstraintSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.URL;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The super class of the form-based actions
 */

public abstract class BaseAction extends Action {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor."; 
    private static Logger log = Logger.getLogger(BaseAction.class);

    protected static final String OTHER_OPERATION = "other_operation";
    protected static final String DONT_RETURN = "dontReturn";

    /**
     * {@inheritDoc}
     */
    public ActionForward perform(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {
        // The request must already carry a Location under Location.LOCATION; nothing here handles
        // its absence.
        Location location =
            (Location) request.getAttribute(Location.LOCATION);

        // The referer goes through localTarget: an off-host or malformed referer becomes the
        // application root, and a missing one stays null.
        String referer = localTarget(request.getHeader("referer"), request);

        BaseForm theForm = (BaseForm)form;

        Object o = location.getObject();
        // Is this form creating a new instance?  If not we already have an object 
        // for the form to fill its data from.  If yes then there may be a parent
        // object for this new object, for example when creating a new subnet there will
        // be a parent subnet, or a datacentre, or no parent at all, which will all be
        // passed by the location.getParentObject() call at the point where we actually
        // create the object in createObject() below
        if (theForm.isNew()) {
            // A new form with no current object means create. With a current object it means clone
            // when a "clone" parameter is present, and an empty form otherwise.
            if (o == null) {
                try {
                    Object id = createObject(location);
                    o = location.getParentObject();
                    location.getContext().setTreeUpdated(true);
                    // forward to the edit page of the object that has just been created
                    return forwardTo(location.getActionURL("edit", getType(), id).toString(), location);
                } catch (DatabaseConstraintSystemException dce) {
                    // Any constraint failure during creation is posted with the add-subnet error
                    // code, whatever the object type. The user goes back to the referer, or to "/"
                    // when there is none.
                    location.postException(log, ErrorCode.dcmCannotAddNewSubnet, dce);
                    return new ActionForward(referer == null ? "/" : referer, true);
                } catch (Exception e) {
                    location.postException(log, ErrorCode.uiDataCenterError, e);
                    return new ActionForward(referer == null ? "/" : referer, true);
                }
            } else if (request.getParameter("clone") != null) {
                try {
                    Object id = copyObject(location, o);
                    location.getContext().setTreeUpdated(true);
                    // forward to the edit page of the object that has just been copied
                    String actionUrl = location.getActionURL("edit", getType(), id).toString();
                    // Remove the context path if present
                    String contextPath = request.getContextPath();
                    // The edit URL loses its context path here directly, not through forwardTo.
                    // With an empty context path, startsWith("") is true and substring(0) leaves
                    // the URL unchanged.
                    if (actionUrl != null && actionUrl.startsWith(contextPath)) {
                        actionUrl = actionUrl.substring(contextPath.length());
                    }
                    return new ActionForward(actionUrl, true);
                } catch (Exception e) {
                    location.postException(log, ErrorCode.uiDataCenterError, e);
                    return new ActionForward(referer == null ? "/" : referer, true);
                }
            } else {     
                // Preset form fields with initial values.
                initForm(location, theForm);
                // Save the referer so that we can return there on a save
                // Unless we are doing an add, which is where we add ourselves to the tree as a child
                
                if (theForm.getForward() == null 
                        && referer != null 
                        && request.getParameter(DONT_RETURN)==null 
                        && (theForm.getParentNodeId() == null || !theForm.getNodeId().equals(theForm.getParentNodeId()))) {
                    // The return URL gets dontReturn=true so that the page we return to does not
                    // record its own referer as its forward. A referer that already contains the
                    // text is left as is.
                    URL url = new URL(referer);
                    if (referer.indexOf(DONT_RETURN) == -1) {
                        url.add(DONT_RETURN,"true");
                    }
                    theForm.setForward(url.toString());
                }
            }
        }
        
        // Set Defaults
        if (theForm.getName() != null && theForm.getName().startsWith(getDefaultName())) {
            // Any name that begins with the default name is cleared on every request, not only on
            // save. For example, with a default of "New Subnet", the name "New Subnet 2" is
            // cleared too.
            theForm.setName(null);
        }

        // Only one of save, delete or other_operation runs, checked in that order.
        if (request.getParameter("save") != null) {
            try {
                saveData(location, theForm);
                // Every successful change flags the tree as updated; a failure leaves the flag
                // untouched.
                location.getContext().setTreeUpdated(true);
                return
                    forwardTo(
                        theForm.getForward() == null
                            ? location.getViewURL(o).toString()
                            : theForm.getForward(),
                        location);
            } catch (Exception e) {
                // A DB unique constraint violation is reported as a duplicate name
                Object error = e;
                if (((Throwable)error).getMessage() != null ) {
                    // Matches Oracle's unique-constraint text in the message. Any other failure is
                    // posted as a generic data-center error.
                    if (((Throwable)error).getMessage().indexOf("ORA-00001: unique constraint") >=0){
                        error = new UIException(ErrorCode.uiDuplicateName, (Throwable)error);
                    }
                }
    
                // A failed save does not return, so the input form is shown again with the posted
                // error.
                location.postException(log, ErrorCode.uiDataCenterError, (Throwable)error);
            }
        } else if (request.getParameter("delete") != null ||
            "delete".equals(request.getParameter("actionId"))) {
            try {
                // A string id takes precedence. setStringId also forces id to 1, so such forms are
                // never new.
                if (theForm.getStringId() == null) {
                    deleteObject(location, theForm.getId());
                } else {
                    deleteObject(location, theForm.getStringId());
                }   
                location.getContext().setTreeUpdated(true);
            } catch (Exception e) {
                location.postException(log, ErrorCode.uiDataCenterError, e);
            }
            // Delete forwards to the form's forward whether or not the delete succeeded.
            return forwardTo(theForm.getForward(), location);
        } else if (request.getParameter(OTHER_OPERATION) != null) {
            try {
                otherOperations(request, location, theForm);
            } catch (Exception e) {
                location.postException(log, ErrorCode.uiDataCenterError, e);
            }
            return forwardTo(theForm.getForward(), location);
        } 

        // Falls back to the "form" forward when the mapping has no input page.
        String fwd = mapping.getInput();
        return fwd == null ? mapping.findForward("form") : new ActionForward(fwd);
    }

    /**
     * Initializes a form with the values of the current object.
     * @param location the current location
     * @param theForm the form instance
     */
    protected void initForm(Location location, BaseForm theForm) {
        objectToForm(location.getObject(), theForm);
    }

    protected abstract void objectToForm(Object o, BaseForm theForm);

    protected void saveData(Location location, BaseForm theForm)
        throws DataCenterException {
        Object o = location.getObject();

        formToObject(theForm, o);
        updateObject(location, o);
    }

    /**
     * Override to provide additional operations.
     * @param request
     * @param location
     * @param theForm
     */
    protected void otherOperations(HttpServletRequest request, Location location, BaseForm theForm) 
    throws DataCenterException {
    }

    protected abstract void formToObject(BaseForm theForm, Object o);

    /**
     * Create an object with the data available from the location.
     * @param location the current location
     * @return the identifier of the new object
     */
    protected abstract Object createObject(Location location)
        throws DataCenterException;
    /**
     * Creates a copy of the given object. Not supported unless overridden.
     * @param location the current location
     * @param object the object to copy
     * @return the identifier of the copy
     * @throws DataCenterException
     */
    protected Object copyObject(Location location, Object object) throws DataCenterException {
        // Actions that allow cloning must override this; perform catches the exception and posts
        // it as a data-center error.
        throw new UnsupportedOperationException();
    }
    protected abstract void updateObject(Location location, Object o)
        throws DataCenterException;
    protected void deleteObject(Location location, int id) throws DataCenterException {
    }
    protected void deleteObject(Location location, String id) throws DataCenterException {
    }
    protected abstract String getType();
    protected abstract String getDefaultName();
    
    /**
     * Struts prefixes context-relative redirect paths with the context path, so a leading one is
     * removed first. With context "/app", "/app/x.do" becomes "/x.do".
     */
    public static ActionForward forwardTo(String fwd, Location location) {
        fwd = localTarget(fwd, location.getRequest());
        if (fwd.startsWith("/")) {
            String contextPath = location.getRequest().getContextPath();
            if (contextPath.length() > 0) {
                if (fwd.startsWith(contextPath)) {
                    fwd = fwd.substring(contextPath.length());
                }
            }
        }
        return new ActionForward(fwd, true);
    }

    /**
     * Relative URLs (no scheme, no authority) and http/https URLs whose host matches the server
     * name are returned unchanged. "//host/path" has an authority, so it must pass the host check.
     * Anything else, including malformed input, becomes the context path plus "/".
     */
    private static String localTarget(String url, HttpServletRequest request) {
        if (url == null) {
            return null;
        }
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (scheme == null && uri.getRawAuthority() == null) {
                return url;
            }
            if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && uri.getHost() != null
                    && uri.getHost().equalsIgnoreCase(request.getServerName())) {
                return url;
            }
        } catch (URISyntaxException e) {
            // not a well-formed URL, fall through to the application root
        }
        return request.getContextPath() + "/";
    }
}
