/*
 * Handles the dispatched actions for the routes of a network interface, using RouteForm for both
 * input and display. editRoute copies a stored route into the form, and insert and update turn the
 * form's sentinel values back into nulls before saving. After a successful insert, update or
 * delete, the interface id is stored in the session under the NetworkInterface class name. Data
 * center and system exceptions are logged and do not stop the response, so every saving handler
 * ends with forwardBack whether it succeeded or not.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Route;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RouteAction extends BaseDispatchAction {
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   public ActionForward addRoute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
      // Returns to the input page without reading or filling the form.
      return new ActionForward(mapping.getInput());
   }

   public ActionForward editRoute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
      RouteForm routeForm = (RouteForm) form;
      // findRoute is reached through CommonUC, so the object from the factory is cast to that
      // type.
      CommonUC uc = (CommonUC) UCFactory.newUserInterfaceUC();
      Route route = uc.findRoute(routeForm.getId());
      routeForm.setGateway(route.getGateway());
      // A route with no subnet is shown as -1 in the int field, the same value insert and update
      // read back as null.
      routeForm.setSubnetId(route.getSubnetId() == null ? -1 : route.getSubnetId().intValue());
      return new ActionForward(mapping.getInput());
   }

   public ActionForward insert(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
      RouteForm routeForm = (RouteForm) form;
      try {
         // The new route belongs to the interface held by the request's location, not to the
         // form's interfaceId.
         NetworkInterface nic = (NetworkInterface) BaseDispatchAction.getLocation(request).getObject();
         Integer subnetId = null;
         // A subnet of -1 means none and is stored as null; for example 5 becomes Integer 5.
         if (routeForm.getSubnetId() == -1) {
            subnetId = null;
         } else {
            subnetId = new Integer(routeForm.getSubnetId());
         }
         String gateway = null;
         // A null or empty gateway is stored as null, so an empty string is never saved.
         if (routeForm.getGateway() == null || routeForm.getGateway().length() == 0) {
            gateway = null;
         } else {
            gateway = routeForm.getGateway();
         }
         UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
         // The id -1 marks a new route.
         uc.createRoute(new Route(-1, nic.getId(), subnetId, gateway));
         // This runs only after createRoute returns, because an exception jumps past it to the
         // catch blocks.
         request.getSession().setAttribute(NetworkInterface.class.getName(), new Integer(nic.getId()));
      } catch (DataCenterException e) {
         // The error is only logged; the user is still sent back as if the route was saved.
         log(request, e);
      } catch (KanahaSystemException e) {
         log(request, e);
      }
      return forwardBack(request);
   }

   public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
      RouteForm routeForm = (RouteForm) form;
      try {
         UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
         // The stored route is loaded and changed in place, so it keeps its interface id and only
         // the subnet and gateway change.
         Route route = ((CommonUC)uc).findRoute(routeForm.getId());
         Integer subnetId = null;
         if (routeForm.getSubnetId() == -1) {
            subnetId = null;
         } else {
            subnetId = new Integer(routeForm.getSubnetId());
         }
         String gateway = null;
         if (routeForm.getGateway() == null || routeForm.getGateway().length() == 0) {
            gateway = null;
         } else {
            gateway = routeForm.getGateway();
         }
         route.setSubnetId(subnetId);
         route.setGateway(gateway);
         uc.updateRoute(route);
         // The session gets the route's own interface id here, not the location's object.
         request.getSession().setAttribute(NetworkInterface.class.getName(), new Integer(route.getInterfaceId()));
      } catch (DataCenterException e) {
         log(request, e);
      } catch (KanahaSystemException e) {
         log(request, e);
      }
      return forwardBack(request);
   }

   public ActionForward deleteRoute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
      RouteForm routeForm = (RouteForm) form;
      try {
         CommonUC uc = (CommonUC) UCFactory.newUserInterfaceUC();
         // The delete runs first, so if it throws, the session attribute is not set.
         uc.deleteRoute(routeForm.getId());
         // Unlike update, the interface id comes from the location, because the route has just
         // been deleted.
         NetworkInterface nic = (NetworkInterface) BaseDispatchAction.getLocation(request).getObject();
         request.getSession().setAttribute(NetworkInterface.class.getName(), new Integer(nic.getId()));
      } catch (DataCenterException e) {
         log(request, e);
      } catch (KanahaSystemException e) {
         log(request, e);
      }
      return forwardBack(request);
   }

}
