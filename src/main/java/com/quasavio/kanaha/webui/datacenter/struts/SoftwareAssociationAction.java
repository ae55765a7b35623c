/*
 * Handles the software operations posted for one server: installing a patch, software item or
 * software stack, recording an association, and uninstalling, starting, stopping or refreshing
 * software. perform takes the server from the request's Location, runs each requested operation
 * through the component proxies or the data center use case, and posts a progress message for each
 * one. associate holds the association path. An exception ends the remaining operations and is
 * posted as a data center error, and the page returns to the "form" forward in every case.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.ejb.dcm.interaction.SoftwareComponentProxy;
import com.quasavio.ejb.dcm.interaction.SoftwareStackComponentProxy;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;
import com.quasavio.kanaha.datacentermodel.SoftwareState;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.RequestHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** SoftwareAssociationAction is the action class for
  * software association functionality
  */
public class SoftwareAssociationAction extends Action {
    static final public String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Used only when handing a failed operation to postException.
     */
    private static Logger log = Logger.getLogger(SoftwareAssociationAction.class.getName());

    /** Entry point for Software Controller Action;
      * handles install, associate, uninstall, start,
      * stop and refresh requests for the selected server
      */
    public ActionForward perform(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response){

        // Any other form type skips every operation and goes straight to the "form" forward.
        if (form instanceof SoftwareAssociationForm) {
            Location location = (Location) request.getAttribute(Location.LOCATION);
            SoftwareAssociationForm softwareForm = (SoftwareAssociationForm) form;

            // The location's current object must be a Server; the id passed to every proxy call is
            // taken from it through its DcmObject view.
            Server server = (Server) location.getObject();

            // The checks below are independent, so one request carrying several flags runs them in
            // this order: install, associate, uninstall, start, stop, refresh.
            try {
                boolean testGood = true;

                // Install software
                if (request.getParameter("install_software") != null && testGood) {
                    // Installing needs both the install_software parameter and an installSoftware
                    // value, taken from the request attribute or parameter.
                    if (RequestHelper.getRequestAttributeOrParam("installSoftware", request) != null) {
                        // there is a waiting software install request
                        String installType = request.getParameter("install");
                        if(installType != null){
                            // The type match ignores case; for example "Patch" installs the form's
                            // patchId, "software" its softwareId, and "softwareStack" the
                            // softwareStackId through the stack proxy.
                            if(installType.equalsIgnoreCase("patch"))
                                new SoftwareComponentProxy().install(softwareForm.getPatchId(), ((DcmObject)server).getId());
                            else if(installType.equalsIgnoreCase("software"))
                                new SoftwareComponentProxy().install(softwareForm.getSoftwareId(), ((DcmObject)server).getId());
                            else if(installType.equalsIgnoreCase("softwareStack"))
                                new SoftwareStackComponentProxy().install(softwareForm.getSoftwareStackId(), ((DcmObject)server).getId());
                        }

                        location.postMessage("Software installation is in progress.");
                    }
                }

                // Associate Server and Software
                if (RequestHelper.getRequestAttributeOrParam("associate", request) != null) {
                    // Passing the same server lets associate use its id and name; a
                    // DataCenterException thrown there lands in the catch below.
                    associate(request, softwareForm, server);
                }

                // Uninstall software
                if (request.getParameter("uninstall_software") != null) {
                    // Uninstall, start, stop and refresh all act on the form's softwareId, not on
                    // patchId or softwareStackId.
                    new SoftwareComponentProxy().uninstall(softwareForm.getSoftwareId(), ((DcmObject)server).getId());

                    location.postMessage("Software un-instal is in progress.");
                }

                // Start software
                if (request.getParameter("start_software") != null) {
                    new SoftwareComponentProxy().start(softwareForm.getSoftwareId(), ((DcmObject)server).getId());

                    location.postMessage("Software is being started.");
                }

                // Stop software
                if (request.getParameter("stop_software") != null) {
                    new SoftwareComponentProxy().stop(softwareForm.getSoftwareId(), ((DcmObject)server).getId());

                    location.postMessage("Software is being stopped.");
                }

                // Refresh
                if (request.getParameter("refresh") != null) {
                    new SoftwareComponentProxy().checkStatus(softwareForm.getSoftwareId(), ((DcmObject)server).getId());

                    location.postMessage("Software is being refreshed.");
                }
            }
            catch(Exception e) {
                // The failure goes to the Location with the data center error code and this
                // logger; steps after the failing one are not run.
                location.postException(log, ErrorCode.uiDataCenterError,e);
            }
        }

        // Reached alike on success, on failure and for a foreign form type.
        return mapping.findForward("form");
    }

    /** associate is helper method for creating
      * Software associations
      */
    private void associate(HttpServletRequest request,
            SoftwareAssociationForm form, Server server)
    throws DataCenterException {
        // The data center use case comes from the same Location context that perform used.
        Location location = (Location) request.getAttribute(Location.LOCATION);
        CommonUC uc = location.getContext().getDataCenter();

        String install = request.getParameter("install");
        // With no install parameter nothing is associated and no message is posted.
        if(install != null){
            if(install.equalsIgnoreCase("softwareStack")){
                // A software stack is never associated here; the user only gets this message.
                location.postMessage("You can not directly associate a software stack from here" +"(please chose to install stack or install/associate software/patch )");
    
            }
            else{
                int softwareId = -1;
                // Only "software" (any case) selects softwareId; every other value, such as
                // "patch", falls back to patchId.
                if(install.equalsIgnoreCase("software"))
                    softwareId = form.getSoftwareId();
                else
                    softwareId = form.getPatchId();
                
                
                // If existing assoc does not exist,
                if (uc.findSoftwareAssocByProductAndManagedSystemId(softwareId, ((DcmObject)server).getId()) == null) {
                    // create an association with INSTALLED state
                    uc.createSoftwareAssociation( new SoftwareAssociation(softwareId, ((DcmObject)server).getId(), SoftwareState.INSTALLED.getId()) );
    
                    // An association is created only when the lookup by product id and server id
                    // returns null, so repeating the request does not make a duplicate.
                    location.postMessage("Software association has been made");
                } else {
                    // Notify the user that an assoc already exists
                    location.postMessage("There is already a software association for " +
                        "the selected software and server " + ((DcmObject)server).getName());
                }
            }
        }
    }
}
