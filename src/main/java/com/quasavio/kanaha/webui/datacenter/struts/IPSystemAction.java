/*
 * Handles the IP system page's three operations on one data center object: adding an IP address,
 * removing one, and applying a routing table. perform first works out the object id from the
 * request, falls back to the id saved in the HTTP session, or, when no action is given, takes the
 * object held by the current Location. It then sends the chosen operation through a new
 * IPSystemComponentProxy, posts a message naming the returned request id, and returns the
 * "ipSystem-form" forward. The session attribute "dcmObjectId" carries the id between the requests
 * of a multi-step flow.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.IIPSystemComponentProxy;
import com.quasavio.ejb.dcm.interaction.IPSystemComponentProxy;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.RequestHelper;
import com.quasavio.kanaha.webui.datacenter.DcmInteractionHandler;

import java.io.IOException;

import javax.ejb.EJBException;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IPSystemAction extends Action {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -" + "Use, duplication or \ndisclosure restricted by GSA ADP " + "Schedule Contract with IBM Corp.";
    
	private static Logger log = Logger.getLogger(IPSystemAction.class.getName());

    public ActionForward perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
    
        Location location = (Location) ((ServletRequest) request).getAttribute(Location.LOCATION);
        // The populated form is also stored as a request attribute named "IPSystemForm", so the
        // forwarded page reads the same instance.
        IPSystemForm frm = ((IPSystemForm) form);
        ((ServletRequest) request).setAttribute("IPSystemForm", frm);
        
        // The action string is copied onto the form; a null or unrecognised value sends control to
        // the redirect in the final else branch.
        String action = RequestHelper.getRequestAttributeOrParam("action", request);
        frm.setAction(action);
    
        //---take the dcmObjectId from request. If no exists, it takes from session which was saved before
        int dcmObjectId = RequestHelper.getIntAttributeOrParam("dcmObjectId", request);
        // Any id other than NULL_ID (-1) is saved in the session as a string, e.g. 42 becomes
        // "42"; a later request without the id parses "42" back into 42. If neither the request
        // nor the session has an id, dcmObjectId stays NULL_ID.
        if (dcmObjectId != IPSystemForm.NULL_ID) {
                    request.getSession().setAttribute("dcmObjectId",
                                    Integer.toString(dcmObjectId));
        } else {
                    String dcmObjectIdStr = (String) request.getSession().getAttribute("dcmObjectId");
                    if (dcmObjectIdStr != null) {
                        dcmObjectId = new Integer(dcmObjectIdStr).intValue();
                    }
        }
    
        //---find DcmObject from locaiton if it is from initial add/remove/apply
        DcmObject dcmObj = null;
        // Only when no action is given does the Location's current object take over, and its id
        // replaces whatever came from the request or session; this id is not written to the
        // session.
        if (action == null) {
            Object obj = location.getObject();
        
            if (obj instanceof DcmObject) {
        		dcmObj = (DcmObject) obj;
        		if (dcmObj != null) {
        		    dcmObjectId = dcmObj.getId();
        		}
            }
        }
    
        //---refresh DcmObject with dcmObjectId. This is in case that it is in serveral steps.
        if (dcmObj == null && dcmObjectId != IPSystemForm.NULL_ID) {
	        CommonUC uc = (CommonUC) location.getContext().getDataCenter();
	        dcmObj = uc.findDcmObject(dcmObjectId);
        }
    
        Integer requestId = null;
        // equalsIgnoreCase matches regardless of case and returns false for a null action, so none
        // of the three branches runs when action is null.
        if ("addIPAddress".equalsIgnoreCase(action)) {   //---Add IP Address, 
            try {
        		    IIPSystemComponentProxy proxy = new IPSystemComponentProxy();
        		    // The form's nic id is boxed into an Integer for the proxy call; the returned
        		    // request id is shown to the user and passed to
        		    // DcmInteractionHandler.checkInteraction.
        		    requestId = proxy.addIPAddress(dcmObjectId,
        		    		        null,
        	        					new Integer(frm.getNicId()),
        	        					frm.getDestinationSubnetworkId(),
        	        					frm.getNetworkInterfaceName(),
        	        					frm.getIpAddress(),
        	        					frm.getDefaultGateway(),
        	        					frm.getIsManaged());
        		    location.postMessage(new StringBuffer().append("Your request for adding IP Address to ")            
			        	        .append(dcmObj.getName())
			        	        .append(" has been processed. (RequestId: ")
			        	        .append(requestId)
			        	        .append(" )")
			        	        .append(DcmInteractionHandler.getLinkForExecution(requestId, location))
			        	        .toString());
        		    DcmInteractionHandler.checkInteraction(request, requestId);
	      
	    	} catch (DcmInteractionException cause) {    
	    	    // Both interaction and EJB failures are posted to the location and logged rather
	    	    // than rethrown, and control still reaches the same forward as on success.
	    	    location.postException(log, cause);
	    	} catch (EJBException cause) {    
	    	    location.postException(log, cause);
	    	}
	    	return mapping.findForward("ipSystem-form");
        } else if ("removeIPAddress".equalsIgnoreCase(action)) { //---Remove IP Address, 
            try {
        		    // Removal names the address by destination subnetwork id and IP address only;
        		    // the form's nic id, interface name and gateway are not used here.
        		    requestId = (new IPSystemComponentProxy()).removeIPAddress(dcmObjectId, // computerSystemId
		        			            null,
		        			            frm.getDestinationSubnetworkId(),
		        			            frm.getIpAddress());
		        
        		    location.postMessage(new StringBuffer().append("Your request for removing IP Address from ")            
			                	        .append(dcmObj.getName())
				        	            .append(" has been processed. (RequestId: ")
				        	            .append(requestId)
				        	            .append(" )")
			        	                  .append(DcmInteractionHandler.getLinkForExecution(requestId, location))
			        	                  .toString());
        		    DcmInteractionHandler.checkInteraction(request, requestId);
	    	} catch (DcmInteractionException cause) {    
	    	    location.postException(log, cause);
	    	} catch (EJBException cause) {    
	    	    location.postException(log, cause);
	    	}
	    	return mapping.findForward("ipSystem-form");
        } else if ("applyRoutingTable".equalsIgnoreCase(action)) { //---Apply routing table, 
            try {
	    		// The routing table goes to the network interface id from the form, which starts
	    		// as NULL_ID when no value was submitted; removeExistingRoutes is passed through
	    		// as given.
	    		requestId = (new IPSystemComponentProxy()).applyRoutingTable(dcmObjectId, // computerSystemId
							            null,
							            frm.getRoutingTableId(),
							            frm.getNetworkInterfaceId(), // nic Id
										frm.getRemoveExistingRoutes()); 
        		    location.postMessage(new StringBuffer().append("Your request to apply routing table to ")            
			                	        .append(dcmObj.getName())
				        	                  .append(" has been processed. (RequestId: ")
				        	                  .append(requestId)
				        	                  .append(" )")
		        	            .append(DcmInteractionHandler.getLinkForExecution(requestId, location))
		        	                  .toString());
        		    DcmInteractionHandler.checkInteraction(request, requestId);
	    	} catch (DcmInteractionException cause) {    
	    	    location.postException(log, cause);
	    	} catch (EJBException cause) {    
	    	    location.postException(log, cause);
	    	}
	    	return mapping.findForward("ipSystem-form");
        } else {
        	// Any other action, including null, redirects (second argument true) to the URL in the
        	// Referer header instead of using a mapping forward.
        	return new ActionForward(request.getHeader("referer"), true);	// forwardBack
        }
    
    }
}
