/*
 * Manages ACL records and provides two static helpers, also used by AccessRuleAction, that keep
 * firewalls in step with an ACL. deleteAclFromFirewalls removes the ACL once from each distinct
 * system behind its mapped interfaces, waiting for every deployment request. reapplyAclToFirewalls
 * adds it back once per system and enables it on each mapped interface. Callers read the mappings
 * first, remove the ACL from the firewalls, change the data, then reapply with the mappings they
 * read. Most failures are posted to the Location rather than thrown.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.FirewallComponentProxy;
import com.quasavio.ejb.dcm.interaction.IFirewallComponentProxy;
import com.quasavio.kanaha.datacentermodel.Acl;
import com.quasavio.kanaha.datacentermodel.AclNetworkInterface;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.datacenter.InteractionCallHandlerServlet;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBException;

import org.apache.log4j.Logger;

public class AclHandlerAction extends BaseAction {

	public static final String  IBM_COPYRIGHT = 
		"Licensed Materials - Property of Example Corp" +
		"\n5724-F75" +
		"\n(C) Copyright Example Corp.  2003" +
		"\nAll Rights Reserved" +
		"\nUS Government Users Restricted Rights -Use, duplication or " +
		"\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger log = Logger.getLogger(AclHandlerAction.class.getName());

	protected void objectToForm(Object object, BaseForm form) {
		Acl dto = (Acl) object;
		form.setId(dto.getId());
		form.setName(dto.getName());
	}

	protected void formToObject(BaseForm form, Object object) {
		Acl dto = (Acl) object;
		dto.setId(form.getId());
		dto.setName(form.getName());
	}

	protected Object createObject(Location location) throws DataCenterException {
		UserInterfaceUC dataCenter = (UserInterfaceUC) location.getContext().getDataCenter();
		// The new ACL gets id -1 and the same placeholder name that getDefaultName returns.
		Acl acl_default = new Acl(-1, "[new ACL]");
		int id = dataCenter.createAcl(acl_default);
		return new Integer(id);
	}
	
	protected void updateObject(Location location, Object object) throws DataCenterException {
		CommonUC dataCenter = (CommonUC) location.getContext().getDataCenter();
		int aclId = ((Acl) object).getId();
		// The mappings are read before the firewalls are touched, so reapplyAclToFirewalls
		// restores the same set.
		Collection mappings = dataCenter.findAclMappingsByAclId(aclId);
		
		try {
			deleteAclFromFirewalls(aclId, location);
		} catch (UIException e) {
			location.postException(log, e.getErrorCode(), e);
		}
		try {
		// The finally block reapplies the ACL even if updateAcl throws; that exception still
		// propagates afterwards.
		location.getContext().getDataCenter().updateAcl((Acl)object);
		} finally {
		reapplyAclToFirewalls(aclId, mappings, location);
		}
	}
	
	/**
	 * If removing the ACL from the firewalls fails, the error is posted and the ACL is neither
	 * deleted nor reapplied. If deleteAcl fails after the firewalls were stripped, the captured
	 * mappings are used to restore the ACL on the firewalls.
	 */
	protected void deleteObject(Location location, int objectId) {
		Collection mappings = ((CommonUC) location.getContext().getDataCenter()).findAclMappingsByAclId(objectId);
		try {
			deleteAclFromFirewalls(objectId, location);
			location.getContext().getDataCenter().deleteAcl(objectId);
		} catch (UIException e) {
			location.postException(log, e.getErrorCode(), e);
		} catch (DataCenterException e) {
			UIException err = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
			location.postException(log, err.getErrorCode(), err);
			reapplyAclToFirewalls(objectId, mappings, location);
		}
	}

	protected String getType() {
		return DcmObjectType.ACL.getName();
	}

	protected String getDefaultName() {
		return "[new ACL]";
	}
	
	public static void deleteAclFromFirewalls(int aclId, Location location) throws UIException{
		CommonUC dataCenter = (CommonUC) location.getContext().getDataCenter();
		// Holds the system ids already handled, so removeACL is sent once per system. For example,
		// interfaces 10 and 11 on system 7 produce a single request.
		ArrayList deleteFrom = new ArrayList();
		try {
			Collection mappings = dataCenter.findAclMappingsByAclId(aclId);
			Iterator it = mappings.iterator();
			
			while(it.hasNext()){
				AclNetworkInterface aclMap = (AclNetworkInterface) it.next();
				NetworkInterface ni = dataCenter.findNetworkInterface(aclMap.getNetworkInterfaceId());
				Integer systemId = new Integer(ni.getSystemId());
				if (!deleteFrom.contains(systemId)){
					IFirewallComponentProxy proxy = new FirewallComponentProxy();
					// The waiter is started before removeACL is sent, then blocks until the
					// returned request id has a result, which is read back with Request.retrieve.
					DeploymentResultWaiter waiter = new DeploymentResultWaiter(); 
					waiter.start(); 
					Integer requestId = proxy.removeACL(systemId, aclId); 
					waiter.waitForRequestResult(requestId);
			        Request request = Request.retrieve(requestId);
					// A failed request throws a UIException, which is not caught here. Systems
					// handled earlier stay without the ACL, and later systems are never processed.
					if (!request.isSuccessful()){
						throw new UIException(ErrorCode.unexpectedDeploymentError, request.getErrorMessage());
					}else{
						deleteFrom.add(systemId);
					}
				}
			}
		} catch (DcmInteractionException e) {
			UIException err = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
			location.postException(log, err.getErrorCode(), err);
		} catch (EJBException e){
			InteractionCallHandlerServlet.checkSecurityAssociation(e,location);
		} 	
	}
	
	public static void reapplyAclToFirewalls(int aclId, Collection mappings,  Location location){
		// A null or empty mapping collection means there is nothing to reapply, and no firewall
		// call is made.
		if (mappings != null && mappings.size()>0){
			ArrayList addToFirewalls = new ArrayList();
			CommonUC dataCenter = (CommonUC) location.getContext().getDataCenter();
			try {
				Iterator it = mappings.iterator();
				while(it.hasNext()){
					AclNetworkInterface anic = (AclNetworkInterface) it.next();
					NetworkInterface ni = dataCenter.findNetworkInterface(anic.getNetworkInterfaceId());
					Integer systemId = new Integer(ni.getSystemId());
					IFirewallComponentProxy proxy = new FirewallComponentProxy();
										
					// addACL is sent once per system, while enableACL runs for every mapped
					// interface on it.
					if (!addToFirewalls.contains(systemId)){
						DeploymentResultWaiter waiter = new DeploymentResultWaiter(); 
						waiter.start(); 
						Integer addAclReqId = proxy.addACL(systemId, aclId);
						waiter.waitForRequestResult(addAclReqId);
						Request addRequest = Request.retrieve(addAclReqId);
						// After a failed add, the error is posted and continue skips enabling on
						// this interface. The system is not recorded, so a later mapping on the
						// same system tries addACL again.
						if (!addRequest.isSuccessful()){
							UIException err = new UIException(ErrorCode.unexpectedDeploymentError, addRequest.getErrorMessage());
							location.postException(log, err.getErrorCode(), err);
							continue;
						}
						addToFirewalls.add(systemId);
					}
					proxy.enableACL(systemId, ni.getId(), aclId, 1);
				}
			} catch (DcmInteractionException e) {
				UIException err = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
				location.postException(log, err.getErrorCode(), err);
			} catch (EJBException e){
				InteractionCallHandlerServlet.checkSecurityAssociation(e,location);
			} 	
		}
	}
}
