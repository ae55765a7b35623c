package com.quasavio.kanaha.webui.datacenter;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.DeviceComponentProxy;
import com.quasavio.ejb.dcm.interaction.FirewallComponentProxy;
import com.quasavio.ejb.dcm.interaction.IDeviceComponentProxy;
import com.quasavio.ejb.dcm.interaction.IFirewallComponentProxy;
import com.quasavio.ejb.dcm.interaction.ILoadBalancerComponentProxy;
import com.quasavio.ejb.dcm.interaction.IRouterComponentProxy;
import com.quasavio.ejb.dcm.interaction.ISwitchComponentProxy;
import com.quasavio.ejb.dcm.interaction.ISwitchFabricComponentProxy;
import com.quasavio.ejb.dcm.interaction.LoadBalancerComponentProxy;
import com.quasavio.ejb.dcm.interaction.RouterComponentProxy;
import com.quasavio.ejb.dcm.interaction.SwitchComponentProxy;
import com.quasavio.ejb.dcm.interaction.SwitchFabricComponentProxy;
import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.webui.Location;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Handler provide Web layer representation of
 * interaction with workflow handlers for various data center components
 */
public class DcmInteractionHandler {
	
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	//	The delimiter used to contruct the string from params
	public static final String DELIMITER = "_";
	
	//	Attribute name in session whitch used to identify dcm transaction
	public static final String DCM_REQUEST = "dcmRequest";
	
	
	private static Logger log = Logger.getLogger(DcmInteractionHandler.class.getName());  
	
	/**
	 * This is main entry point for interaction with various DCM component proxies
	 * No decissions are made here .
	 * @param mode
	 *            Component mode : one of (switch, loadBalancer, switchFabric,
	 *            router, firewall, device, maintenance)
	 * @param commandCode
	 *            Command supported by component
	 * @param paramString
	 *            String representation of parameters used by workflow, the
	 *            values separated by DELIMITER
	 * @return Object ArrayList of messages returned to client
	 */
	public static Object callDcmInteraction(
		String mode,
		String commandCode,
		String paramString,
		HttpServletRequest request) {
		// An unrecognised mode invokes nothing and returns this empty list. mode must not be null,
		// because equals is called on it.
		Object result = new ArrayList();
		//	Convert string representation into array of single String parameters
		String[] params = convertToArray(paramString);
		if (mode.equals("switch")) {
			//	Switch component
			
			result = invokeWorkflowForSwitch(commandCode, params, request);
		} else if (mode.equals("loadBalancer")) {
			//	LoadBalancer component
			
			result = invokeWorkflowForLoadBalancer(commandCode, params, request);
		} else if (mode.equals("switchFabric")) {
			//	Switch fabric component
			result =
				invokeWorkflowForSwitchFabric(commandCode, params, request);
		} else if (mode.equals("router")) {
			//	Router component
			result = invokeWorkflowForRouter(commandCode, params, request);
		} else if (mode.equals("firewall")) {
			//	Firewall component
			
			result = invokeWorkflowForFirewall(commandCode, params, request);
		} else if (mode.equals("device")) {
			//	Device component
			result = invokeWorkflowForDevice(commandCode, params, request);
		} else if (mode.equals("maintenance")) {
			//	Maintenance handler component
			
			result = invokeMaintenanceHandler(commandCode, params, request);
		}
		return result;
	}
	
	/**
	 * @param paramString
	 *            String representation of parameters used by workflow, the
	 *            values separated by DELIMITER; "nullParam" stands for null
	 *  
	 */
	public static String[] convertToArray(String paramString) {
		//	simple tokenizer to divide the String into parameter value
		String[] params = null;
		StringTokenizer tokenizer = null;
		// StringTokenizer drops empty tokens, so "5__7" yields {"5","7"} and later positions
		// shift. A value that itself contains "_" is split into two parameters.
		tokenizer = new StringTokenizer(paramString, DELIMITER);
		int index	=	0;
		// An empty or delimiter-only string returns null rather than an empty array. Example:
		// "12_nullParam_3" gives {"12", null, "3"}.
		if (tokenizer != null && tokenizer.countTokens() > 0) {
			params = new String[tokenizer.countTokens()];
			while (tokenizer.hasMoreTokens()) {
				String currentToken = tokenizer.nextToken();
				if (currentToken.equals("nullParam")) {
					currentToken = null;
				}
				params[index++] = currentToken;
			}
		}
		return params;
	}
	
	/**
	 * This is main entry point for interaction with various DCM component
	 * proxies No decissions are made here .
	 * 
	 * @param commandCode
	 *            Command supported by component
	 * @param params
	 *            String[] representation of parameters used by workflow
	 * @return Object ArrayList  of messages returned to client
	 */
	public static Object invokeWorkflowForSwitchFabric(
		String commandCode,
		String[] params,
		HttpServletRequest request) {
		
		ArrayList messages= new ArrayList();
		
		String message ="";
		
		// Every handler expects the caller to have stored a Location under Location.LOCATION. It
		// is used for posting messages and errors and for building execution links.
		Location loc=(Location) ((ServletRequest) request).getAttribute(Location.LOCATION);
		
		try {
			ISwitchFabricComponentProxy switchFabricProxy =
				new SwitchFabricComponentProxy();
			//	Processed commandCode
			if (commandCode != null) {
		
				// Parameter positions are fixed per command. A missing or non-numeric value throws
				// an unchecked exception that the DcmInteractionException handler below does not
				// catch.
				if (commandCode.equals("createVlan")) {
					
					
					switchFabricProxy.createVLAN(
						new Integer(params[0]).intValue(),
						params[1],
						new Integer(params[2]).intValue(),
						new Integer(params[3]).intValue());
					// The fabric proxy calls keep no request id, so these messages carry no
					// execution link and the session's dcmRequest is left untouched.
					message	=
						"Your request for creating a VLAN for fabric will be processed";
					
				} else if (commandCode.equals("removeVlan")) {
					switchFabricProxy.removeVLAN(
						new Integer(params[0]).intValue(),
						new Integer(params[1]).intValue());
					message	=
						"Your request for removing VLAN from fabric will be processed";
					
				}
			}
		} catch (DcmInteractionException e) {
			loc.postException(log,e);
		   
		}
		
		   // After a DcmInteractionException, message is still "" and that empty string is
		   // returned as the only message.
		   messages.add(message);
		return messages;
	}
	
	/**
	 * This is main entry point for interaction with various DCM component
	 * proxies No decissions are made here .
	 * 
	 * @param commandCode
	 *            Command supported by component
	 * @param params
	 *            String[] representation of parameters used by workflow
	 * @return Object ArrayList  of messages returned to client
	 */
	public static Object invokeWorkflowForSwitch(
		String commandCode,
		String[] params,
		HttpServletRequest request) {
		
		ArrayList messages	=	new ArrayList();
		
		String message	=	"";
		
		Integer requestId = null;
		
		Location loc=(Location) ((ServletRequest) request).getAttribute(Location.LOCATION);
		
		
		// requestId stays null when commandCode matches no branch. checkInteraction then clears
		// any dcmRequest left in the session by an earlier command.
		try {
			ISwitchComponentProxy switchProxy = new SwitchComponentProxy();
	
			
			//	Processed commandCode
			if (commandCode != null) {
				if (commandCode.equals("turnPortOn")) {
					requestId	=	switchProxy.turnPortOn(
						new Integer(params[0]).intValue(),
						params[1],
						new Integer(params[2]).intValue());
						
					// The link is built only after the proxy call returns the id. If the execution
					// record does not exist yet, a referer-based retry link is used instead.
					message	=	"Your request for turning on the port will be processed ( RequestId: "+ requestId+" ) "+getLinkForExecution(requestId,loc);
					
				} else
					if (commandCode.equals("turnPortOff")) {

					
					requestId	=	switchProxy.turnPortOff(
						new Integer(params[0]).intValue(),
						params[1],
						new Integer(params[2]).intValue());
						
					message	=	"Your request for turning of the port will be processed ( RequestId: "+ requestId+" ) "+getLinkForExecution(requestId,loc);
					
				} else if (commandCode.equals("createVlan")) {
					requestId	=	switchProxy.createVLAN(
						new Integer(params[0]).intValue(),
						params[1],
						new Integer(params[2]).intValue(),
						new Integer(params[3]).intValue());
					message	=	"Your request for create VLAN will be processed ( RequestId: "+ requestId+" ) "+getLinkForExecution(requestId,loc);
					
				} else if (commandCode.equals("removeVlan")) {
					requestId	=	switchProxy.removeVLAN(
						new Integer(params[0]).intValue(),
						new Integer(params[1]).intValue());
					message	=	"Your request to remove VLAN will be processed ( RequestId: "+ requestId+" ) "+getLinkForExecution(requestId,loc);
					
					
				} else if (commandCode.equals("movePortToVlan")) {
					requestId	=	switchProxy.movePortToVLAN(
						new Integer(params[0]).intValue(),
						new Integer(params[1]).intValue(),
						new Integer(params[2]).intValue(),
						params[3],
						new Integer(params[4]).intValue());
					message	=	"Your request for moving port to VLAN will be processed ( RequestId: "+ requestId+" ) "+getLinkForExecution(requestId,loc);
					
				} else if (commandCode.equals("removeVlan")) {
					requestId	=	switchProxy.removeVLAN(					
						new Integer(params[0]).intValue(),
						new Integer(params[1]).intValue());
					message	=	"Your request to remove VLAN will be processed ( RequestId: "+ requestId+" ) "+getLinkForExecution(requestId,loc);
					

				}
				//	Check dcm interaction results
				checkInteraction(request,requestId);
				
				
				loc.postMessage(message);
			}
		} catch (DcmInteractionException e) {
			loc.postException(log,e);
		}
		loc.postMessage(message);
		messages.add(message);
		return messages;
	}
	
	/**
	 * This is main entry point for interaction with various DCM component
	 * proxies No decissions are made here .
	 * 
	 * @param commandCode
	 *            Command supported by component
	 * @param params
	 *            String[] representation of parameters used by workflow
	 * @return Obejct ArrayList  of messages returned to client
	 */
	public static Object invokeWorkflowForLoadBalancer(
		String commandCode,
		String[] params,
		HttpServletRequest request) {
		ArrayList messages= new  ArrayList();
		
		String message = "";
		
		Integer requestId	=	null;
		
		
		Location loc=(Location) ((ServletRequest) request).getAttribute(Location.LOCATION);
		
		try {
			ILoadBalancerComponentProxy loadBalancerProxy =
				new LoadBalancerComponentProxy();
			//	Processed commandCode
			if (commandCode != null) {
				if (commandCode.equals("createVirtualIP")) {
					// The form sends "-1" for no persistence. It is passed on as a null Integer,
					// while any other value is parsed as a number.
					Integer persistence	=	params[1].equals("-1")? null: new Integer(params[1]);
					
					requestId	=	loadBalancerProxy.createVirtualIP(
						new Integer(params[0]).intValue(),
						persistence,
						params[2],
						params[3],
						new Integer(params[4]).intValue(),
						new Integer(params[5]).intValue(),
						new Integer(params[6]).intValue(),
						params[7]
						);
						
					message	=	"Your request to create Virtual IP will be processed (RequestId: "+requestId+" )"+getLinkForExecution(requestId,loc);
					
				} else if (commandCode.equals("removeVirtualIP")) {
					requestId	=	loadBalancerProxy.removeVirtualIP(
						new Integer(params[0]).intValue(),
						new Integer(params[1]).intValue());
					
					message	=	"Your request to remove Virtual IP will be processed (RequestId: "+requestId+" )"+getLinkForExecution(requestId,loc);
					
				} else if (commandCode.equals("addServer")) {
					// Any value beginning with "null" is treated as no virtual IP and passed as
					// null.
					String dcmVirtualIP	=	params[4].startsWith("null")? null:params[4];
					requestId	=	loadBalancerProxy.addServer(
						new Integer(params[0]).intValue(),
						new Integer(params[1]).intValue(),
						new Integer(params[2]).intValue(),
						new Integer(params[3]).intValue(),
						dcmVirtualIP,
						new Integer(params[5]).doubleValue(),
						new Integer(params[6]).intValue());
					message	=	"Your request to add server to Virtual IP will be processed (RequestId: "+requestId+" )"+getLinkForExecution(requestId,loc);
						
				} else if (commandCode.equals("removeServer")) {
					requestId	=	loadBalancerProxy.removeServer(
						new Integer(params[0]).intValue(),
						new Integer(params[1]).intValue(),
						new Integer(params[2]).intValue());
					message	=	"Your request to remove server from Virtual IP will be processed (RequestId: "+requestId+" )"+getLinkForExecution(requestId,loc);
						
				}
				//	Check dcm interaction results
				checkInteraction(request,requestId);
			
				loc.postMessage(message);
			}
		} catch (DcmInteractionException e) {
			loc.postException(log,e);
		
		}
		loc.postMessage(message);
		messages.add(message);
		return messages;
	}
	
	/**
	 * This is main entry point for interaction with various DCM component
	 * proxies No decissions are made here .
	 * 
	 * @param commandCode
	 *            Command supported by component
	 * @param params
	 *            String[] representation of parameters used by workflow
	 * @return Object ArrayList  of mesages returned to client
	 */
	public static Object invokeWorkflowForRouter(
		String commandCode,
		String[] params,
		HttpServletRequest request) {
		ArrayList messages= new ArrayList();
		
		String message = "";
		
		Integer requestId	=	null;
		Location loc=(Location) ((ServletRequest) request).getAttribute(Location.LOCATION);
		try {
			IRouterComponentProxy switchProxy = new RouterComponentProxy();
			//	Processed commandCode
			if (commandCode != null) {
				if (commandCode.equals("createRoute")) {
					requestId = switchProxy.createRoute(
						new Integer(params[0]).intValue(),
						new Integer(params[1]).intValue(),
						new Integer(params[2]).intValue(),
						params[3]);
						
					message = "Your request for creating a connection will be processed (RequestId: "+requestId+" )"+getLinkForExecution(requestId,loc);
					
				} else if (commandCode.equals("removeRoute")) {
					requestId = switchProxy.removeRoute(
						new Integer(params[0]).intValue(),
						new Integer(params[1]).intValue());
					message = "Your request for removing a connection will be processed "+getLinkForExecution(requestId,loc);
					
				}
				checkInteraction(request,requestId);
				
				loc.postMessage(message);
			}
		} catch (DcmInteractionException e) {
			loc.postException(log,e);
		
		}
		messages.add(message);
		return messages;
	}
	
	/**
	 * This is main entry point for interaction with various DCM component
	 * proxies No decissions are made here .
	 * 
	 * @param commandCode
	 *            Command supported by component
	 * @param params
	 *            String[] representation of parameters used by workflow
	 * @return Object ArrayList  of mesages returned to client
	 */
	public static Object invokeWorkflowForFirewall(
		String commandCode,
		String[] params,
		HttpServletRequest request) {
		ArrayList messages= new ArrayList();
		
		String message = "";
		
		 
		Location loc=(Location) ((ServletRequest) request).getAttribute(Location.LOCATION);
		
		try {
			IFirewallComponentProxy firewallProxy =
				new FirewallComponentProxy();
			//	Processed commandCode
			if (commandCode != null) {
				if (commandCode.equals("createConnection")) {
					// ConnectionHandler reads params and drives the proxy itself. It may throw
					// DataCenterException, which is caught separately below.
					ConnectionHandler.processCreateVlansConnection(params,loc,firewallProxy);
					message =
						"Your request for creating a connection between two subnets will be processed";
					
				} else if (commandCode.equals("removeACL")) {
					firewallProxy.removeACL(
						new Integer(params[0]).intValue(),
						new Integer(params[2]).intValue());
					message =
						"Your request for removing an ACL will be processed";
					
				} else if (commandCode.equals("enableACL")) {
					firewallProxy.enableACL(
						new Integer(params[0]).intValue(),
						new Integer(params[1]).intValue(),
						new Integer(params[2]).intValue(), 1);
					message  =
						"Your request to enable an ACL will be processed";
						
				} else if (commandCode.equals("desableACL")) {
					firewallProxy.disableACL(
						new Integer(params[0]).intValue(),
						new Integer(params[1]).intValue(),
						new Integer(params[2]).intValue());
					message = "Your request for disabling an ACL will be processed";
						
				}
				// The firewall calls keep no request id, so checkInteraction is not called and the
				// session's dcmRequest is left unchanged.
				loc.postMessage(message);

				
			}
		} catch (DcmInteractionException e) {
			loc.postException(log,e);
		
		}catch(DataCenterException e){
			loc.postException(log,e);
				
		}
		messages.add(message);
		return messages;
	}
	
	/**
	 * This is main entry point for interaction with various DCM component
	 * proxies No decissions are made here .
	 * 
	 * @param commandCode
	 *            Command supported by component
	 * @param params
	 *            String[] representation of parameters used by workflow
	 * @return Object ArrayList  of mesages returned to client
	 */
	public static Object invokeWorkflowForDevice(
		String commandCode,
		String[] params,
		HttpServletRequest request) {
		ArrayList messages= new ArrayList();
		
		 String message = "";
		 
		 Location loc=(Location) ((ServletRequest) request).getAttribute(Location.LOCATION);
		
		 Integer requestId	=	null;
		 
		try {
			IDeviceComponentProxy deviceProxy = new DeviceComponentProxy();
			//	Processed commandCode
			if (commandCode != null) {
				if (commandCode.equals("hardwareReboot")) {
					
					requestId	=	deviceProxy.hardwareReboot(new Integer(params[0]).intValue());
					message = "Your request for device hardware reboot will be processed<BR> Please see execution details (request id: "+requestId+")"+getLinkForExecution(requestId,loc);
					
				} else if (commandCode.equals("softwareReboot")) {
					// This uses the proxy's synchronous software reboot variant, yet the message
					// still promises later processing and links to the execution.
					requestId = deviceProxy.softwareRebootSync(new Integer(params[0]).intValue());
					message = "Your request for device software reboot will be processed<BR> Please see execution details (request id: "+requestId+")"+getLinkForExecution(requestId,loc);
						
				} else if (commandCode.equals("initialize")) {
					requestId	=	deviceProxy.initialize(		new Integer(
					params[0]).intValue());
					message = "Your request for device initialize will be processed<BR> Please see execution details (request id: "+requestId+")"+getLinkForExecution(requestId,loc);
						
				}
				
				//	Check dcm interaction results
				checkInteraction(request,requestId);
				
				loc.postMessage(message);
				
			}
		} catch (DcmInteractionException e) {
			loc.postException(log,e);
		}
		
		messages.add(message);
		
		return messages;
	}
	
	/**
	 * This is main entry point for interaction maintenance handler No decissions are made here .
	 * 
	 * @param commandCode
	 *            Command supported by component
	 * @param params
	 *            String[] representation of parameters used by workflow
	 * @return Object ArrayList  of messages returned to client
	 */
	public static Object invokeMaintenanceHandler(
		String commandCode,
		String[] params,
		HttpServletRequest request) {
		ArrayList messages= new ArrayList();
		
		 
		String message	=	"";
		
		Location loc=(Location) ((ServletRequest) request).getAttribute(Location.LOCATION);
		try {
				//	Processed commandCode
				if (commandCode != null) {
					if (commandCode.equals("toMaintenance")) {
					
					// Maintenance mode changes return no request id, so the session's dcmRequest
					// is never set or cleared by this handler.
					EffectiveModeProxy mp	=	new EffectiveModeProxy();
					mp.setMaintenanceMode(new Integer(params[0]).intValue(),true);
						
					message = "Your request for moving the device in  maintenance has been processed";
					
				} else if (commandCode.equals("outFromMaintenance")) {
					EffectiveModeProxy mp	=	new EffectiveModeProxy();
					mp.setMaintenanceMode(new Integer(params[0]).intValue(),false);
					message = "Your request for taking the device out of maintenance has been processed";
						
				}
			}
		} catch (Exception e) {
			loc.postException(log,e);
		}
		
		messages.add(message);
		
		return messages;
	}
	
	/**
	 * 
	 * This method checks if the request handled by DCMINteraction layer
	 * If request is handeled by DCM interaction then store attribute in session
	 * Otherwise remove request attribute in the session
	 * 
	 * @param requestId
	 */	
	public static void checkInteraction (HttpServletRequest request,Integer requestId){
		// The session keeps only the most recent request id. A command that produced no id removes
		// the marker left by the previous one.
		if ( requestId != null){
			request.getSession().setAttribute(DcmInteractionHandler.DCM_REQUEST,requestId);
		} else if (request.getSession().getAttribute(DcmInteractionHandler.DCM_REQUEST)!=null){
			request.getSession().removeAttribute(DcmInteractionHandler.DCM_REQUEST);
		}
	}
	
	
	/**
	 * Builds an HTML link to the details of the workflow execution started
	 * by the given request. If no execution is found yet, links back to the
	 * referring page; without a referer an empty string is returned.
	 * 
	 * @param requestId
	 */	
	public static String getLinkForExecution (Integer requestId,Location location){
		
		WorkflowExecution wfe	=	null;
		
		// The execution lookup runs only when both a request id and a Location are available.
		if ( requestId != null && location != null){
			
			wfe	=	WorkflowExecution.retrieveByRequestId(requestId);
		}
		
		// The execution may not be recorded yet right after submission. In that case the link
		// points back to the referring page with showExecution=true so the user can reload and
		// retry.
		if ( wfe !=null){
		
				// The execution id is passed both through getActionURL and as the
				// workflowExecutionId query parameter.
				return "<A  HREF=\""+location.getActionURL("execution-details", "workflowExecution", wfe.getId())+
					   "&workflowExecutionId="+wfe.getId()+"\">"+location.getIcon("start","Execution id "+wfe.getId())+"</A>";
			
		} else if (location.getRequest().getHeader("referer") !=null ){
					
					//	Construct link using referer value
		
					return  "<A  HREF=\""+escapeHtml(location.getRequest().getHeader("referer"))+"&showExecution=true"+"\">"+location.getIcon("start","Initializing. Please try again")+"</A>";
					
			
		}else {
			// With no execution found and no referer header, the message carries no link at all.
			return "";
		}				
	}
	
	//	Escapes characters that would break out of an HTML attribute value
	private static String escapeHtml(String value) {
		// Entities are longer than the characters they replace, so the buffer may grow past this
		// initial capacity. Example: a"b<c becomes a&quot;b&lt;c.
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
