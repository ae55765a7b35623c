/*
 * Moves power-unit records between the data center model and a web form by overriding BaseAction's
 * protected methods. Form data reaches the model only through the name field, and the id flows
 * only from model to form. New units get a generated placeholder name and are stored at once, and
 * deletion is refused while the unit still has power outlets.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.PowerUnit;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Collection;

public class PowerUnitAction extends BaseAction {
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   /**
    * Static, so the numbering is shared by every instance; it starts at 1 and goes up by one on
    * each create.
    */
   private static int counter = 1;

   protected void objectToForm(Object object, BaseForm form) {
      PowerUnit powerUnit = (PowerUnit) object;
      form.setId(powerUnit.getId());
      form.setName(powerUnit.getName());
   }

   protected void formToObject(BaseForm form, Object object) {
      PowerUnit powerUnit = (PowerUnit) object;
      // Only the name is copied back, so the unit's id cannot be changed through the form.
      powerUnit.setName(form.getName());
   }

   protected Object createObject(Location location) throws DataCenterException {
      // The id -1 is sent to the data center, which assigns the real id; the first call names the
      // unit "[new power unit 1]" and leaves counter at 2.
      PowerUnit pu = new PowerUnit(-1, getDefaultName() + counter++ + "]");
      int id = location.getContext().getDataCenter().createPowerUnit(pu);
      // The new id is returned boxed, not the PowerUnit itself.
      return new Integer(id);
   }

   protected void updateObject(Location location, Object object) throws DataCenterException {
      PowerUnit pu = (PowerUnit) object;
      location.getContext().getDataCenter().updatePowerUnit(pu);
   }

   protected void deleteObject(Location location, int dcmObjectId) throws DataCenterException {
      UserInterfaceUC uc = location.getContext().getDataCenter();
      Collection list = uc.findPowerOutletsByPowerUnitId(dcmObjectId);
      // A null or empty outlet collection allows the delete; otherwise a message is posted and
      // nothing is deleted, with no exception thrown.
      if (list != null && list.size() > 0) {
         location.postMessage("There are power outlets used by devices for this power unit. Please resolve conflict.");
      } else {
         uc.deletePowerUnit(dcmObjectId);
      }
   }

   protected String getType() {
      return DcmObjectType.POWER_UNIT.getName();
   }

   protected String getDefaultName() {
      return "[new power unit ";
   }
}
