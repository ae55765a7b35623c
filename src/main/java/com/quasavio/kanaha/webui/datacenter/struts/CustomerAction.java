/*
 * Connects customer records to the generic BaseAction create, edit and delete flow. objectToForm
 * and formToObject copy fields between a Customer and a CustomerForm. createObject, updateObject
 * and deleteObject each call the data center taken from the location's context. Creation hands
 * back only the new id, boxed as an Integer, not the customer itself.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.Customer;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

public class CustomerAction extends BaseAction {

	public final static String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * @see com.quasavio.kanaha.webui.struts.BaseAction#objectToForm(java.lang.Object, com.quasavio.kanaha.webui.struts.BaseForm)
	 */
	protected void objectToForm(Object object, BaseForm form) {
		// Only the id and name are read, so the base DcmObject type is enough once the cast has
		// checked that the object is a Customer.
		DcmObject customer = (Customer)object;
		CustomerForm customerForm = (CustomerForm)form;
		customerForm.setId(customer.getId());
		customerForm.setName(customer.getName());
	}

	/**
	 * @see com.quasavio.kanaha.webui.struts.BaseAction#formToObject(com.quasavio.kanaha.webui.struts.BaseForm, java.lang.Object)
	 */
	protected void formToObject(BaseForm form, Object object) {
		CustomerForm customerForm = (CustomerForm)form;
		Customer customer = (Customer)object;
		// Only the name goes back onto the object, so the id loaded with the customer is what
		// updateCustomer sees.
		customer.setName(customerForm.getName());
	}

	protected Object createObject(Location parentLocation)
		throws DataCenterException {

		UserInterfaceUC dataCenter =
			parentLocation.getContext().getDataCenter();

		// The id -1 is a placeholder and the default name is a label for the user to replace; the
		// real id comes back from createCustomer.
		Customer customer =
			new Customer(-1, DcmObjectType.CUSTOMER, null, getDefaultName());
		int id = dataCenter.createCustomer(customer);

		// The caller gets the generated id, not the Customer, so any later step has to look the
		// record up by that id.
		return new Integer(id);
	}

	protected void updateObject(Location location, Object object)
		throws DataCenterException {

		UserInterfaceUC dataCenter =
			location.getContext().getDataCenter();
		Customer customer = (Customer)object;
		dataCenter.updateCustomer(customer);
	}

	protected void deleteObject(Location parentLocation, int id)
		throws DataCenterException {

		UserInterfaceUC dataCenter =
			parentLocation.getContext().getDataCenter();
		dataCenter.deleteCustomer(id);
	}

	protected String getType() {
		return DcmObjectType.CUSTOMER.getName();
	}
	/**
	 * A new customer carries this name until it is renamed through the form.
	 */
	protected String getDefaultName() {
		return "[new customer]";
	}

}
