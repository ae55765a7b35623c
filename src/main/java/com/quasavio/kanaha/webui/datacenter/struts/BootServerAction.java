package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.BootServer;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An action class for Boot Server. This class is used with Struts
 * to deal with Boot Sever operations like edit, update, delete and insert.
 */
public class BootServerAction extends Action {

        public static final String IBM_COPYRIGHT =
                "Licensed Materials - Property of ExampleSoft\n"
                        + "5724-F75\n"
                        + "(C) Copyright ExampleSoft Corp.  2003\n"
                        + "All Rights Reserved\n"
                        + "US Government Users Restricted Rights -Use, duplication or \n"
                        + "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Corp.";

        /** Class logger */
        private static Logger log = Logger.getLogger(BootServerAction.class.getName());

        public BootServerAction() {
        }

        /**
         * Process the specified HTTP request, and create the corresponding HTTP
         * response (or forward to another web component that will create it).
         * Return an <code>ActionForward</code> instance describing where and how
         * control should be forwarded.
         *
         * @param mapping The ActionMapping used to select this instance
         * @param form The optional ActionForm for this request (if any)
         * @param request The HTTP request we are processing
         * @param response The HTTP response we are creating
         */
        public ActionForward perform(
                ActionMapping mapping,
                ActionForm form,
                HttpServletRequest request,
                HttpServletResponse response) {
                // Requires the Location attribute, and its object must be a BootServer; otherwise
                // the cast fails.
                Location location = (Location) request.getAttribute(Location.LOCATION);
                BootServer bootServer = (BootServer) location.getObject();
                BootServerForm bsForm = (BootServerForm) form;
                UserInterfaceUC uiUc = location.getContext().getDataCenter();
                try {
                        if (request.getParameter("delete") != null) {
                                // Unlike BladeAction, this deletes without first checking for
                                // dependent servers.
                                uiUc.deleteBootServer(bootServer.getId());
                                return new ActionForward((request.getHeader("referer")), true);
                        } else if (
                                request.getParameter("actionId") != null
                                        && request.getParameter("actionId").equalsIgnoreCase("add")) {
                                // Creates a placeholder with a default name, then opens the edit
                                // page for the id that createBootServer returns.
                                int bootServerId =
                                        uiUc.createBootServer(new BootServer(-1, null, "[new boot server]"));
                                // Flags the context tree as updated once the new record exists.
                                location.getContext().setTreeUpdated(true);
                                return BaseAction.forwardTo(
                                        location
                                                .getActionURL(
                                                        "edit",
                                                        DcmObjectType.BOOT_SERVER.getName(),
                                                        new Integer(bootServerId))
                                                .toString(),
                                        location);
                        } else if (request.getParameter("save") != null) {
                                // Only the name is copied from the form before saving.
                                bootServer.setName(bsForm.getName());
                                uiUc.updateBootServer(bootServer);
                                // After a save the user always returns to the Referer, never to
                                // the object's view page.
                                return new ActionForward((request.getHeader("referer")), true);
                        } else { //edit
                                bsForm.setName(bootServer.getName());
                                // go to form
                        }
                } catch (Exception e) {
                        // Errors are posted, but unlike BladeAction they fall through to the form
                        // page instead of redirecting.
                        location.postException(log, ErrorCode.uiDataCenterError, e);
                }

                // Reached by the edit branch and by any failure. After a failure, the form may not
                // hold the stored name.
                return mapping.findForward("form");
        }
}
