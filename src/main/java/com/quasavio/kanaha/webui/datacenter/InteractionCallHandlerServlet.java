/*
 * Carries out data center actions sent from the web UI against the object held in the request's
 * Location. These actions open views, toggle maintenance mode, start interactions through EJB
 * proxies, move switch ports or systems onto VLANs in batches, and clear failed, locked or cluster
 * state from DCM objects. doGet reads actionId and routes to one private handler, and the handlers
 * report to the user through Location messages and exceptions instead of throwing. Only the view
 * action yields its own redirect target; the other actions post their text and redirect back to
 * the referer, or print the text as the response body when there is no referer header.
 */
package com.quasavio.kanaha.webui.datacenter;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.util.Evaluator;
import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.DeviceComponentProxy;
import com.quasavio.ejb.dcm.interaction.IDeviceComponentProxy;
import com.quasavio.ejb.dcm.interaction.ISwitchComponentProxy;
import com.quasavio.ejb.dcm.interaction.SwitchComponentProxy;
import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.ejb.resource.ClusterManagerProxy;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.WorkflowTransition;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.URL;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 *  This servlet is to handle action invoking during interactions.
 *
 */
public class InteractionCallHandlerServlet extends javax.servlet.http.HttpServlet {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"+
												"5724-F75\n"+
												"(C) Copyright Example Vendor Inc.  2003\n"+
												"All Rights Reserved\n"+
												"US Government Users Restricted Rights -Use, duplication or \n"+
												"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	/**
	 * Shared logger, also used by the static checkSecurityAssociation.
	 */
	static private Logger log = Logger.getLogger(InteractionCallHandlerServlet.class.getName());

	/**
	 * Request parameter naming the RequestDomain used by the interaction action; when it is
	 * absent, the operation parameter selects one of the three maintenance operations below.
	 */
	public static final String LOGICAL_OPERATION = "logicalOperation";
	public static final String OPERATION = "operation";
	/**
	 * Prefix of the positional argument parameters: param1, param2 and so on feed argument
	 * positions 0, 1 and onward.
	 */
	public static final String PARAM = "param";
    /**
     * Values of the operation parameter that interaction handles when no logical operation is
     * given.
     */
    public static final String REMOVE_FAILED_STATE = "removeFailedState";
    public static final String UNLOCK_DCM_OBJECT = "unlockDcmObject";
    public static final String REMOVE_CLUSTER_ASSOCIATION = "removeClusterAssociation";

    /**
	 * Main doGet method.
	 * Handles interaction requests.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException {

		// Every handler depends on this Location for the target object and for posting messages,
		// so the request must already carry it.
		Location loc = (Location) req.getAttribute(Location.LOCATION);
		String result = null;
		String message = "";
		String action = req.getParameter("actionId");

		// result stays null for every action except view, and that decides whether the referer
		// redirect below is used.
		if ("view".equals(action)) {
			result = view(loc);
		} else if ("maintenance".equals(action)) {
			if (maintenance(loc)) {
				String doing = "";
				String value = req.getParameter("maintenance");
				if (value != null) {
					// Boolean.valueOf is true only for "true", ignoring case, so any other value
					// reads as moving out of maintenance; a missing parameter leaves the phrase
					// empty.
					doing = Boolean.valueOf(value).booleanValue() ? "to" : "out of";
				}
				message = loc.getDataSource().getName(loc.getObject())
							+ " successfully moved " + doing + " maintenance";
			}
		} else if ("interaction".equals(action)) {
			message = interaction(loc);
		} else if ("batch".equals(action)) {
			message = batch(loc);
		} else if ("interact".equals(action) && req.getParameter(OPERATION)!=null) {
		    try{
		        Integer id = handleInteraction(req.getParameter(OPERATION), req.getParameter("component"), loc);
		        loc.postMessage("Your request will be proccessed " +
		                "(RequestId: " + id + " )" + DcmInteractionHandler.getLinkForExecution(id, loc));
		        DcmInteractionHandler.checkInteraction(req, id);
		    }
		    catch(DcmInteractionException de){
		        loc.postException(log, de);
		    }
		    catch(EJBException ee){
		        // The EJB failure is reported through its cause's message when there is one.
		        checkSecurityAssociation(ee, loc);
		    }
		}
		// When no view URL was built, the collected message is posted first so that it appears on
		// the page the user returns to.
		if (result == null) {
			if (message != null) {
				loc.postMessage(message);
			}
			result = req.getHeader("referer");
		}
		if(result != null) {
			resp.sendRedirect(result);
		} else {
			// Without a referer, as with a scripted call, the message text is the whole response
			// body.
			resp.setContentType("text/plain");
			resp.getWriter().print(message);
		}
	}

	/**
	 * Puts the target DcmObject into or out of maintenance mode according to the maintenance
	 * parameter and flags the context tree as updated. It returns true only on success; a failure
	 * is posted to the Location and yields false, so doGet adds no success message.
	 */
	private boolean maintenance(Location loc) {
		Object target = loc.getObject();

		if(target instanceof DcmObject){
				try {
					DcmObject dcmObject = (DcmObject)target;
					EffectiveModeProxy effmModeProxy = new EffectiveModeProxy();
					effmModeProxy.setMaintenanceMode(
							dcmObject.getId(),
							Boolean.valueOf(
							loc.getRequest().getParameter("maintenance")));
						loc.getContext().setTreeUpdated(true);
						return true;
				} catch (EJBException ee){
					checkSecurityAssociation(ee, loc);
					return false;
				} catch (Exception e) {
					loc.postException(log, ErrorCode.uiUnexpectedUIError, e);
					return false;
				}
			}

		// Reached only for targets that are not DcmObjects, including a null target.
		loc.postMessage("Toggle maintenance not possible to be invoked" +
		                "on an object which is not DcmObject");
		return false;
	}

	/**
	 * Builds the URL for the action named by the view parameter, which defaults to "view". Because
	 * of String.valueOf, a URL that failed to build comes back as the text "null" and never as
	 * Java null.
	 */
	private String view(Location loc) {
		String actionId = loc.getRequest().getParameter("view");
		if (actionId == null) {
			actionId = "view";
		}
		URL url = null;
		// For a workflow transition the link points at the command behind it, and a single-use
		// SimpleCommand is replaced by its driver type.
		if (loc.getObject() != null && loc.getObject() instanceof WorkflowTransition) {
			try {
			    JDBPersistentObject command = ((WorkflowTransition) loc.getObject()).getCommandSubType();
			    if (command instanceof SimpleCommand && ((SimpleCommand) command).isSingleUse()) {
			        command = ((SimpleCommand) command).getDriverType();
			    }
				url = loc.getActionURL(actionId, command);
			} catch (ObjectViewApplicationException e) {
				loc.postException(log, e);
			} catch (SQLException e) {
				loc.postException(log, e);
			}
		} else {
			url = loc.getActionURL(actionId);
		}
		return String.valueOf(url);
	}

	/**
	 * Starts a data center interaction defined by a RequestDomain, whose argument descriptors,
	 * proxy class name and method name drive a reflective call. It returns a success line, a
	 * cleaned error text taken from the session, or null when neither exists. Without a logical
	 * operation it runs one of the maintenance operations instead and returns the empty string.
	 */
	private String interaction(Location loc) {
		String result = "";
		String op = loc.getRequest().getParameter(LOGICAL_OPERATION);
		if (op != null) {
			try {
				RequestDomain domain = RequestDomain.retrieveByName(op);
				// The domain is cast to Command to read its argument descriptors, and index i of
				// this Vector is used as argument position i.
				Vector descriptors = ((Command) domain).getCommandVariableDescriptors(
						"ARGUMENT_POSITION");
				Object[] args = new Object[descriptors.size()];
				for (int i = args.length - 1; i >= 0; i--) {
					CommandVariableDescriptor variable = (CommandVariableDescriptor) descriptors.get(i);
					// Argument 0 is the target object's id when an object is selected; otherwise,
					// and for every later position, the value comes from param(i+1). With three
					// descriptors and a target, the arguments are [targetId, param2, param3].
					String value = i == 0 && loc.getObject() != null
										? loc.getDataSource().getId(loc.getObject()).toString()
										: loc.getRequest().getParameter(PARAM + (i + 1));
					// Empty strings become null before the descriptor converts them.
					if (value == null ||  value.length() == 0) {
						value = null;
					}
					args[i] = variable.getObjectValueFromString(value);
				}
				// The proxy class is created through its no-argument constructor, and its method
				// is invoked by name through Evaluator.
				Object proxy = Class.forName(domain.getEjbInteractionProxy()).newInstance();
				Object id = Evaluator.eval(
								proxy,
								domain.getEjbInteractionMethod(),
								args,
								null);
				return "A data center interaction #" + id + " is initiated successfully.";
			} catch (ClassNotFoundException e) {
				loc.postException(log, e);
			} catch (IllegalAccessException e) {
				loc.postException(log, e);
			} catch (InstantiationException e) {
				loc.postException(log, e);
			} catch (InvocationTargetException e) {
				// The wrapped exception is what the proxy method itself threw, so that one is
				// shown to the user while the wrapper still goes to the log.
				Throwable t = e.getTargetException();
				if (t != null) {
					log.error(e, e);
					loc.postException(log, t);					
				} else {
					loc.postException(log, e);
				}
			} catch (NoSuchMethodException e) {
				loc.postException(log, e);
			} catch (DeploymentException e) {
				loc.postException(log, e);
			} catch (ObjectViewApplicationException e) {
				loc.postException(log, e);
			} catch (SQLException e) {
				loc.postException(log, e);
			}

			// Reached only after a failure; the detailed message left in the session under
			// tcErrorMessage is removed here, so it is shown only once.
			HttpSession session =  loc.getRequest().getSession();
			result = (String)session.getAttribute("tcErrorMessage");
			session.removeAttribute("tcErrorMessage");
			if (result != null){
				 // Strips simple HTML from the message, using a tokenizer that also returns the <
				 // and > delimiters. <BR> becomes a newline, <B> and </B> vanish, and any other
				 // tag is copied back, so "Failed<BR><B>disk</B>" becomes "Failed\ndisk".
				 StringTokenizer tk = new StringTokenizer(result, "<>", true);
				 boolean tag = false;
				 StringBuffer sb = new StringBuffer();
				 while(tk.hasMoreTokens()) {
					String t = tk.nextToken();
					if ("<".equals(t) && !tag){
						tag=true;
					} else if (">".equals(t) && tag){
						tag=false;
					} else if (tag) {
						if ("BR".equals(t)) {
							sb.append('\n');
						} else if(!"B".equals(t) && !"/B".equals(t)) {
							// Leaving tag mode here makes the following > count as plain text, so
							// "<i>" comes out as "<i>".
							sb.append("<").append(t);
							tag=false;
						}
					} else {
						sb.append(t);
					}
				 }
				return sb.toString();
			}
		} else{
			String operation = loc.getRequest().getParameter(OPERATION);
			if(UNLOCK_DCM_OBJECT.equals(operation)){
				unlockDcmObject(loc);
			}
			else  if(REMOVE_FAILED_STATE.equals(operation)){
				removeFailedState(loc);
			}
			else  if(REMOVE_CLUSTER_ASSOCIATION.equals(operation)){
				removeClusterAssociation(loc);
			}
		}
		return result;
	}

	/**
	 * Moves items onto VLANs from paired request parameters from0/to0, from1/to1 and so on,
	 * stopping at the first index that lacks either one. Each node id splits into a type name and
	 * a numeric id, and only pairs whose target is a VLAN are acted on. A switch port source is
	 * moved directly, while any other source is first resolved to its single connected port.
	 * Returns a count summary when no errors were collected, otherwise only the error list.
	 */
	private String batch(Location loc) {
		StringBuffer errors = new StringBuffer();
		SwitchPort sport = null;
		String toNode = null;
		String fromNode = null;
		int i = 0;
		int success = 0;
		// The i++ sits in the second lookup so that both names of a pair share one index; with two
		// full pairs the loop runs twice and ends with i at 2, the total reported below.
		while ((fromNode = loc.getRequest().getParameter("from" + i)) != null
				&& (toNode = loc.getRequest().getParameter("to" + i++)) != null) {
			String[] from = Location.splitNodeId(fromNode);
			String[] to = Location.splitNodeId(toNode);
			try {
				int fromId = Integer.parseInt(from[1]);
				int toId = Integer.parseInt(to[1]);
				// Pairs whose target is not a VLAN are skipped but still count toward i.
				if (DcmObjectType.VLAN.getName().equals(to[0])) {
					if (DcmObjectType.SWITCH_PORT.getName().equals(from[0])) {
						sport = ((CommonUC)loc.getContext().getDataCenter()).findSwitchPort(fromId);
					    if (movePortToVlan(loc, toId, sport, errors)) {
							success++;
					    }
					} else {
						if (moveSystemToVlan(loc, toId, fromId, from, errors)) {
							success++;
						}
					}
				}
			} catch (NumberFormatException e) {
				// A non-numeric id skips the pair without any error entry.
				log.debug("Ignored exception", e);
			}
		}
		if (errors.length() == 0) {
			return errors.append(success).append(" of ").append(i).append(" requests processed successfully.")
				.toString();
		} else {
			return new StringBuffer().append("\nErrors occured:\n").append(errors).toString();
		}
	}

	/**
	 * Resolves a system to the switch port it is connected to and moves that port, which works
	 * only when exactly one port is connected. Otherwise it appends one error line saying the
	 * system was not found, is connected to no port, or is connected to several.
	 */
	private boolean moveSystemToVlan(Location loc, int newVlanId, int systemId, String[] from, StringBuffer errors) {
		UserInterfaceUC dc = loc.getContext().getDataCenter();
		Collection ports = dc.findPortsByConnectedSystemId(systemId);
		if (ports.size() == 1) {
			SwitchPort sport = (SwitchPort) ports.iterator().next();
			return movePortToVlan(loc, newVlanId, sport, errors);
		} else {
			UIException e = null;
			DcmObject system = ((CommonUC)dc).findManagedSystem(systemId);
			if (system == null) {
				String kind = from[0];
				// Uppercases the first letter of the type name for the message, so "abc" becomes
				// "Abc".
				kind = new StringBuffer().append(Character.toUpperCase(kind.charAt(0)))
									.append(kind.substring(1))
									.toString();
				e = new UIException(ErrorCode.uiManagedSystemNotFound, new String[]{kind, from[1]});
			} else if(ports.size() == 0) {
				e = new UIException(ErrorCode.uiNotConnectedToAnyPorts,
						new String[]{system.getObjectType().getDescription(), system.getName()});
			} else {
				e = new UIException(ErrorCode.uiNotClearWhichPort,
						new String[]{system.getObjectType().getDescription(),
							system.getName(), String.valueOf(ports.size())});
			}
			errors.append(e.getMessage()).append('\n');
			return false;
		}
	}

	/**
	 * Asks the switch proxy to move the port to the new VLAN, passing -1 as the current VLAN when
	 * the port has none. A DcmInteractionException is appended to errors and logged, giving false.
	 */
	private boolean movePortToVlan(Location loc, int newVlanId, SwitchPort sport, StringBuffer errors) {
		ISwitchComponentProxy proxy = new SwitchComponentProxy();
		try {
			proxy.movePortToVLAN(
					((Nic) sport).getSystemId(),
					sport.getVlanId() == null ? -1 : sport.getVlanId().intValue(),
					newVlanId,
					sport.getModuleName(),
					sport.getPortNumber());
		    return true;
		} catch (DcmInteractionException e) {
			errors.append(e.getMessage()).append('\n');
			log.error(e.getLogString());
		}
		return false;
	}

	/**
	 * Handles interaction.
	 * Returns the Id of the workflow running for the interaction or null if the operation is not handled.
	 */
	public Integer handleInteraction(String operation, String component, Location loc) throws  DcmInteractionException{

		Object target = loc.getObject();
		Integer workflowId = null;
		// A target that is not a DcmObject, or any component other than Device, leaves the id
		// null.
		if(target != null && target instanceof DcmObject){
			int sys_id=((DcmObject)target).getId();

			//------------------------Component---Device---------------
			if(component!=null && component.equals("Device")){
				IDeviceComponentProxy dcProxy = new DeviceComponentProxy();
				// The outlet operations map to powerOff and powerOn, and a software reboot uses
				// the proxy's synchronous call; an unknown operation returns null.
				if (operation.equals("hardwareReboot")){
					workflowId=dcProxy.hardwareReboot(sys_id);
		   		}else if (operation.equals("softwareReboot")){
		   			workflowId=dcProxy.softwareRebootSync(sys_id);
		   		}else if (operation.equals("initialize")){
		   			workflowId=dcProxy.initialize(sys_id);
		   		}else if (operation.equals("turnOutletOff")){
		   			workflowId=dcProxy.powerOff(sys_id);
		   		}else if (operation.equals("turnOutletOn")){
		   			workflowId=dcProxy.powerOn(sys_id);
		   		}
		   	}
		}
		return workflowId;

	}

    /**
     * Reports an EJB failure, showing the cause's message to the user when there is one.
     */
    public static void checkSecurityAssociation(EJBException ee, Location loc) {
        // With a cause, the user sees the cause's message and the full exception goes only to the
        // log; without a cause, the EJBException itself is posted.
        if(ee.getCausedByException() != null){
            loc.postErrorMessage(ee.getCausedByException().getMessage());
            UIException exception = new UIException(ErrorCode.uiUnexpectedUIError, ee.getMessage(), ee);
            log.error(exception.getLogString());
            }else{
                UIException exception = new UIException(ErrorCode.uiUnexpectedUIError, ee.getMessage(), ee);
                loc.postException(log, exception.getErrorCode(), exception);
            }
    }

    /**
     * Method to remove failed state from server
     * @param loc
     */
    private void removeFailedState(Location loc) {
        // Does nothing unless the id names a Server flagged as failed; the flag is cleared on the
        // object and then saved through updateServer.
        int serverId = com.quasavio.kanaha.webui.RequestHelper.getIntAttributeOrParam("objectId", loc.getRequest());

        UserInterfaceUC dc =  UCFactory.newUserInterfaceUC();
        DcmObject server = ((CommonUC)dc).findDcmObject(serverId);
        if(server == null || !(server instanceof Server) || !((Server)server).isFailed()){
            return;
        }else{
            Server serverObj = (Server)server;
            try {
                serverObj.setFailed(false);
                dc.updateServer(serverObj);
                // post a message about operation performed
                loc.postMessage("Removed failed status for "+serverObj.getName()+" in the database");
            } catch (DataCenterException e){
                UIException exception = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
                loc.postException(log, exception.getErrorCode(), exception);
                return;
            }
        }
    }

    /**
     * Remove cluster association for server
     * @param loc
     */
    private void removeClusterAssociation(Location loc) {
        // Only a Server with a cluster id is handled; the cluster manager proxy removes it, and an
        // ObjectNotFoundException is posted as an unexpected UI error.
        int serverId = com.quasavio.kanaha.webui.RequestHelper.getIntAttributeOrParam("objectId", loc.getRequest());

        UserInterfaceUC dc =  UCFactory.newUserInterfaceUC();
        DcmObject server = ((CommonUC)dc).findDcmObject(serverId);
        if(server == null || !(server instanceof Server) || ((Server)server).getClusterId()==null){
            return;
        }else{
            Server serverObj = (Server)server;
            try{
                ClusterManagerProxy clusterManager = new ClusterManagerProxy();
                clusterManager.removeServer(((DcmObject)serverObj).getId());
                loc.postMessage("Removed cluster association for server "+serverObj.getName());
            }catch (ObjectNotFoundException e){
                UIException exception = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
                loc.postException(log, exception.getErrorCode(), exception);
            }
        }
    }

    /**
     * Unlock object in the database
     * @param loc
     */
    private void unlockDcmObject(Location loc) {
        // Unlike the other two operations, this one unlocks any DcmObject type, and objects
        // without a lockedUntil value are left alone.
        int serverId=com.quasavio.kanaha.webui.RequestHelper.getIntAttributeOrParam("objectId", loc.getRequest());

        UserInterfaceUC dc =  UCFactory.newUserInterfaceUC();
        DcmObject server = dc.findDcmObject(serverId);
        if(server == null || server.getLockedUntil() == null) {
            return;
        }else{
            try {
                // Clearing lockedUntil and then saving through updateDcmObject writes the unlock
                // to the database.
                server.setLockedUntil(null);
                dc.updateDcmObject(server);
                loc.postMessage("Object "+server.getName()+" was unlocked in the database");
            } catch (DataCenterException e){
                UIException exception = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
                loc.postException(log, exception.getErrorCode(), exception);
                return;
            }
        }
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
