/*
 * Handles the web form for one interface card port. perform picks a redirect target from the
 * current object's type, then saves (create or update), deletes, or loads the port into the form.
 * Saving writes the port through the data center's UserInterfaceUC and relinks a protocol end
 * point to the port. It also creates, replaces or drops a connection to a port on the selected
 * connected system, finding or creating that system's card and port as needed. Problems that stop
 * a connection are posted as messages on the Location rather than thrown.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.InterfaceCard;
import com.quasavio.kanaha.datacentermodel.InterfaceCardPort;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.PortConnection;
import com.quasavio.kanaha.datacentermodel.PortType;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.TerminalServer;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.URL;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InterfaceCardPortAction extends BaseChildAction {
	public static final String IBM_COPYRIGHT= 
		"Licensed Materials - Property of Example Corp\n5724-F75\n" +
		"(C) Copyright Example Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Builds a new port from the form's card, type, number and speed, and stores it. The id the
	 * store returns is then used to link the chosen protocol end point. A connection is made only
	 * when a connected system was selected (not NULL_ID). It goes to a free serial port on that
	 * system, as chosen by createNewConnection.
	 */
	protected void createObject(Location location, BaseForm form) throws DataCenterException {
		InterfaceCardPortForm interfaceCardPortForm=(InterfaceCardPortForm)form;
		InterfaceCardPort interfaceCardPort=new InterfaceCardPort();
		UserInterfaceUC uc=(UserInterfaceUC)location.getContext().getDataCenter();
		interfaceCardPort.setInterfaceCardId(interfaceCardPortForm.getInterfaceCardId());
		interfaceCardPort.setPortType(interfaceCardPortForm.getInterfaceCardPortType());
		interfaceCardPort.setPortNumber(interfaceCardPortForm.getInterfaceCardPortNumber());
		interfaceCardPort.setSpeed(interfaceCardPortForm.getSpeed());
		int portId = uc.createInterfaceCardPort(interfaceCardPort);
		solveProtocolEndPointAssociation(interfaceCardPortForm, portId, uc);
		int connectedSystemId = interfaceCardPortForm.getConnectedSystemId();
		if (connectedSystemId != InterfaceCardPortForm.NULL_ID)  {
			createNewConnection(portId, connectedSystemId, location);
		}

	}	
	
	
	/**
	 * Only the speed is taken from the form; an existing port keeps its stored card, type and
	 * number. If no port has the form's object id, nothing is written and no end point or
	 * connection is touched.
	 */
	protected void updateObject(Location location, BaseForm form) throws DataCenterException {
		InterfaceCardPortForm interfaceCardPortForm=(InterfaceCardPortForm) form;
		UserInterfaceUC uc=(UserInterfaceUC)location.getContext().getDataCenter();
		InterfaceCardPort interfaceCardPort=uc.findInterfaceCardPortByPortId(interfaceCardPortForm.getObjectId());
		if(interfaceCardPort!=null){
			interfaceCardPort.setSpeed(interfaceCardPortForm.getSpeed());
			uc.updateInterfaceCardPort(interfaceCardPort);
			solveProtocolEndPointAssociation(interfaceCardPortForm, interfaceCardPort.getPortId(), uc);
			solveConnection(interfaceCardPortForm, location);

		}
	}


	/**
	 * Removes what refers to the port before the port itself: the protocol end point's link is
	 * cleared first, then the connection using the port is deleted, and only then the port. This
	 * order leaves no end point or connection pointing at a deleted port.
	 */
	protected void deleteObject(Location location, BaseForm form) throws DataCenterException {
		UserInterfaceUC uc=(UserInterfaceUC)location.getContext().getDataCenter();
		 
		int portId = form.getId();
		
		//Find the PEP associated with that particular port
		ProtocolEndPoint pep = ((CommonUC)uc).findProtocolEndPointByInterfaceCardPort(portId);
		if (pep != null)  {
			pep.setIcPortId(null);
			((CommonUC)uc).updateProtocolEndPoint(pep);
		}
				
		//Find any connections associated with this port...
		PortConnection connection = uc.findPortConnectionByPortId(portId);
		if (connection != null)  {
			uc.deletePortConnection(connection.getConnectionId());
		}
		uc.deleteInterfaceCardPort(portId);
	}
	 
	/**
	 * Fills the form from the stored port. When another port is connected to it, that port's id,
	 * number and type are copied too; otherwise the connected fields keep their current values.
	 */
	protected void objectToForm(Location location, BaseForm portform) throws DataCenterException {
		InterfaceCardPortForm interfaceCardPortForm=(InterfaceCardPortForm)portform;
		UserInterfaceUC uc=(UserInterfaceUC)location.getContext().getDataCenter();
		InterfaceCardPort interfaceCardPort = uc.findInterfaceCardPortByPortId(interfaceCardPortForm.getId());
		interfaceCardPortForm.setInterfaceCardPortNumber(interfaceCardPort.getPortNumber());
		interfaceCardPortForm.setInterfaceCardPortType(interfaceCardPort.getPortType());
		interfaceCardPortForm.setInterfaceCardId(interfaceCardPort.getInterfaceCardId());
		interfaceCardPortForm.setSpeed(interfaceCardPort.getSpeed());
		//Connection Details
		InterfaceCardPort connectedInterfaceCardPort = ((CommonUC)uc).findPortByConnectedPort(interfaceCardPortForm.getId());
		if (connectedInterfaceCardPort != null)  {
			interfaceCardPortForm.setConnectedPortId(connectedInterfaceCardPort.getPortId());
			interfaceCardPortForm.setConnectedPortNumber(connectedInterfaceCardPort.getPortNumber());
			interfaceCardPortForm.setConnectedPortType(connectedInterfaceCardPort.getPortType());
		}
	}


	protected String getActionName() {
		return "edit-interfaceCardPort";
	}

	/**
	 * Links the given port to a serial port on the destination system's first card, which is
	 * created if the system has none. A result of -1 means every serial port on that card is
	 * taken; then no connection is made, and the user has already been sent a message.
	 */
	private void createNewConnection(int portId, int destinationSystemId, Location location) throws DataCenterException  {
		UserInterfaceUC uc=(UserInterfaceUC)location.getContext().getDataCenter();
		int interfaceCardId = checkForInterfaceCard(destinationSystemId, uc);
		int destinationPortId = checkForInterfaceCardPort(interfaceCardId, location);
		if (destinationPortId != -1)  {
			PortConnection connection = new PortConnection();
			connection.setPortId1(portId);
			connection.setPortId2(destinationPortId);
			uc.createPortConnection(connection);
		}
	}
	
	/**
	 * Returns the id of the first card the finder lists for the system. When the system has none,
	 * an empty card is created for it and the new id is returned. The loop reads at most one
	 * element.
	 */
	private int checkForInterfaceCard(int destinationSystemId, UserInterfaceUC uc) throws DataCenterException  {
		DcmObject interfaceCard = null;
		//Find an interfaceCardId...
		for (Iterator iter = ((CommonUC)uc).findInterfaceCardsBySystemId(destinationSystemId).iterator(); iter.hasNext(); ) {
					interfaceCard = (InterfaceCard) iter.next();
					break;
		}
		
		if (interfaceCard != null)   {
			return interfaceCard.getId();
		}  else   {
			InterfaceCard card = new InterfaceCard();
			card.setSystemId(destinationSystemId);
			return uc.createInterfaceCard(card);
		}
	}
	
	/**
	 * Returns the first RS232 port on the card that no other port is connected to. For example, a
	 * card with no RS232 ports gets a new port number 1 at 9600, and its id is returned. A card
	 * whose two RS232 ports are both connected ends with count 2, so a message is posted and -1 is
	 * returned.
	 */
	private int checkForInterfaceCardPort(int interfaceCardId, Location location) throws DataCenterException {
		UserInterfaceUC uc=(UserInterfaceUC)location.getContext().getDataCenter();
		InterfaceCardPort port = null;
		//Find an interfaceCardPortId...
		int count = 0;
		for (Iterator iter = ((CommonUC)uc).findPortsByCardIdAndPortType(interfaceCardId, PortType.RS232.getId()).iterator(); iter.hasNext(); ) {
				port = (InterfaceCardPort) iter.next();
				count++;
				//Check if a serial connection exists for this serial port
				InterfaceCardPort existingPort = ((CommonUC)uc).findPortByConnectedPort(port.getPortId());
				if (existingPort == null)  {
					return port.getPortId();
				}
		}
		
		//Create a new one when the card has no serial port yet
		if (count == 0)  {
			port = new InterfaceCardPort();
			port.setPortNumber(1);
			port.setSpeed(9600);
			port.setPortType(PortType.RS232.getId());
			port.setInterfaceCardId(interfaceCardId);
			return uc.createInterfaceCardPort(port);
		}  else    {
			//Give up when all available serial ports are used
			location.postMessage("No more available serial port connections for the selected device.");
			return -1;
		}
	}


	/**
	 * Reconciles the port's current connection with the system chosen on the form. If a system is
	 * chosen and the connected port's card belongs to a known system, the old connection is
	 * deleted and a new one made. If a system is chosen and there is no connection, one is made.
	 * If no system is chosen and a connection exists, it is dropped. If a system is chosen but the
	 * connected port's card maps to no system, no branch runs and the connection stays.
	 */
	private void solveConnection(InterfaceCardPortForm interfaceCardPortForm, Location location) throws DataCenterException   {
		UserInterfaceUC uc=(UserInterfaceUC)location.getContext().getDataCenter();
		DcmObject system = null;
		InterfaceCardPort interfaceCardPort=uc.findInterfaceCardPortByPortId(interfaceCardPortForm.getObjectId());
		int destinationSystemId = interfaceCardPortForm.getConnectedSystemId();
	
		InterfaceCardPort existingDestinationPort = ((CommonUC)uc).findPortByConnectedPort(interfaceCardPortForm.getObjectId());
		if (existingDestinationPort != null)  {
			system = uc.findSystemByCardId(existingDestinationPort.getInterfaceCardId());
		}
		
		
		if ( (destinationSystemId != InterfaceCardPortForm.NULL_ID) && 
				(existingDestinationPort != null) && 
				(system != null))  {
			// Delete the port connection between the original two systems,
			// then create a connection between the two new systems
			int sourcePortId = existingDestinationPort.getPortId();
			// Find and delete original port connection
			deleteOldPortConnection(sourcePortId, uc);
			updateNewConnection(interfaceCardPortForm, location);
		}  else if ( (destinationSystemId != InterfaceCardPortForm.NULL_ID) && (existingDestinationPort == null))  {
				updateNewConnection(interfaceCardPortForm, location);
		}  else if ( (destinationSystemId == InterfaceCardPortForm.NULL_ID) && (existingDestinationPort != null))  {
			// No connected system is selected anymore, so drop the existing connection
			deleteOldPortConnection(interfaceCardPort.getPortId(), uc);
		}
	}
	

	/**
	 * Deletes the connection the finder returns for the port id; a port without a connection is
	 * left as is.
	 */
	private void deleteOldPortConnection(int portId, UserInterfaceUC uc) throws DataCenterException {
		PortConnection connection = (PortConnection) uc.findPortConnectionByPortId(portId);
		if (connection != null)  {
			uc.deletePortConnection(connection.getConnectionId());
		}
	}



	/**
	 * Finds or creates the card on the chosen system, then the port on it with the form's
	 * connected type and number. If that port is absent, it is created with the form's connected
	 * speed. If the found port is already connected to another port, or already to this one, a
	 * message is posted and nothing changes. Otherwise this port's previous connection is deleted
	 * before the new one is made, so the port keeps a single connection, with itself as the first
	 * end.
	 */
	private void updateNewConnection(InterfaceCardPortForm interfaceCardPortForm, Location location) throws DataCenterException   {
		UserInterfaceUC uc=(UserInterfaceUC)location.getContext().getDataCenter();
		int destinationSystemId = interfaceCardPortForm.getConnectedSystemId();
		int destinationCardId = checkForInterfaceCard(destinationSystemId, uc);
				
		int destinationPortId = InterfaceCardPortForm.NULL_ID;
		InterfaceCardPort existingDestinationPort = null;
		
		InterfaceCardPort desiredDestinationPort = null;
		desiredDestinationPort = uc.findByCardIdAndPortTypeAndPortNumber(destinationCardId, interfaceCardPortForm.getConnectedPortType(), interfaceCardPortForm.getConnectedPortNumber());

		if (desiredDestinationPort == null)  {
			//We don't have a port, so create one
			InterfaceCardPort newPort = new InterfaceCardPort();
			newPort.setPortNumber(interfaceCardPortForm.getConnectedPortNumber());
			newPort.setPortType(interfaceCardPortForm.getConnectedPortType());
			newPort.setSpeed(interfaceCardPortForm.getConnectedPortSpeed());
			newPort.setInterfaceCardId(destinationCardId);
			destinationPortId = uc.createInterfaceCardPort(newPort);
		}  else  {
			destinationPortId = desiredDestinationPort.getPortId();
			existingDestinationPort = ((CommonUC)uc).findPortByConnectedPort(destinationPortId);
			if ((existingDestinationPort != null) && (existingDestinationPort.getPortId() != interfaceCardPortForm.getObjectId()))   {
				//We have a connection, so let the user know we need to resolve this issue
				location.postMessage("Specified port is involved in another connection. (port id = " + existingDestinationPort.getPortId() + ")" + " Please resolve conflict.");
				return;
			}  else if ((existingDestinationPort != null) && (existingDestinationPort.getPortId() == interfaceCardPortForm.getObjectId()))  {
				location.postMessage("You have already a connection established with those parameters.");
				return;			
			}
			
		}
			
		if (destinationPortId != -1)   {
			deleteOldPortConnection(interfaceCardPortForm.getObjectId(), uc);		
			PortConnection connection = new PortConnection();
			connection.setPortId1(interfaceCardPortForm.getObjectId());
			connection.setPortId2(destinationPortId);
			uc.createPortConnection(connection);
		}
	}
	
	

	/**
	 * Clears whichever end point is linked to the form's port id. Then, if the form names an end
	 * point (pepId not NULL_ID) that exists, that end point is pointed at the given port id.
	 * Clearing first stops the port from staying linked to a previous end point; with NULL_ID the
	 * port ends with none.
	 */
	private void solveProtocolEndPointAssociation(InterfaceCardPortForm interfaceCardPortForm, int interfaceCardPortId, UserInterfaceUC uc) throws DataCenterException {
		removeOldPepAssociation(uc, interfaceCardPortForm.getId());
		
		// If the form has no protocol end point association, do nothing.
		if (interfaceCardPortForm.getPepId() != InterfaceCardPortForm.NULL_ID) {
			ProtocolEndPoint pep = ((CommonUC)uc).findProtocolEndPoint(interfaceCardPortForm.getPepId());
			if (pep != null)  {		
				pep.setIcPortId(new Integer(interfaceCardPortId));
				((CommonUC)uc).updateProtocolEndPoint(pep);
			}
		} 
	}

	/**
	 * Writes only when an end point is found and still holds a port id, so an unlinked port causes
	 * no update.
	 */
	private void removeOldPepAssociation(UserInterfaceUC uc, int portId) throws DataCenterException {
		// Clear the interface card port of the PEP currently associated with this port
		ProtocolEndPoint pep = ((CommonUC)uc).findProtocolEndPointByInterfaceCardPort(portId);
		if (pep != null && pep.getIcPortId() != null)
			{
				pep.setIcPortId(null);
				((CommonUC)uc).updateProtocolEndPoint(pep);
			}
	}

	/**
	 * A server or terminal server returns to its view page, a load balancer to lb-networking, and
	 * a switch to switch-networking. A save request creates or updates depending on isNew.
	 * Otherwise, for an id of 0 or more, the port is deleted when a delete parameter or an
	 * actionId starting with delete is present, and loaded into the form if not. Data-center
	 * errors are posted on the Location, and the same forward is returned on each path.
	 */
	public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		Location location = (Location) request.getAttribute(Location.LOCATION);
		DcmObject currentObject = (DcmObject) location.getObject();
		DcmObject parentObject  = null;

		URL url = null;
		BaseForm baseForm=(BaseForm)form;
		if (currentObject instanceof TerminalServer) {
			url = location.getActionURL("view", (TerminalServer)currentObject);
			parentObject  = currentObject;
		}
		if (currentObject instanceof Server) {
			url = location.getActionURL("view", (Server)currentObject);
			parentObject  = currentObject;
		} else if (currentObject instanceof LoadBalancer) {
			parentObject  = (LoadBalancer)currentObject;
			url = location.getActionURL("lb-networking", (LoadBalancer)parentObject );
		} else if (currentObject instanceof Switch) {
			parentObject  = (Switch)currentObject;
			url = location.getActionURL("switch-networking", (Switch)parentObject );
		}
		String path = normalizePath(url.toString(), request);
		// The second argument makes this a redirect forward in Struts; the form keeps the same
		// path.
		ActionForward forward = new ActionForward(path, true);	
		baseForm.setForward(path);
		if (request.getParameter("save") != null) {
			try {
 				if (baseForm.isNew()) {
 					createObject(location, baseForm);
				} else {
					updateObject(location, baseForm);
				}
			}  catch (DataCenterException e) {
				location.postException(e);
			}
			return forward;
		} else if (baseForm.getId() >= 0) {
			try {
				String actionId = request.getParameter("actionId");
				if (request.getParameter("delete") != null || (actionId != null && actionId.startsWith("delete"))) {
					deleteObject(location, baseForm );
					return forward;
				}
				objectToForm(location, baseForm);
			}  catch (DataCenterException e) {
				location.postException(e);
			}
		}
		return forward;
	}

	/**
	 * Strips the web application's context path from the front of the URL. For example, with
	 * context path /app, the path /app/view.do?id=5 becomes /view.do?id=5. With an empty context
	 * path, or a path not starting with it, the path is returned unchanged.
	 */
	private String normalizePath(String path, HttpServletRequest request) {
		String contextPath = request.getContextPath();
		if (path != null && contextPath.length() > 0 && path.startsWith(contextPath)) {
			return path.substring(contextPath.length());
		}
		return path;
	}
}
