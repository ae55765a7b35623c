/*
 * Manages blocked IP address ranges that belong to the subnetwork at the current location, all
 * through the data-center use case. The ranges are written with persistIpaddressRange for both
 * create and update. The form id selects an existing range for update, delete and loading into the
 * form.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.IpaddressRange;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

public class SubnetBlockedAction extends BaseChildAction {
	public static final String IBM_COPYRIGHT = "Licensed Materials - "
			+ "Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n" + "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    protected void createObject(Location location, BaseForm baseForm) 
            throws DataCenterException{	
    	// Fails with a ClassCastException if the location object is not a Subnetwork.
    	DcmObject obj = (Subnetwork)location.getObject();
		final SubnetBlockedForm form = (SubnetBlockedForm) baseForm;
		// An id of -1 marks a new range, which is tied to the location's subnetwork.
		location.getContext().getDataCenter().persistIpaddressRange(
				new IpaddressRange(-1, 
									form.getBeginIpAddress(), 
									form.getEndIpAddress(), 
									obj.getId()));		
	}

    protected void updateObject(Location location, BaseForm baseForm)
			throws DataCenterException {
		DcmObject obj = (Subnetwork)location.getObject();
		final SubnetBlockedForm form = (SubnetBlockedForm) baseForm;
		final IpaddressRange range = 
		    location.getContext().getDataCenter().findIpaddressRange(form.getId());
		// A missing range, or one that belongs to another subnetwork, is left unchanged without
		// any error.
		if (range != null && range.getSubnetworkId() == obj.getId()) {
				range.setFromAddress(form.getBeginIpAddress());
				range.setToAddress(form.getEndIpAddress());
				range.setSubnetworkId(obj.getId());

			location.getContext().getDataCenter().persistIpaddressRange(range);
		}
	}

    protected void deleteObject(Location location, BaseForm baseForm)
	        throws DataCenterException {
		// Deletes by id without checking which subnetwork owns the range.
		location.getContext().getDataCenter().deleteIpaddressRange(
				baseForm.getId());
	}

	/**
	 * Copies the stored range into the form, including its subnetwork id.
	 */
	protected void objectToForm(Location location, BaseForm baseForm) {
		final SubnetBlockedForm form = (SubnetBlockedForm) baseForm;
		final IpaddressRange range =
		    location.getContext().getDataCenter().findIpaddressRange(form.getId());
		form.setBeginIpAddress(range.getFromAddress());
		form.setEndIpAddress(range.getToAddress());
		form.setSubnetworkId(range.getSubnetworkId());
	}

	protected String getActionName() {
		return "edit-subnet-blocked-ips";
	}
}
