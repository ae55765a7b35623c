/*
 * Connects spare pools in the data model with SparePoolForm and performs create, update and delete
 * through the data-center use case taken from the location's context. objectToForm copies the id,
 * name and VLAN id into the form. formToObject copies back only the name and VLAN id, so the id
 * always comes from the object. A new pool is tied to a VLAN before it is created.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Iterator;

public class SparePoolAction extends BaseAction {

	public static final String IBM_COPYRIGHT = "Licensed Materials - "
			+ "Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n" + "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	protected void objectToForm(Object obj, BaseForm form) {
		SparePool sparePool = (SparePool)obj;
		SparePoolForm sparePoolForm = (SparePoolForm)form;
		
		sparePoolForm.setId(sparePool.getId());
		sparePoolForm.setName(sparePool.getName());
		sparePoolForm.setVlanId(sparePool.getVlanId());
	}
	
	protected void formToObject(BaseForm form, Object obj) {
		SparePool sparePool = (SparePool)obj;
		SparePoolForm sparePoolForm = (SparePoolForm)form;
		
		sparePool.setName(sparePoolForm.getName());
		sparePool.setVlanId(sparePoolForm.getVlanId());
	}
	
	protected Object createObject(Location location) throws DataCenterException {
		
		UserInterfaceUC uc = location.getContext().getDataCenter();
		Iterator vlans = uc.findAllVlans().iterator();
		// Uses the first VLAN that findAllVlans returns. If there are none, nothing is created and
		// null is returned.
		Vlan vlan = vlans.hasNext() ? (Vlan)vlans.next() : null;
		if (vlan == null) {
		  return null;
		}
		
		// The id is -1 before creation, and the name is "[new pool]" from getDefaultName.
		// createSparePool returns the id, which is passed back as an Integer.
		SparePool sparePool = new SparePool(-1, DcmObjectType.SPARE_POOL,
		                         null, getDefaultName(), vlan.getId());		
		
		return new Integer(uc.createSparePool(sparePool));
	}
	
	protected void updateObject(Location location, Object obj)
			throws DataCenterException {
		
		UserInterfaceUC uc = location.getContext().getDataCenter();
		uc.updateSparePool((SparePool)obj);
	}
	
	protected void deleteObject(Location location, int id)
			throws DataCenterException {
		
		UserInterfaceUC uc = location.getContext().getDataCenter();
		uc.deleteSparePool(id);
	}
	
	protected String getType() {
		return DcmObjectType.SPARE_POOL.getName();
	}
	
	protected String getDefaultName() {
		return "[new pool]";
	}
}
