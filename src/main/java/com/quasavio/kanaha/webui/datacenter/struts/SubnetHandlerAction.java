/*
 * Backs the subnetwork editing pages as a dispatch action. add and edit prepare the form and
 * return to the mapping's input page, while insert, update and delete write to the data center and
 * then return through forwardBack. edit reads the subnetwork held by the request's Location and
 * update reloads it by the form's id. Both insert and update go through formToObject, which also
 * derives a default name from the address and mask. Data-center failures in the write methods are
 * logged, and the user is forwarded back either way.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.IPAddressHelper;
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
 * This class handles the editing of a subnetwork in the datacenter.
 * 
 */
public class SubnetHandlerAction extends BaseDispatchAction {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5724-F75\n(C) Copyright Acme Ltd.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    /**
     * No fields are set here, so the input page shows whatever the form already holds.
     */
    public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        return new ActionForward(mapping.getInput());
    }

    /**
     * Requires the Location's current object to be a Subnetwork. Its id is stored in the form so
     * that update can reload the same record later.
     */
    public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        SubnetHandlerForm f = (SubnetHandlerForm)form;
        Location location = getLocation(request);
        Subnetwork subnetwork = (Subnetwork)location.getObject();
        f.setId(subnetwork.getId());
        f.setIpAddress(subnetwork.getIpaddress());
        f.setSubnetMask(subnetwork.getNetmask());
        f.setName(subnetwork.getName());
        return new ActionForward(mapping.getInput());
    }

    public ActionForward insert(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // The object type is set before the form values are copied in, because formToObject never
        // touches it.
        Subnetwork subnetwork = new Subnetwork();
        subnetwork.setObjectType(DcmObjectType.SUBNETWORK);
        formToObject((SubnetHandlerForm)form, subnetwork);
        try {
            UserInterfaceUC dataCenter = UCFactory.newUserInterfaceUC();
            dataCenter.createSubnetwork(subnetwork);
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }
        // Reached whether or not creation succeeded, so a failure shows only in the log.
        return forwardBack(request);
    }

    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        SubnetHandlerForm f = (SubnetHandlerForm)form;
        CommonUC dataCenter = (CommonUC)UCFactory.newUserInterfaceUC();
        // Loads the stored record by the id that edit put in the form. Fields the form does not
        // carry keep their stored values, since formToObject sets only the address, mask and name.
        Subnetwork subnetwork = dataCenter.findSubnetwork(f.getId());
        formToObject(f, subnetwork);
        try {
            UCFactory.newUserInterfaceUC().updateSubnetwork(subnetwork);
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }
        return forwardBack(request);
    }

    /**
     * @param f
     * @param subnetwork
     */
    protected void formToObject(SubnetHandlerForm f, Subnetwork subnetwork) {
        // Copies the address and mask as given. The name comes from the form unless it is null or
        // only whitespace, in which case it becomes address/prefix.
        subnetwork.setIpaddress(f.getIpAddress());
        String subnetMask = f.getSubnetMask();
        subnetwork.setNetmask(subnetMask);
        
        // Form name if name is empty
        if (f.getName()==null || f.getName().trim().length() <= 0) {
            //create name for the subnet from ipaddress and prefix length
            int prefix = 0;
            long mask = IPAddressHelper.encodeAddress(subnetMask);
            // A long literal keeps the probe bit positive, so each right shift moves a single bit
            // down. An int 0x80000000 would sign-extend instead.
            long test = 0x80000000L;
            // The bound of 32 ends the loop for an all-ones mask, which yields /32.
            while (prefix<32) {
                if ((mask & test) > 0)
                    prefix++;
                else
                    break;
                test = test >> 1;
            }
            
            StringBuffer ipaddress = new StringBuffer();
            ipaddress.append(f.getIpAddress()).append("/").append(prefix);
            subnetwork.setName(ipaddress.toString());
        } else {
            subnetwork.setName(f.getName());
        }         
    }

    /**
     * Deletes by the id of the Location's current object, with no check for objects that depend on
     * it.
     */
    public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        Location location = getLocation(request);
        Subnetwork subnetwork = (Subnetwork)location.getObject();
        UserInterfaceUC dataCenter = UCFactory.newUserInterfaceUC();
        try {
            dataCenter.deleteSubnetwork(subnetwork.getId());
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }
        return forwardBack(request);
    }

}
