/*
 * Creates, edits, deletes and loads routing-info entries owned by the data center object at the
 * current location, moving values between RoutingInfoForm and the data center. Create first looks
 * up the subnetwork that contains the form's IP address and posts an error instead of saving if
 * none is found. Update rewrites an entry only if it still exists and belongs to the current
 * object. objectToForm reloads an entry by the form's id and copies its fields back for display.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

public class RoutingInfoAction extends BaseChildAction {
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\n"
         + "US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   protected void createObject(Location location, BaseForm form) throws DataCenterException {
      DcmObject dcmObject = (DcmObject) location.getObject();
      RoutingInfoForm riForm = (RoutingInfoForm) form;
      String ipaddress = riForm.getIpaddress();
      // The lookup is made in "DEFAULT" with the form's IP address, and the integer id it returns
      // becomes the entry's subnetwork reference.
      DcmObject dcmObj = ((CommonUC) location.getContext().getDataCenter())
            .findSubnetworkByIPAddress("DEFAULT", ipaddress);
      if (dcmObj != null) {
         // The id -1 marks a new entry; the owner is given by the location object's id and object
         // type.
         RoutingInfo ri = new RoutingInfo(-1, riForm.isDefault(), riForm.getIpaddress(), riForm.getNetmask(), riForm.getGateway(),
               dcmObject.getId(), dcmObject.getObjectType(), dcmObj.getIntegerId());
         location.getContext().getDataCenter().createRoutingInfo(ri);
      } else {
         // No entry is created, and the error message is posted instead of throwing.
         location.postErrorMessage("No valid subnetwork for specified IP address found.");
      }
   }

   protected void updateObject(Location location, BaseForm form) throws DataCenterException {
      DcmObject dcmObject = (DcmObject) location.getObject();
      RoutingInfoForm riForm = (RoutingInfoForm) form;
      UserInterfaceUC uc = location.getContext().getDataCenter();
      RoutingInfo ri = uc.findRoutingInfo(riForm.getId());
      // it is possible that original routing info has been deleted, so need to verify
      if (ri != null && ri.getGroupId() == dcmObject.getId()) {
         // If the entry is missing or has another group id, the update does nothing and reports
         // nothing.
         ri.setDefault(riForm.isDefault());
         ri.setIpaddress(riForm.getIpaddress());
         ri.setNetmask(riForm.getNetmask());
         ri.setGateway(riForm.getGateway());
         // The subnetwork reference is not looked up again here, even when the IP address changes.
         uc.updateRoutingInfo(ri);
      }
   }

   protected void deleteObject(Location location, BaseForm form) throws DataCenterException {
      // The entry is deleted by the form's id alone, without loading it first.
      location.getContext().getDataCenter().deleteRoutingInfo(form.getId());
   }

   /**
    * @see com.quasavio.kanaha.webui.struts.BaseChildAction#objectToForm(com.quasavio.kanaha.webui.Location,
    *      com.quasavio.kanaha.webui.struts.BaseForm)
    */
   protected void objectToForm(Location location, BaseForm baseForm) {
      RoutingInfoForm riForm = (RoutingInfoForm) baseForm;
      UserInterfaceUC uc = location.getContext().getDataCenter();
      RoutingInfo ri = uc.findRoutingInfo(riForm.getId());
      riForm.setDefault(ri.isDefault());
      riForm.setIpaddress(ri.getIpaddress());
      riForm.setNetmask(ri.getNetmask());
      riForm.setGateway(ri.getGateway());
   }

   protected String getActionName() {
      // This name is given to the base class as the action's name.
      return "edit-routing";
   }
}
