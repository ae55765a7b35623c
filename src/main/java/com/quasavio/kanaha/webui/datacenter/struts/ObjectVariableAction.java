/*
 * Child-object handlers that read, set and delete a named variable on a data-center object. A
 * variable is keyed by the object's id, a component id and the variable name, all taken from
 * ObjectVariableForm and the location. When the location has no object, each handler uses the id
 * of type KANAHA with number 0 instead. Update just calls create, so both go through
 * setNullableProperty.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.de.UtilDisplay;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

public class ObjectVariableAction extends BaseChildAction {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

  protected void createObject(Location location, BaseForm form)
   throws DataCenterException {

    DcmObject obj = (DcmObject)location.getObject();
    // A location with no object falls back to the id (KANAHA, 0).
    DcmObjectId id =
      obj == null ? new DcmObjectId(DcmObjectType.KANAHA,0) : obj.getObjectId();
    ObjectVariableForm optForm = (ObjectVariableForm)form;

    // replace '+' and '#' in the name with blanks
    String name = UtilDisplay.modifyValue(optForm.getName(),"+"," ");
    name = UtilDisplay.modifyValue(name,"#"," ");

    // An empty value is stored as null, and a null value stays null.
    String value = optForm.getValue();
		value = (value != null && value.length() == 0 ? null : value);

		location.getContext().getDataCenter().setNullableProperty(id, optForm.getComponentId(), name, value);
	}	

  protected void updateObject(Location location, BaseForm form)
   throws DataCenterException {
    createObject(location, form);
  }

  protected void deleteObject(Location location, BaseForm form)
   throws DataCenterException {

    DcmObject obj = (DcmObject)location.getObject();
    DcmObjectId id =
      obj == null ? new DcmObjectId(DcmObjectType.KANAHA,0) : obj.getObjectId();
    ObjectVariableForm optForm = (ObjectVariableForm)form;

		// Removes the variable named in the form under the object id and component id worked out
		// the same way as in create.
		location.getContext().getDataCenter().deleteNullableProperty(id, optForm.getComponentId(), optForm.getName());
	}

  protected void objectToForm(Location location, BaseForm form) {
    DcmObject obj = (DcmObject)location.getObject();
    DcmObjectId id =
      obj == null ? new DcmObjectId(DcmObjectType.KANAHA,0) : obj.getObjectId();
    ObjectVariableForm optForm = (ObjectVariableForm)form;

		CommonUC dcm = (CommonUC)location.getContext().getDataCenter();
		// Reads the stored value through the context's data center, passing "" as the final
		// argument, and puts it into the form for the edit page.
		optForm.setValue(dcm.getProperty(id, optForm.getComponentId(), optForm.getName(), ""));
  }

	protected String getActionName() { return "edit-variables"; }

}
