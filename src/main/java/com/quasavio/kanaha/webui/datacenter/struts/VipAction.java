/*
 * Struts action that turns load-balancer requests into calls on a LoadBalancerComponentProxy. It
 * adds and removes virtual IPs, adds servers to a virtual IP and removes them, adds and removes
 * real IPs, and filters the server list. perform settles the load balancer id first from the
 * request, then from the session, then from a selected LoadBalancer. It stores that id in the
 * VipForm before dispatching on the action name, ignoring case. Each proxy call yields an
 * operation id, which is shown with an execution link and passed to
 * DcmInteractionHandler.checkInteraction.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.ILoadBalancerComponentProxy;
import com.quasavio.ejb.dcm.interaction.LoadBalancerComponentProxy;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.RequestHelper;
import com.quasavio.kanaha.webui.datacenter.DcmInteractionHandler;
import com.quasavio.kanaha.webui.datacenter.InteractionCallHandlerServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VipAction extends Action {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Systems\n" +
            "5724-F75\n" +
            "(C) Copyright Acme Systems  2003\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    private static Logger log = Logger.getLogger(VipAction.class);

    public ActionForward perform(ActionMapping mapping, ActionForm form,
	    HttpServletRequest request, HttpServletResponse response)
	    throws IOException, ServletException {

	VipForm aForm = (VipForm) form;
	Object userObject = null;
	Location location = (Location) request.getAttribute(Location.LOCATION);
	request.setAttribute("VipForm", aForm);
	// An action matching none of the names below ends in the final referer redirect.
	String action = RequestHelper.getRequestAttributeOrParam( "action",	request );

	// Throughout this method -1 is treated as not supplied.
	int loadBalancerId = RequestHelper.getIntAttributeOrParam("loadBalancerId", request);

	//set loadBalancerId in the session
	if (loadBalancerId != -1) {
	    // Kept as a string in the session so later requests can omit the id; for example, a
	    // request with 7 stores "7", and the next request without an id parses 7 back.
	    request.getSession().setAttribute("loadBalancerId", Integer.toString(loadBalancerId));
	}
	//maybe the loadbalancer is in the session - we get that one
	else {
	    String slb = (String) request.getSession().getAttribute("loadBalancerId");

	    if (slb != null) {
	    	// Parses the value stored by the branch above.
	    	loadBalancerId = new Integer(slb).intValue();
	    }
	}

	//or maybe a device is selected
	if (loadBalancerId == -1) {
	    // Last fallback: the object selected in the Location, used only when it is a LoadBalancer.
	    userObject = location.getObject();

	    if (userObject != null && userObject instanceof LoadBalancer) {
		LoadBalancer loadBalancer = (LoadBalancer) userObject;
		if (loadBalancer != null) {
		    loadBalancerId = loadBalancer.getId();
		}
	    }
	}

	// Every later branch reads the resolved id through the form, replacing whatever value the form
	// was bound with.
	aForm.setLoadBalancerId(loadBalancerId);

	// create a virtual IP
	if ("addVip".equalsIgnoreCase(action)) {

		if (aForm.getLoadBalancerId()  != -1) {
	    	try {
				ILoadBalancerComponentProxy lb = new LoadBalancerComponentProxy();

				// A form cluster id of -1 is sent as null, so the new virtual IP gets no cluster.
				Integer clusterId = null;
				if (aForm.getClusterId() != -1) {
				    clusterId = new Integer(aForm.getClusterId());
				}

				// The returned operation id is quoted and linked in the message below.
				Integer operationId = lb.createVirtualIP(
								aForm.getLoadBalancerId(),
								clusterId,
								aForm.getVipName(),
								aForm.getVirtualIpAddress(),
								aForm.getInTcpPortFirst(),
								aForm.getInTcpPortLast(),
								aForm.getDefaultOutputTcpPort(),
								aForm.getBalancingAlgorithm());

				location.postMessage(
					new StringBuffer()
					.append("Your request for adding a virtual IP <BR>" +
							"to load balancer will be processed <BR> " +
							"Please see execution details (request id: ")
					.append(operationId.toString())
					.append(")")
					.append(DcmInteractionHandler.getLinkForExecution(operationId, location))
					.toString());

				//allows us to check for an interaction call to generate an exception
				DcmInteractionHandler.checkInteraction(request, operationId);
	    	} catch (DcmInteractionException dcme){
	    		location.postException(log, dcme);
	    	} catch ( EJBException ejbe ) {
	    		// EJB failures are not rethrown; they go to checkSecurityAssociation together with
	    		// the Location.
	    		InteractionCallHandlerServlet.checkSecurityAssociation( ejbe, location );
	    	}
		}
		else {
		    // Reached when no source supplied a load balancer id, so nothing is sent to the proxy.
		    location.postMessage("load balancer id not properly transmitted in UI");
		}
		return new ActionForward(request.getHeader("referer"), true);
	}

	else if ("removeVIP".equalsIgnoreCase(action)) {

	    // The virtual IP id here comes only from the request parameter, not from the form.
	    String strVipId = request.getParameter("vipId");

	    if (strVipId!=null && aForm.getLoadBalancerId() != -1) {
	    	try {
				ILoadBalancerComponentProxy lb = new LoadBalancerComponentProxy();
				Integer operationId = lb.removeVirtualIP(
								aForm.getLoadBalancerId(),
								new Integer(strVipId));

				location.postMessage(
					new StringBuffer()
					.append("Your request for removing a virtual IP <BR>" +
							"from load balancer will be processed <BR> " +
							"Please see execution details (request id: ")
					.append(operationId.toString())
					.append(")")
					.append(DcmInteractionHandler.getLinkForExecution(operationId, location))
					.toString());

				//allows us to check for an interaction call to generate an exception
				DcmInteractionHandler.checkInteraction(request, operationId);

	    	} catch (DcmInteractionException dcme){
	    		location.postException(log, dcme);
	    	} catch ( EJBException ejbe ) {
	    		InteractionCallHandlerServlet.checkSecurityAssociation( ejbe, location );
	    	}
	    }
	    else {
	    	location.postMessage("Please make sure you have a valid load balancer and a valid virtual IP for removing it from load balancer");
	    }
	    return new ActionForward(request.getHeader("referer"), true);
	}

	else if ("removeServer".equalsIgnoreCase(action)) {
	    String strServerId = request.getParameter("serverId");
	    int vipId = -1;
	    int lbId = -1;
	    // Unlike the other branches, this one takes both the virtual IP and its load balancer from
	    // the selected VirtualIp, not from the form.
	    userObject = location.getObject();

	    if(userObject instanceof VirtualIp) {
	        VirtualIp vip = (VirtualIp) userObject;
			vipId = vip.getId();
		    lbId = vip.getLoadBalancerId();
	    }

	    // All three values must be present; a missing server id, or a selection that is not a
	    // VirtualIp, ends in the hint below.
	    if (vipId!=-1 && lbId!=-1 && strServerId!=null) {
	    	try {
				ILoadBalancerComponentProxy lb = new LoadBalancerComponentProxy();
				Integer operationId = lb.removeServer(
								lbId,
								new Integer(strServerId),
								vipId);

				location.postMessage(
					new StringBuffer()
					.append("Your request for removing a server <BR>" +
							"from load balancer will be processed <BR> " +
							"Please see execution details (request id: ")
					.append(operationId)
					.append(")")
					.append(DcmInteractionHandler.getLinkForExecution(operationId, location))
					.toString());

				//allows us to check for an interaction call to generate an exception
				DcmInteractionHandler.checkInteraction(request, operationId);

	    	} catch (DcmInteractionException dcme){
	    		location.postException(log, dcme);
	    	} catch ( EJBException ejbe ) {
	    		InteractionCallHandlerServlet.checkSecurityAssociation( ejbe, location );
	    	}
	    }
	    else {
	    	location.postMessage("Please make sure you have a valid virtual IP/load balancer and a valid server for removing it from load balancer");
	    }
	    return new ActionForward(request.getHeader("referer"), true);
	}

	else if ("removeRealIPFromVirtualIP".equalsIgnoreCase(action)) {
	    // The helpers report through the Location themselves and return nothing, so this branch
	    // only redirects afterwards.
	    removeRealIPFromVirtualIP(request);
    	return new ActionForward(request.getHeader("referer"), true);
	}

	else if ("addRealIPToVirtualIP".equalsIgnoreCase(action)) {
	    // The destination virtual IP comes from the form, not from the selected object.
	    addRealIPToVirtualIP(request, aForm.getDestinationVIPId());
    	return new ActionForward(request.getHeader("referer"), true);
	}

	//Add servers to load balancer
	else if ("addServerToLB".equalsIgnoreCase(action)) {
	    
	    // Each checked box carries one server id as a string.
	    String[] checkboxes = aForm.getCheckbox();
	    int vipId = RequestHelper.getIntAttributeOrParam("vipId", request);

	    ArrayList addServerOperationList = new ArrayList();

		// Both the vipId request value and the resolved load balancer id must be set; if either is
		// missing, an error message is posted instead of a plain one.
		if (vipId!=-1 && loadBalancerId!=-1) {
			
		    if (checkboxes!=null && checkboxes.length>0) {
		        
			    // Looked up once, so every server gets the same default output TCP port, taken
			    // from this virtual IP.
			    VirtualIp vip = ( ( CommonUC )location.getContext().getDataCenter() ).findVirtualIp( vipId );
		        int defaultTcpOutputPort = vip.getDefaultOutputTcpPort();
		    	
			    for(int i=0; i<checkboxes.length; i++) {
				 	// Each server has its own try, so a failed call is posted and the loop goes
				 	// on; for example, with boxes 12 and 15 and a failure on 15, only the
				 	// operation id for 12 is collected.
				 	try {
				    	ILoadBalancerComponentProxy lb = new LoadBalancerComponentProxy();
				 		Integer operationId = lb.addServer(
				 									loadBalancerId, 
				 									new Integer(checkboxes[i]), 
				 									vipId, 
				 									defaultTcpOutputPort, 
				 									VipForm.PROTOCOL, 
				 									VipForm.WEIGHT, 
				 									VipForm.MAX_CONNECTIONS);
					    // Null operation ids are dropped, so the message lists only returned ids.
					    if(operationId!=null) {
					        addServerOperationList.add(operationId);
					    }
				    } catch (DcmInteractionException dcme){
				    	location.postException(log, dcme);
				    } catch ( EJBException ejbe ) {
				        InteractionCallHandlerServlet.checkSecurityAssociation( ejbe, location );
				    }
			    }
			    
     			StringBuffer buff = new StringBuffer("Selected servers will be added to virtual IP <BR>" +
						"request id(s):");
			    // The message and the interaction checks run only after every server has been
			    // tried, with one link per collected id.
			    for (Iterator iter = addServerOperationList.iterator(); iter.hasNext();) {
                    Integer operationId = (Integer) iter.next();
     			    buff.append(" ")
     			    .append(operationId)
     			    .append(" ")
     			    .append(DcmInteractionHandler.getLinkForExecution(operationId, location))
     			    .append(". ");

     			    //allows us to check for an interaction call to generate an exception
					DcmInteractionHandler.checkInteraction(request, operationId);
			    }
				location.postMessage(buff.toString());
		    }
			else {
				location.postMessage("Please check the server(s) you want to add to the load balancer on this virtual IP");
			}
		}
		else {
			location.postErrorMessage("Please make sure the virtual IP and load balancer data are correctly transmitted");
		}
		// Uses the servers-list mapping instead of the referer.
		return mapping.findForward("servers-list");
	}
	
	//Filter servers
	else if ("filterServers".equalsIgnoreCase(action)) {
	    ArrayList serverList = filterServers(location, aForm);

		request.setAttribute("serverList", serverList);
		
		return mapping.findForward("servers-list");
	}
	else {
	    return new ActionForward(request.getHeader("referer"), true);
	}
    }


    /**
     * Returns each server from findAllServers that passes two filters; a filter whose form value
     * is NULL_ID lets every server through. For example, with filterClusterId 3 and poolID -1,
     * only servers whose cluster id is 3 remain, whatever their pool.
     */
    public ArrayList filterServers(Location location, VipForm vipForm) {

		UserInterfaceUC dc = (UserInterfaceUC)location.getContext().getDataCenter();
		Collection serverList = dc.findAllServers();

		ArrayList filteredList = new ArrayList();
		for (Iterator iter = serverList.iterator(); iter.hasNext();) {
			Server server = (Server) iter.next();

			// A server with a null cluster id fails any set cluster filter; the pool test rejects
			// dedicated servers before it reads the pool id, so getPoolId is unboxed only for
			// servers that are not dedicated.
			if ((vipForm.getFilterClusterId() == VipForm.NULL_ID || (server.getClusterId()!=null && server.getClusterId().equals(new Integer(vipForm.getFilterClusterId()))))
				&&
				(vipForm.getPoolID()==VipForm.NULL_ID || (!server.isDedicated() && server.getPoolId().intValue() == vipForm.getPoolID())))
			{
				filteredList.add(server);
			}
		}
		
        return filteredList;
    }

    //Remove a real IP from a virtual IP
    private void removeRealIPFromVirtualIP(HttpServletRequest request) {

		// Does nothing, not even a message, when the Location or the networkInterfaceId parameter
		// is missing.
		Location location = (Location) request.getAttribute(Location.LOCATION);
		String networkInterfaceId = request.getParameter("networkInterfaceId");

		if (location!=null && networkInterfaceId!=null) {
		
			VirtualIp vip = null;
			int lbId = -1;
			// The virtual IP is the selected object when it is one; otherwise it is the one named
			// by the virtualIpId request value.
			DcmObject userObject = ((DcmObject) location.getObject());
			if(userObject instanceof VirtualIp) {
			    vip = (VirtualIp) userObject;
			}
			else {
			    int vipId = RequestHelper.getIntAttributeOrParam("virtualIpId", request);
			    if(vipId!=-1) {
				vip = ((CommonUC)location.getContext().getDataCenter()).findVirtualIp(vipId);
			    }
			}
			
			if (vip != null) {
			    lbId = vip.getLoadBalancerId();
			}
	
			// lbId stays -1 when no virtual IP was found, which leads to the hint below.
			if (lbId != -1) {
			    
				try {
			        // The real IP is found from the virtual IP id and the network interface id; a
			        // failed lookup raises DataCenterException, which only this helper catches.
			        DcmObject realIp = ((CommonUC)location.getContext().getDataCenter()).findRealIpByVirtualIpAndNetworkInterface(vip.getId(), new Integer(networkInterfaceId));
			        
				    ILoadBalancerComponentProxy lb = new LoadBalancerComponentProxy();
					Integer operationId = lb.removeRealIPFromVirtualIP(
									lbId,
									realIp.getId());
					
					location.postMessage(
						new StringBuffer()
						.append("Your request for removing a real IP <BR>" +
								"from load balancer will be processed <BR> " +
								"Please see execution details (request id: ")
						.append(operationId)
						.append(")")
						.append(DcmInteractionHandler.getLinkForExecution(operationId, location))
						.toString());
	
					//allows us to check for an interaction call to generate an exception
					DcmInteractionHandler.checkInteraction(request, operationId);
	
				} catch (DcmInteractionException dcme){
		    		location.postException(log, dcme);
		    	} catch ( EJBException ejbe ) {
		    		InteractionCallHandlerServlet.checkSecurityAssociation( ejbe, location );
		    	} catch ( DataCenterException de ) {
		    		location.postException(log, de );
		    	}
			}
			else {
		    	location.postMessage("Please make sure you have a valid virtual IP/load balancer and a valid real IP for removing it from load balancer");
			}
		}
    }

    //Add a Real Ip to a virtual IP
    private void addRealIPToVirtualIP(HttpServletRequest request, int destinationVirtualIpId) {

    	// Nothing is posted when the destination id, the Location or networkInterfaceId is
    	// missing.
    	Location location = (Location) request.getAttribute(Location.LOCATION);
		String networkInterfaceId = request.getParameter("networkInterfaceId");

		if (destinationVirtualIpId!=-1 && location!=null && networkInterfaceId!=null) {
		
			VirtualIp vip = ((CommonUC)location.getContext().getDataCenter()).findVirtualIp(destinationVirtualIpId);
			
			if(vip!=null) {
			    int defaultTcpOutputPort = vip.getDefaultOutputTcpPort();
	
		    	try {
					ILoadBalancerComponentProxy lb = new LoadBalancerComponentProxy();
					// The load balancer comes from the destination virtual IP, not from the form.
					// The network interface id is passed directly, together with the VipForm
					// defaults for protocol, weight and maximum connections.
					Integer operationId = lb.addRealIPToVirtualIP(
									vip.getLoadBalancerId(),
									new Integer(networkInterfaceId),
									defaultTcpOutputPort,
									VipForm.PROTOCOL,
									VipForm.WEIGHT,
									VipForm.MAX_CONNECTIONS,
									destinationVirtualIpId);
					
					location.postMessage(
						new StringBuffer()
						.append("Your request for adding a real IP <BR>" +
								"to load balancer will be processed <BR> " +
								"Please see execution details (request id: ")
						.append(operationId)
						.append(")")
						.append(DcmInteractionHandler.getLinkForExecution(operationId, location))
						.toString());

					//allows us to check for an interaction call to generate an exception
					DcmInteractionHandler.checkInteraction(request, operationId);

		    	} catch (DcmInteractionException dcme){
		    		location.postException(log, dcme);
		    	} catch ( EJBException ejbe ) {
					InteractionCallHandlerServlet.checkSecurityAssociation( ejbe, location );
		    	}
			} else {
		    	location.postMessage("Please make sure you have a valid virtual IP/load balancer and a valid real IP for adding it to load balancer");
			}
		}
    }

}
