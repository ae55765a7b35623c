package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.BladeAdminServer;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseAction;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An action class for Blade Admin Server. This class is used with Struts to deal with
 * Blade Admin Server operations like edit, update, delete and insert.  
 *  
 */
public class BladeAction extends Action {

		public static final String IBM_COPYRIGHT =
			"Licensed Materials - Property of ExampleSoft\n"
				+ "5724-F75\n"
				+ "(C) Copyright ExampleSoft Corp.  2003\n"
				+ "All Rights Reserved\n"
				+ "US Government Users Restricted Rights -Use, duplication or \n"
				+ "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Corp.";

		/** Class logger */
		private static Logger log = Logger.getLogger(BladeAction.class.getName());

		public BladeAction() {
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
			// Requires the Location attribute, and its object must be a BladeAdminServer;
			// otherwise the cast fails.
			Location location = (Location) request.getAttribute(Location.LOCATION);
			BladeAdminServer bladeAdminServer = (BladeAdminServer) location.getObject();
			BladeForm bladeForm = (BladeForm) form;
			CommonUC commonUC = location.getContext().getDataCenter();
			try {
				if (request.getParameter("delete") != null) {
					// A blade admin server that still has servers is not deleted. An error is
					// posted and the user returns to the referring page.
					Collection servers = commonUC.findServersByBladeAdminServerId(bladeAdminServer.getId());
					if (servers.size() > 0) {
						location.postErrorMessage(ErrorCode.uiServersInChassis.getMessage());
						return new ActionForward((request.getHeader("referer")), true);
					} else {
						commonUC.deleteBladeAdminServer(bladeAdminServer.getId());
						return new ActionForward((request.getHeader("referer")), true);
					}
				} else if (
					request.getParameter("actionId") != null
						&& request.getParameter("actionId").equalsIgnoreCase("add")) {
					// Creates a placeholder record with a default name. The id used afterwards is
					// the one createBladeAdminServer returns, not the -1 given to the constructor.
					int newBladeAddminServerId =
						commonUC.createBladeAdminServer(
							new BladeAdminServer(-1, null, "[new blade admin server]"));
					// Flags the context tree as updated once the new record exists.
					location.getContext().setTreeUpdated(true);
					return BaseAction.forwardTo(
						location
							.getActionURL(
								"edit",
								DcmObjectType.BLADE_ADMIN_SERVER.getName(),
								new Integer(newBladeAddminServerId))
							.toString(),
						location);
				} else if (request.getParameter("save") != null) {
					// Only the name is copied from the form before saving.
					bladeAdminServer.setName(bladeForm.getName());
					commonUC.updateBladeAdminServer(bladeAdminServer);
					// Prefers the object's view URL and falls back to the Referer when there is
					// none.
					String target = null;
					if (location.getViewURL(bladeAdminServer) != null)
						target = location.getViewURL(bladeAdminServer).toString();
					// The context path is stripped only when the URL starts with it.
					if (target != null) {
						// target is a return URL. strip the context path
						if (target.startsWith(request.getContextPath()))
							target = target.substring(request.getContextPath().length());
						return BaseAction.forwardTo(target, location);
					} else {
						return new ActionForward((request.getHeader("referer")), true);
					}
				} else { // edit.
					bladeForm.setName(bladeAdminServer.getName());
				}
			} catch (Exception e) {
				// A failure in any branch is posted, and the user goes back to the referring page
				// instead of the form.
				location.postException(log, ErrorCode.uiDataCenterError, e);
				return new ActionForward((request.getHeader("referer")), true);
			}

			// Reached only by the edit branch, which shows the form filled with the stored name.
			return mapping.findForward("form");
		}
}
