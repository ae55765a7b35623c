/*
 * Backs the switch port editing pages as a dispatch action. edit copies the port held by the
 * request's Location into a SwitchPortForm, and insert creates a port under the Location's parent
 * managed system. update reloads the port by the form's id and overwrites its editable fields, and
 * delete removes the Location's current port. Throughout, a form VLAN id of -1 stands for no VLAN,
 * which the SwitchPort holds as a null Integer. Failures in the write methods are logged, and the
 * user is forwarded back.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class handles the editing of a switch port in the datacenter.
 * 
 */
public class SwitchPortAction extends BaseDispatchAction {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5724-F75\n(C) Copyright Acme Ltd.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    /**
     * Nothing is prefilled. insert reads the parent from the Location later.
     */
    public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        return new ActionForward(mapping.getInput());
    }

    public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        SwitchPortForm f = (SwitchPortForm)form;
        Location location = getLocation(request);
        SwitchPort switchPort = (SwitchPort)location.getObject();
        // The id stored here is what update uses to reload the port.
        f.setId(switchPort.getId());
        f.setPortModule(switchPort.getModuleName());
        f.setPortNumber(switchPort.getPortNumber());
        // A null VLAN becomes -1 so the int form field can carry it, and insert and update turn -1
        // back into null. For example, a stored VLAN 20 shows as 20 and an absent one as -1.
        f.setVlanId((switchPort.getVlanId()==null)?-1:switchPort.getVlanId().intValue());
        f.setLayer1InterfaceType(switchPort.getLayer1InterfaceType());
        return new ActionForward(mapping.getInput());
    }

    public ActionForward insert(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        SwitchPortForm f = (SwitchPortForm)form;
        try {
            Location location = getLocation(request);
            // Requires the Location's parent to be a ManagedSystem, whose id is passed to the new
            // port.
            ManagedSystem managedSystem = (ManagedSystem)location.getParentObject();
            // Only the managed system id, module, port number and VLAN vary here. The -1, null and
            // false arguments are always passed as fixed values.
            SwitchPort switchPort = new SwitchPort(
                    -1,
                    null,
                    managedSystem.getId(),
                    null, false, false,
                    f.getPortModule(),
                    f.getPortNumber(),
                    (f.getVlanId()==-1)?null:new Integer(f.getVlanId()),
                    null);
            // The layer-1 interface type is not a constructor argument, so it is set afterwards,
            // before the port is stored.
            switchPort.setLayer1InterfaceType(f.getLayer1InterfaceType());
            UserInterfaceUC dct = UCFactory.newUserInterfaceUC();
            dct.createSwitchPort(switchPort);
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }
        return forwardBack(request);
    }

    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        SwitchPortForm f = (SwitchPortForm)form;
        UserInterfaceUC dct = UCFactory.newUserInterfaceUC();
        // Looked up through the CommonUC view of the same data-center object. Reloading keeps the
        // stored values of fields the form does not carry.
        SwitchPort switchPort = ((CommonUC)dct).findSwitchPort(f.getId());
        switchPort.setPortNumber(f.getPortNumber());
        switchPort.setModuleName(f.getPortModule());
        // -1 clears the VLAN by storing null. Any other value, including 0, is stored as that
        // VLAN.
        switchPort.setVlanId((f.getVlanId()==-1)?null:new Integer(f.getVlanId()));
        switchPort.setLayer1InterfaceType(f.getLayer1InterfaceType());
        try {
            dct.updateSwitchPort(switchPort);
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }
        return forwardBack(request);
    }

    public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        Location location = getLocation(request);
        // Deletes by the id of the Location's current port, not the form's id.
        SwitchPort switchPort = (SwitchPort)location.getObject();
        try {
            UserInterfaceUC dataCenter = UCFactory.newUserInterfaceUC();
            dataCenter.deleteSwitchPort(switchPort.getId());
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }
        return forwardBack(request);
    }

}
