/*
 * Handles the add, edit, insert, update and delete steps for interface cards and the creation of
 * their ports. add and edit prepare InterfaceCardForm and return the mapping's input page, while
 * insert, update, delete and insertInterfaceCardPort change the data center model through a
 * UserInterfaceUC obtained from UCFactory on each call and then return through forwardBack. The
 * parent system id that add puts on the form is what insert later reads as the new card's system
 * id, and edit, update and delete all act on the object held by the current Location. Data center
 * and system exceptions are logged with the request instead of being rethrown.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.InterfaceCard;
import com.quasavio.kanaha.datacentermodel.InterfaceCardPort;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.PortConnection;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InterfaceCardAction extends BaseDispatchAction {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -" + "Use, duplication or \ndisclosure restricted by GSA ADP " + "Schedule Contract with IBM Corp.";
	
	public ActionForward add(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws IOException, ServletException {
		// Retrieve current location.
		Location location = getLocation(request);
		
		// Get parent of component being added
		Object parent = location.getParentObject();
		// The parent id is set only when the Location's parent is a ManagedSystem; for any other
		// parent the form keeps the parent id it already had.
		if (parent != null && parent instanceof ManagedSystem) {
		    //Get a reference to ManagedSystem
		    ManagedSystem system = (ManagedSystem)parent;
			
			// Set the parent id
			InterfaceCardForm frm = (InterfaceCardForm) form;
			frm.setParentId(system.getId());
		}
		
		// Load Page
		return new  ActionForward(mapping.getInput());
		
	}
	
	public ActionForward edit(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws IOException, ServletException {
				
			// Retrieve current location.
			Location location = getLocation(request);
			// The Location's current object must be an InterfaceCard; the cast throws
			// ClassCastException for any other object.
			InterfaceCard interfaceCard = (InterfaceCard)location.getObject();
			
			// Get interface name
			InterfaceCardForm frm = (InterfaceCardForm) form;
			// Fills the inherited name property, which update later reads back to rename the card.
			frm.setName(interfaceCard.getName());
			
			return new  ActionForward(mapping.getInput());
	
	}

	public ActionForward insert(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws IOException, ServletException {
		
        InterfaceCardForm frm = (InterfaceCardForm) form;
		
		InterfaceCard interfaceCard = new InterfaceCard();
		// The card is built from scratch, so its object type is set here; the system id is the
		// parent id that add placed on the form.
		interfaceCard.setObjectType(DcmObjectType.INTERFACE_CARD);
        interfaceCard.setSystemId(frm.getParentId());
		interfaceCard.setName(frm.getInterfaceCardName());
		
		
		// Create the interface card object
		try {
			UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
			uc.createInterfaceCard(interfaceCard);
	    }catch(DataCenterException ex){
		    log(request,ex);
		}catch(KanahaSystemException ex){
		    log(request, ex);
		}
		
		return forwardBack(request);
		
	}
	
	public ActionForward update(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws IOException, ServletException {
		
		// Retrieve current location.
		Location location = getLocation(request);
		
		// Only the inherited name property of the form is read, so the card keeps every other
		// field it had on the Location's object.
		BaseForm frm = (InterfaceCardForm) form;
		InterfaceCard interfaceCard = (InterfaceCard)location.getObject();
		
		interfaceCard.setName(frm.getName());
	
		// Update InterfaceCard object
		try {
			UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
			uc.updateInterfaceCard(interfaceCard);
	    }catch(DataCenterException ex){
		    log(request,ex);
		}catch(KanahaSystemException ex){
		    log(request, ex);
		}
	
		return forwardBack(request);
	}
	
	public ActionForward delete(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws IOException, ServletException {
				    
		// Retrieve current location
		Location location = getLocation(request);
		InterfaceCard interfaceCard = (InterfaceCard)location.getObject();
		
		// Delete InterfaceCard object
		try {
			UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
		    
			// Delete associated port connections & icps
			Collection icpList = null;
			// Ports are found by the card's interface card id, while the card itself is deleted by
			// its DCM id further down.
			icpList = uc.findInterfaceCardPortsByCardId(interfaceCard.getInterfaceCardId());
			
			// Each port is cleared of what refers to it before removal: its port connection is
			// deleted and any protocol end point using it has its port id set to null and is
			// saved. Only then is the port deleted, and only after every port is gone is the card
			// deleted.
			for (Iterator ite = icpList.iterator(); ite.hasNext();) {
				InterfaceCardPort port = (InterfaceCardPort)ite.next();
				
				// Check if any connections exist
				PortConnection connection = uc.findPortConnectionByPortId(port.getPortId());
				if (connection != null) {
					uc.deletePortConnection(connection.getConnectionId());
				}
				
				// Check if any protocol end point uses this port
				ProtocolEndPoint pep = uc.findProtocolEndPointByInterfaceCardPort(port.getPortId());
				if (pep != null) {
					pep.setIcPortId(null);
					uc.updateProtocolEndPoint(pep);
				}
				uc.deleteInterfaceCardPort(port.getPortId());
			}
			
			// Delete interface card
			uc.deleteInterfaceCard(interfaceCard.getId());
			

	    }catch(DataCenterException ex){
		    // An exception part way through the loop is logged here, leaving the ports handled
		    // before it already deleted; the card is deleted only if every earlier step succeeded.
		    log(request,ex);
		}catch(KanahaSystemException ex){
		    log(request, ex);
		}
	    
		// Forward to previous page
		return forwardBack(request);
		
	}
	
	public ActionForward insertInterfaceCardPort(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws IOException, ServletException {
		
		InterfaceCardForm frm = (InterfaceCardForm) form;
					
		InterfaceCardPort icp = new InterfaceCardPort();
		// The form's id is taken as the owning card's id; port type, number and speed come
		// straight from the form with no check or default applied here.
		icp.setInterfaceCardId(frm.getId());
		icp.setPortType(frm.getInterfaceCardPortType());
		icp.setPortNumber(frm.getInterfaceCardPortNumber());
		icp.setSpeed(frm.getSpeed());
		
		// Create the interface card port object
		try {
			UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
			uc.createInterfaceCardPort(icp);
	    }catch(DataCenterException ex){
		    log(request,ex);
		}catch(KanahaSystemException ex){
		    log(request, ex);
		}
		
		return forwardBack(request);
		
	}
}
