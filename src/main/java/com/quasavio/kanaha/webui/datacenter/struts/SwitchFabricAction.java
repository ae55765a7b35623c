/*
 * Backs the switch fabric editing pages as a dispatch action. add and edit fill a SwitchFabricForm
 * and return to the mapping's input page. insert builds a new fabric from the form's name, while
 * update and delete act on the fabric held by the request's Location. delete first asks the data
 * center for the fabric's switches and refuses with a posted message while any exist. Data-center
 * failures are logged, and the user is forwarded back either way.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.SwitchFabric;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class handles the editing of a switch fabric in the datacenter.
 * 
 */
public class SwitchFabricAction extends BaseDispatchAction {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5724-F75\n(C) Copyright Acme Ltd.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // The parent id is recorded only when the Location's parent is a ManagedSystem. Any other
        // parent, or none, leaves the form's parent id as it was.
        Object parent = getLocation(request).getParentObject();
        if (parent!=null && parent instanceof ManagedSystem) {
            ((SwitchFabricForm)form).setParentId(((ManagedSystem)parent).getId());
            
        }
        return new ActionForward(mapping.getInput());
    }

    public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        Location location = getLocation(request);
        // Only the name is copied. update and delete later take the fabric from the Location
        // again, not from the form.
        SwitchFabric switchFabric = (SwitchFabric)location.getObject();
        ((SwitchFabricForm)form).setSwitchFabricName(switchFabric.getName());
        return new ActionForward(mapping.getInput());
    }

    public ActionForward insert(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        SwitchFabricForm f = (SwitchFabricForm)form;
        // NULL_ID (-1) is passed as the id of an object not yet stored, and only the name comes
        // from the form.
        SwitchFabric switchFabric = new SwitchFabric(SwitchFabricForm.NULL_ID, DcmObjectType.SWITCH_FABRIC, null, f.getSwitchFabricName());
        try {
            UserInterfaceUC dataCenter = UCFactory.newUserInterfaceUC();
            dataCenter.createSwitchFabric(switchFabric);
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }
        return forwardBack(request);
    }

    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        Location location = getLocation(request);
        SwitchFabricForm f = (SwitchFabricForm)form;
        // Renames the object held by the Location in place and then saves it. The Location's copy
        // therefore shows the new name even if the save fails.
        SwitchFabric switchFabric = (SwitchFabric)location.getObject();
        switchFabric.setName(f.getSwitchFabricName());
        try {
            UserInterfaceUC dataCenter = UCFactory.newUserInterfaceUC();
            dataCenter.updateSwitchFabric(switchFabric);
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }
        return forwardBack(request);
    }

    public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        Location location = getLocation(request);
        SwitchFabric switchFabric = (SwitchFabric)location.getObject();
        try {
            UserInterfaceUC dataCenter = UCFactory.newUserInterfaceUC();
            // A null or empty result means no switch uses the fabric, so it may be deleted. Any
            // switch still assigned blocks deletion, and the user sees the message instead.
            Collection switches = dataCenter.findSwitchesByFabricId(switchFabric.getId());
            if (switches!=null && switches.size()>0) {
                location.postMessage("There are switches configured for this switch fabric. Please resolve conflict.");
            } else {
                dataCenter.deleteSwitchFabric(switchFabric.getId());
            }
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }
        // Reached on success, on refusal and on failure alike.
        return forwardBack(request);
    }
}
