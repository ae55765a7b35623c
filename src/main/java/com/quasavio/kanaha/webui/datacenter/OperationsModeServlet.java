/*
 * Changes the operating mode of the selected Application or Cluster. The numeric operationMode
 * parameter is mapped to an OperatingModeType and applied through EffectiveModeProxy. A session
 * flag named defaultMode plus the object id marks an object set to DEFAULT, and any other mode
 * removes it. Errors are posted to the Location, and the browser is always sent back to the
 * referer or to the object's view.
 */
package com.quasavio.kanaha.webui.datacenter;

import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.ejb.operatingmode.IEffectiveModeProxy;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * A href servlet which allows
 * to change operations mode of objects
 * on the data center tree.
 *
 */
public class OperationsModeServlet extends HttpServlet {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"+
												"5724-F75\n"+
												"(C) Copyright Example Vendor Inc.  2003\n"+
												"All Rights Reserved\n"+
												"US Government Users Restricted Rights -Use, duplication or \n"+
												"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	static private Logger log = Logger.getLogger(OperationsModeServlet.class.getName());

	/**
	 * DEFAULT_MODE is also the prefix of the per-object session flag, so object 42 gets the
	 * attribute defaultMode42.
	 */
	public static final String OPERATION_MODE = "operationMode";
	public static final String DEFAULT_MODE = "defaultMode";
    
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		Location loc = (Location)req.getAttribute(Location.LOCATION);

		Object target = loc.getObject();
		String operationsMode = req.getParameter("operationMode");
		try {
			if(operationsMode != null) {
				 IEffectiveModeProxy effmModeProxy = new EffectiveModeProxy();
				 // A non-numeric value throws NumberFormatException, which the catch below posts
				 // like any other failure.
				 OperatingModeType operatingModeType = OperatingModeType.getOperatingModeType(Integer.parseInt(operationsMode));
				 if (operatingModeType == OperatingModeType.DEFAULT) {
				 	if(target instanceof Application){
				 		req.getSession().setAttribute(OperationsModeServlet.DEFAULT_MODE+((Application)target).getId(),"yes");
				 	} else if(target instanceof Cluster) {
				 		req.getSession().setAttribute(OperationsModeServlet.DEFAULT_MODE+((Cluster)target).getId(),"yes");
				 	}
				 } else {
				 	if(target instanceof Application){
				 		if(req.getSession().getAttribute(OperationsModeServlet.DEFAULT_MODE+((Application)target).getId()) != null) {
				 			req.getSession().removeAttribute(OperationsModeServlet.DEFAULT_MODE+((Application)target).getId());
						 }
				 	} else if (target instanceof Cluster) {
				 		if(req.getSession().getAttribute(OperationsModeServlet.DEFAULT_MODE+((Cluster)target).getId()) != null) {
				 			req.getSession().removeAttribute(OperationsModeServlet.DEFAULT_MODE+((Cluster)target).getId());
						 }
				 	}
				 }
				if(target instanceof Application){
					effmModeProxy.setOperatingMode(((Application)target).getId(),operatingModeType.getName());
				} else if(target instanceof Cluster){
					effmModeProxy.setOperatingMode(((Cluster)target).getId(), operatingModeType.getName());
				} else {
					// A target that is neither an Application nor a Cluster is sent with id 0.
					effmModeProxy.setOperatingMode(0, operatingModeType.getName());
				}
			}

		} catch (Exception e) {
            loc.postErrorMessage(e.getMessage());
            loc.postException(log, ErrorCode.uiUnexpectedUIError, e);
		}

		// Without a referer, the browser goes to the target's view URL.
		String referer = req.getHeader("referer");
		resp.sendRedirect(referer == null ? String.valueOf(loc.getViewURL(target)) : referer);
	}
    
	/**
	 * Loads a class by name and rethrows a missing class as NoClassDefFoundError.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
