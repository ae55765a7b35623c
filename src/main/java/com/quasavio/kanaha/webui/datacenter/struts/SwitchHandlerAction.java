/*
 * Supplies the switch-specific parts of a BaseAction. It converts between a Switch and a
 * SwitchHandlerForm in both directions, and creates, updates and deletes switches through the data
 * center taken from the Location's context. createObject places a new switch under the Location's
 * parent fabric, or under the first fabric found when there is no parent, and returns the new id.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.SwitchFabric;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * This class handles the editing of a switch in the datacenter.
 * 
 */
public class SwitchHandlerAction extends BaseAction {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5724-F75\n(C) Copyright Acme Ltd.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    protected void objectToForm(Object object, BaseForm f) {
        Switch datacenterObject = (Switch)object;
        SwitchHandlerForm form = (SwitchHandlerForm)f;
        // The id is copied into the form, unlike in formToObject, so the form identifies which
        // switch it edits.
        form.setId(datacenterObject.getId());
        form.setName(datacenterObject.getName());
        form.setFailed(datacenterObject.isFailed());
        form.setNumberOfPorts(datacenterObject.getNumberOfPorts());
        form.setSwitchFabricId(datacenterObject.getSwitchFabricId());
    }

    protected void formToObject(BaseForm f, Object object) {
        Switch datacenterObject = (Switch)object;
        SwitchHandlerForm form = (SwitchHandlerForm)f;
        // The id is never written back, so the target object keeps its own id.
        datacenterObject.setName(form.getName());
        datacenterObject.setFailed(form.isFailed());
        datacenterObject.setNumberOfPorts(form.getNumberOfPorts());
        datacenterObject.setSwitchFabricId(form.getSwitchFabricId());
    }

    protected Object createObject(Location location) throws DataCenterException {
        // The data center comes from the Location's context here, not from UCFactory as in the
        // dispatch actions.
        UserInterfaceUC dataCenter = (UserInterfaceUC)location.getContext().getDataCenter();
        // Requires the Location's parent, when present, to be a SwitchFabric.
        SwitchFabric parent = (SwitchFabric)location.getParentObject();
        Switch theSwitch = null;
        // without a parent, fall back to the first switch fabric
        if (parent==null) {
            // Takes whichever fabric the collection's iterator yields first. With no fabrics at
            // all, next() throws NoSuchElementException.
            parent = (SwitchFabric)dataCenter.findAllSwitchFabrics().iterator().next();
        }
        if (parent!=null) {
            // Built with id -1 and the default name, and attached to the chosen fabric's id. The
            // stored record's id comes back from createSwitch.
            theSwitch = new Switch(-1,DcmObjectType.SWITCH,null,getDefaultName(),false, true, parent.getId());
            int id = dataCenter.createSwitch(theSwitch);
            // Boxed because the method returns Object. null is returned only when no parent fabric
            // is available.
            return new Integer(id);
        } else {
            return null;
        }
    }


    protected void updateObject(Location location, Object object) throws DataCenterException {
        UserInterfaceUC dataCenter = (UserInterfaceUC)location.getContext().getDataCenter();
        Switch theSwitch = (Switch)object;
        dataCenter.updateSwitch(theSwitch);
    }

    protected void deleteObject(Location location, int id) throws DataCenterException {
        UserInterfaceUC dataCenter = (UserInterfaceUC)location.getContext().getDataCenter();
        dataCenter.deleteSwitch(id);
    }

    protected String getType() {
        // Derived from the model's object type rather than a literal, so it follows
        // DcmObjectType.SWITCH.
        return DcmObjectType.SWITCH.getName();
    }

    protected String getDefaultName() {
        return "[new switch]";
    }

}
