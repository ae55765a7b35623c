/*
 * Struts action for the stack entry edit page that handles three kinds of request on the stack at
 * the current location. It detaches a license from an entry, swaps two entry positions for up or
 * down, and deletes an entry by id. Any exception thrown during this work is caught and posted to
 * the location under a data-center error code, so it does not propagate. Whatever the outcome, the
 * response is a redirect to the request's Referer header.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.LicenseBroker;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.RequestHelper;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is the Struts UI action for editing Software Stack Entries.
 */

public class SoftwareStackEntryEditAction extends Action {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Exampleco\n5724-F75\n(C) Copyright Exampleco  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Exampleco";
    private static Logger log = Logger.getLogger(SoftwareStackEntryEditAction.class.getName());

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.apache.struts.action.Action#perform(org.apache.struts.action.ActionMapping
     * , org.apache.struts.action.ActionForm,
     * javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        // Forms of any other type skip all processing and only get the redirect.
        if (form instanceof SoftwareStackEntryEditForm) {
            Location location = (Location) request.getAttribute(Location.LOCATION);
            SoftwareStack parent = (SoftwareStack) location.getObject();
            
            UserInterfaceUC dataCenter = location.getContext().getDataCenter();
            try {
                // A detachLicense parameter takes priority, and any up, down or entry_id
                // parameters in the same request are then ignored.
                if (request.getParameter("detachLicense") != null) {
                    SoftwareStackEntry entry = ((CommonUC)dataCenter).findSoftwareStackEntry(RequestHelper.getIntAttributeOrParam("id", request));
                    // The entry is cleared and saved before the broker is looked up, so it stays
                    // detached even when the broker itself is kept.
                    Integer brokerId = entry.getBrokerId();
                    if (brokerId != null) {
                        entry.setBrokerId(null);
                        dataCenter.updateSoftwareStackEntry(entry);
                        LicenseBroker broker = dataCenter.findLicenseBroker(brokerId);
                        if (broker != null) {
                            Integer licensePoolId = broker.getLicensePoolId();
                            // A broker with no pool is deleted at once. A broker with a pool is
                            // deleted only when that pool has no allocations (a null or empty
                            // collection); otherwise it is kept.
                            if (licensePoolId == null) {
                                dataCenter.deleteLicenseBroker(brokerId);
                            } else {
                                Collection allocations = dataCenter.findLicenseAllocationsByLicensePoolId(licensePoolId);
                                if (allocations == null || (allocations != null && allocations.size() == 0)) {
                                    dataCenter.deleteLicenseBroker(brokerId);
                                }
                            }
                        }
                    }
                } else {
                    // Up and down are handled the same way: the page sends the two positions as
                    // position_a and position_b, and they are swapped in the parent's current
                    // entry list. A non-numeric value throws a NumberFormatException, which the
                    // catch below handles.
                    if ((request.getParameter("up") != null) || (request.getParameter("down") != null)) {
                        int a = new Integer(request.getParameter("position_a")).intValue();
                        int b = new Integer(request.getParameter("position_b")).intValue();
                        Collection entryList = ((CommonUC)dataCenter).findStackEntriesByParentStackId(parent.getId());
                        new SoftwareStackEntryListImpl(entryList).swapPositions(a, b);
                    }
                    // An entry_id parameter deletes that entry. It is checked separately from the
                    // swap, and runs after it when both come in the same request.
                    if (request.getParameter("entry_id") != null) {
                        dataCenter.deleteSoftwareStackEntry(new Integer(request.getParameter("entry_id")));
                    }
                }
            } catch (Exception e) {
                // Whatever went wrong is reported through the location under one generic
                // data-center error code, and the redirect below still happens.
                location.postException(log, ErrorCode.uiDataCenterError, e);
            }
        }
        return new ActionForward(request.getHeader("referer"), true);
    }
}
