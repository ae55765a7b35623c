/*
 * Handles the add, edit, insert, update and delete requests for a boot server, each dispatched by
 * BaseDispatchAction to the method of that name. add and edit prefill a BootServerHandlerForm from
 * the current Location and return to the mapping's input page. insert, update and delete write
 * through a fresh UserInterfaceUC and then forward back. A DataCenterException during a write is
 * wrapped in a UIException and posted on the Location rather than thrown, so the user still
 * returns to the previous page with the error shown.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.BootServer;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The Class BootServerHandlerAction.
 */
public class BootServerHandlerAction extends BaseDispatchAction {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of ExampleSoft\n" +
        "5724-F75\n" +
        "(C) Copyright ExampleSoft Inc.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Inc.";
    
    /** The logger. */
    private static Logger log = Logger.getLogger(BootServerHandlerAction.class.getName());
    
    public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        Location location = getLocation(request);
        Object parentObj = location.getParentObject();
        // Only a ManagedSystem parent supplies the parent id; with any other parent, or none, the
        // form keeps whatever parent id it already holds.
        if (parentObj != null && parentObj instanceof ManagedSystem) {
            BootServerHandlerForm bootServerHandlerForm = (BootServerHandlerForm)form;
            bootServerHandlerForm.setParentId(((ManagedSystem)parentObj).getId());
        }
        
        // Nothing is written to the data center here; the input page is shown with the prefilled
        // form.
        return new ActionForward(mapping.getInput());
    }
    
    public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        Location location = getLocation(request);
        // The Location's current object must be a BootServer for this cast to succeed, and only
        // its name is copied into the form.
        BootServer bootServer = (BootServer)location.getObject();
        BootServerHandlerForm bootServerHandlerForm = (BootServerHandlerForm)form;
        bootServerHandlerForm.setBootServerName(bootServer.getName());

        return new ActionForward(mapping.getInput());
    }
    
    public ActionForward insert(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        BootServerHandlerForm bootServerHandlerForm = (BootServerHandlerForm)form;
        // The id -1 equals the form's NULL_ID value and is passed for a boot server that is not
        // stored yet; the second constructor argument is left null.
        BootServer bootServer = new BootServer(-1, null, bootServerHandlerForm.getBootServerName());
        try {
            UserInterfaceUC uiUC = UCFactory.newUserInterfaceUC();
            uiUC.createBootServer(bootServer);
        } catch (DataCenterException e) {
            // A store failure becomes an unexpected-exception UIException posted on the Location,
            // so insert still forwards back below.
            UIException uie = new UIException(ErrorCode.unexpectedKanahaException, e.getMessage(), e);
            Location location = getLocation(request);
            location.postException(log, uie.getErrorCode(), uie);
        }

        return forwardBack(request);
    }
    
    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        Location location = getLocation(request);
        BootServerHandlerForm bootServerHandlerForm = (BootServerHandlerForm)form;
        // The BootServer held by the Location is renamed in place before the write, so if the
        // update fails this object has already taken the new name.
        BootServer bootServer = (BootServer)location.getObject();
        bootServer.setName(bootServerHandlerForm.getBootServerName());
        try {
            UserInterfaceUC uiUC = UCFactory.newUserInterfaceUC();
            uiUC.updateBootServer(bootServer);
        } catch (DataCenterException e) {
            UIException uie = new UIException(ErrorCode.unexpectedKanahaException, e.getMessage(), e);
            location.postException(log, uie.getErrorCode(), uie);
        }

        return forwardBack(request);
    }
    
    public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        Location location = getLocation(request);
        BootServer bootServer = (BootServer)location.getObject();
        try {
            UserInterfaceUC uiUC = UCFactory.newUserInterfaceUC();
            // Looks up the protocol end points registered against this boot server's id, through
            // the CommonUC view of the same use-case object.
            Collection ppList = ((CommonUC) uiUC).findProtocolEndPointsByDevice(bootServer.getId());
            // A non-empty list blocks the delete and only posts a message; a null or empty list
            // lets deleteBootServer run.
            if (ppList != null && ppList.size() > 0) {
            	location.postMessage("There are server access points configured for this boot server. Please resolve conflict.");
            } else {
            	uiUC.deleteBootServer(bootServer.getId());
            }
        } catch (DataCenterException e) {
            UIException uie = new UIException(ErrorCode.unexpectedKanahaException, e.getMessage(), e);
            location.postException(log, uie.getErrorCode(), uie);
        }

        // Forwards back whether the delete happened, was blocked or failed.
        return forwardBack(request);
    }
}
