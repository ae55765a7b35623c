/*
 * Edits name/value parameters that belong either to a software product or to a software stack
 * entry, depending on the object at the current location. For a stack entry, the form's entryId is
 * used when it is positive. Otherwise the location object's own id is used, except in
 * updateObject, which always takes the form's entryId. perform forwards the entryId request
 * parameter so that the next page keeps it. Create, update and load all find a parameter by its
 * owner id and name.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.SoftwareEntityParameter;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.de.UtilDisplay;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StackEntityParameterAction extends BaseChildAction {
  public static final String IBM_COPYRIGHT = "Licensed Materials - "
      + "Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
      + "All Rights Reserved\n" + "US Government Users Restricted Rights -"
      + "Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public ActionForward perform(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException {

    // The entry id is added with "&", so the forward path from the superclass is expected to carry
    // a query string already.
    ActionForward forward = super.perform(mapping, form, request, response);
    String paramValue = request.getParameter("entryId");
    if (paramValue != null) {

      String path = forward.getPath();
      path = path + "&entryId=" + paramValue;
      forward.setPath(path);
    }
    return forward;
  }

  protected void createObject(Location location, BaseForm baseForm)
      throws DataCenterException {
    DcmObject obj = (DcmObject) location.getObject();
    CommonUC uc = location.getContext().getDataCenter();
    StackEntityParameterForm form = (StackEntityParameterForm) baseForm;
    // The name is passed through modifyValue for "+" and then "#", each with a space. The
    // duplicate check and the new parameter both use this rewritten name.
    String name = UtilDisplay.modifyValue(form.getName(),"+"," ");
    name = UtilDisplay.modifyValue(name, "#", " ");
    SoftwareEntityParameter param = null;
    if(obj instanceof SoftwareProduct){
        // A product parameter gets the product id and a null entry id. If the name is already
        // used, an error message is posted and nothing is created.
        if(uc.findSoftwareEntityParameterByProductIdAndName(obj.getId(),name)==null)
            param = new SoftwareEntityParameter(-1, null, new Integer(obj.getId()),
                                        name, form.getValue());
        else{
            location.postErrorMessage("Parameter already exists.");
            return;
        }
    }else{
        // With the form's default entryId of -1, the location object's id is used both for the
        // check and for the new parameter's entry id.
        if(uc.findSoftwareEntityParameterByEntryIdAndName(form.getEntryId()>0?
                                            form.getEntryId():obj.getId(),name)==null)
            param = new SoftwareEntityParameter(-1, 
                                        new Integer(form.getEntryId()>0?
                                            form.getEntryId():obj.getId()),
                                        null, name, form.getValue());
        else{
            location.postErrorMessage("Parameter already exists.");
            return;
        }
    }
    
    ((
            CommonUC) location.getContext().getDataCenter())
            .createSoftwareEntityParameter(param);
  }

  protected void updateObject(Location location, BaseForm baseForm)
      throws DataCenterException {
    DcmObject obj = (DcmObject) location.getObject();
    StackEntityParameterForm form = (StackEntityParameterForm) baseForm;
    SoftwareEntityParameter param = null;
    CommonUC uc = location.getContext().getDataCenter();

    // The name from the form is used without the rewriting done in createObject. The entry lookup
    // uses form.getEntryId() directly.
    if(obj instanceof SoftwareProduct)
        param = uc.findSoftwareEntityParameterByProductIdAndName(obj.getId(), form.getName());
    else
        param = uc.findSoftwareEntityParameterByEntryIdAndName(form.getEntryId(), form.getName());
    
    param.setValue(form.getValue());
    uc.updateSoftwareEntityParameter(param);

  }

  protected void deleteObject(Location location, BaseForm baseForm)
      throws DataCenterException {
    ((
            CommonUC) location.getContext().getDataCenter())
            .deleteSoftwareEntityParameter(baseForm.getId());

  }

  protected void objectToForm(Location location, BaseForm baseForm) {
    DcmObject obj = (DcmObject) location.getObject();
    StackEntityParameterForm form = (StackEntityParameterForm) baseForm;
    SoftwareEntityParameter param = null;
    
    if(obj instanceof SoftwareProduct){
        param = ((
                CommonUC) location.getContext().getDataCenter())
                .findSoftwareEntityParameterByProductIdAndName(obj.getId(),form.getName());
    }else{
        param = ((
                CommonUC) location.getContext().getDataCenter())
                .findSoftwareEntityParameterByEntryIdAndName(form.getEntryId()>0?
                        form.getEntryId():obj.getId(),form.getName());
    }
    
    form.setName(param.getName());
    form.setValue(param.getValue());
  }

  protected String getActionName() {
    return "edit-stack-entity-parameters";
  }
}
