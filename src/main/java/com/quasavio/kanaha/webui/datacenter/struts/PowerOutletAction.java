/*
 * Child-object handlers for the outlets of a power unit. The location object is always cast to
 * PowerUnit, and its id scopes every lookup, create, update and delete of an outlet. Within its
 * unit, an outlet is identified by its outlet number: create takes it from the form's name, and
 * update, delete and read take it from the form's string id. A form device id of 0 or less means
 * no device and is stored as null, and reading an outlet with no device puts -1 back into the
 * form.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.PowerOutlet;
import com.quasavio.kanaha.datacentermodel.PowerUnit;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

public class PowerOutletAction extends BaseChildAction{

  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -" +
    "Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp.";

  protected void createObject(
			Location location,
			BaseForm form)
			throws DataCenterException{

    DcmObject obj = (PowerUnit)location.getObject();
    PowerOutletForm powerOutletForm = (PowerOutletForm)form;
    // If this unit already has an outlet with that number, an error message is posted on the
    // location and nothing is created; no exception is thrown.
    if((location.getContext().getDataCenter().findPowerOutlet(obj.getId(), powerOutletForm.getName())) != null) {
       location.postErrorMessage("This outlet already exists. Please try another one.");
       return;
    }
		PowerOutlet powerOutlet = new PowerOutlet(
      powerOutletForm.getDeviceId()>0 ?
        new Integer(powerOutletForm.getDeviceId()) : (Integer)null,
			obj.getId(),
			powerOutletForm.getName());
    location.getContext().getDataCenter().createPowerOutlet(powerOutlet);
	}

  protected void updateObject(
			Location location,
			BaseForm form)
			throws DataCenterException{

    DcmObject obj = (PowerUnit)location.getObject();
    PowerOutletForm powerOutletForm = (PowerOutletForm)form;
		// A fresh PowerOutlet keyed by the form's string id is built, not by its name, so only the
		// device link changes here, never the outlet number.
		PowerOutlet powerOutlet = new PowerOutlet(
      powerOutletForm.getDeviceId()>0 ?
        new Integer(powerOutletForm.getDeviceId()) : (Integer)null,
			obj.getId(),
			powerOutletForm.getStringId());
		location.getContext().getDataCenter().updatePowerOutlet(powerOutlet);
	}

  protected void deleteObject(
			Location location,
			BaseForm form)
			throws DataCenterException{

    DcmObject obj = (PowerUnit)location.getObject();

    location.getContext().getDataCenter().deletePowerOutlet(
      obj.getId(), form.getStringId());
	}

  protected void objectToForm(
			Location location,
			BaseForm form)
      throws DataCenterException {


    DcmObject obj = (PowerUnit)location.getObject();
    PowerOutletForm powerOutletForm = (PowerOutletForm)form;
    // The outlet is expected to exist for this unit and string id. Its number fills the form's
    // name, and a null device becomes -1.
    PowerOutlet powerOutlet = location.getContext().getDataCenter().findPowerOutlet(
      obj.getId(), powerOutletForm.getStringId());
    powerOutletForm.setName(powerOutlet.getOutletNumber());
    powerOutletForm.setDeviceId(
      powerOutlet.getDeviceId() == null ? -1 : powerOutlet.getDeviceId().intValue());
	}

  protected String getActionName() { return "edit-power-outlets"; }
}
