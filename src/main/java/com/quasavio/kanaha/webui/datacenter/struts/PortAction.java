/*
 * Single Struts action that stores the submitted PortForm in the request under the attribute name
 * PortForm and sends the user to the vip-form forward. It reads the action value from the request,
 * as an attribute or a parameter, and compares it with movePortToVlan, ignoring case.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.RequestHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PortAction extends Action {

  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -" +
    "Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp.";

  public ActionForward perform(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response)
    throws IOException, ServletException {

  PortForm portForm = (PortForm)form;
  // The form is put in the request so the page behind vip-form can read it under the name
  // PortForm.
  request.setAttribute("PortForm", portForm);

  String action = RequestHelper.getRequestAttributeOrParam("action",request);
  if( action != null && action.equalsIgnoreCase("movePortToVlan")) {
    return mapping.findForward("vip-form"); 
  }

	return mapping.findForward("vip-form");
  }

}
