/*
 * Maps load balancers between the data-center model and LoadBalancerHandlerForm, copying name,
 * type id and failed flag both ways. It creates, updates and deletes them through the data center
 * taken from the request location. Deletion is refused with a posted message while the device
 * still has protocol end points or interface cards.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.webui.Location;

import java.util.Collection;

public class LoadBalancerHandlerAction extends com.quasavio.kanaha.webui.struts.BaseAction {
	public static final String IBM_COPYRIGHT = 
	"Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights " +
	"-Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.";

	protected void objectToForm(Object object, com.quasavio.kanaha.webui.struts.BaseForm form) {
		LoadBalancer loadBalancer = (LoadBalancer)object;
		LoadBalancerHandlerForm loadBalancerHandlerForm=
			(LoadBalancerHandlerForm)form;
		loadBalancerHandlerForm.setId(loadBalancer.getId());
		loadBalancerHandlerForm.setName(loadBalancer.getName());
		loadBalancerHandlerForm.setTypeId(loadBalancer.getLoadBalancerTypeId());
		loadBalancerHandlerForm.setFailed(loadBalancer.isFailed());
	}

	protected void formToObject(com.quasavio.kanaha.webui.struts.BaseForm form, Object object) {
		LoadBalancer loadBalancer = (LoadBalancer)object;
		LoadBalancerHandlerForm loadBalancerHandlerForm=(LoadBalancerHandlerForm)form;
		loadBalancer.setName(loadBalancerHandlerForm.getName());
		loadBalancer.setLoadBalancerTypeId(loadBalancerHandlerForm.getTypeId());
		loadBalancer.setFailed(loadBalancerHandlerForm.isFailed());		
	}

	protected Object createObject(Location location)
			throws DataCenterException {
		UserInterfaceUC uc = location.getContext().getDataCenter();
        // Creates a balancer with id -1 and the default name, and returns the id assigned by
        // createLoadBalancer as an Integer.
        return new Integer(uc.createLoadBalancer(new LoadBalancer(-1, DcmObjectType.LOAD_BALANCER, 0, null, getDefaultName(), false, true)));
	}

	protected void updateObject(Location location, Object object)
		throws DataCenterException {
		UserInterfaceUC uc = location.getContext().getDataCenter();
		uc.updateLoadBalancer((LoadBalancer)object);
	}

	protected void deleteObject(Location location, int objectId)
		throws DataCenterException {
		
		UserInterfaceUC uc = location.getContext().getDataCenter();
		// The data center is cast to CommonUC for these lookups; a null or empty result counts as
		// nothing attached.
		Collection endpoints = ((com.quasavio.kanaha.datacentermodel.CommonUC) uc).findProtocolEndPointsByDevice(objectId);
		// The checks stop at the first conflict, with end points checked before interface cards.
		// Only when both are null or empty is the balancer deleted. A blocked delete posts a
		// message and throws nothing.
		if (endpoints != null && endpoints.size()> 0 ) {
			location.postMessage("There are service access points/credentials associated with this device. Please resolve conflict.");
	}else if ( (((CommonUC) uc).findInterfaceCardsBySystemId(objectId) != null)
				  && (((CommonUC) uc).findInterfaceCardsBySystemId(objectId).size() > 0)){
				location.postMessage("There are serial cards associated with this device. Please resolve conflict.");
	} else {
		uc.deleteLoadBalancer(objectId);
		}
	}

	protected String getType() {
	    return DcmObjectType.LOAD_BALANCER.getName();
	}

	protected String getDefaultName() {
		return "[new load balancer]";
	}
	
}
