/*
 * Struts action that moves a software stack between the data-center model and its form, and
 * carries out create, update, delete and clone requests for stacks. initForm fills the form from
 * the stack at the current location. It then adds the repository host and directory, which are
 * kept as deployment-engine properties and not as fields of the stack. saveData copies form values
 * onto that same stack and stores it through updateObject. It then sets or removes those two
 * properties depending on the chosen category. Each of the other overrides makes a single call on
 * the data center taken from the location's context.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DatabaseConstraintSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackType;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import org.apache.log4j.Logger;

/**
 * This class is the Struts UI action for handling Software Stacks.
 */
public class SoftwareStackAction extends BaseAction {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Exampleco\n5724-F75\n(C) Copyright Exampleco  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Exampleco";

    private static Logger log = Logger.getLogger(SoftwareStackAction.class.getName());

    /*
     * (non-Javadoc)
     * 
     * @see com.quasavio.kanaha.webui.struts.BaseAction#initForm(com.quasavio.kanaha.webui.Location,
     *      com.quasavio.kanaha.webui.struts.BaseForm)
     */
    protected void initForm(Location location, BaseForm form) {
        // Both repository values are looked up with the stack id and the deployment-engine
        // component id, under the same two property names that saveData later sets or deletes.
        CommonUC dataCenter = location.getContext().getDataCenter();
        SoftwareStackForm stackForm = (SoftwareStackForm) form;
        SoftwareStack stack = (SoftwareStack) location.getObject();
        // General information
        objectToForm(location.getObject(), form);
        stackForm.setImageHost(dataCenter.getProperty(stack.getId(), KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                SoftwareStack.SOFTWARE_REPOSITORY_HOST));
        stackForm.setImagePath(dataCenter.getProperty(stack.getId(), KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                SoftwareStack.SOFTWARE_REPOSITORY_DIR));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.quasavio.kanaha.webui.struts.BaseAction#objectToForm(java.lang.Object,
     *      com.quasavio.kanaha.webui.struts.BaseForm)
     */
    protected void objectToForm(Object stackObject, BaseForm form) {
        SoftwareStack stack = (SoftwareStack) stackObject;
        SoftwareStackForm stackForm = (SoftwareStackForm) form;

        stackForm.setId(stack.getId());
        stackForm.setName(stack.getName());
        // A stack with no boot server is shown as -1, the same value saveData turns back into a
        // null boot server id.
        stackForm.setBootServerId(((stack.getBootServerId() == null) ? -1 : stack.getBootServerId().intValue()));
        stackForm.setDescription(stack.getDescription());
        stackForm.setImageStack(stack.isImageStack());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.quasavio.kanaha.webui.struts.BaseAction#saveData(com.quasavio.kanaha.webui.Location,
     *      com.quasavio.kanaha.webui.struts.BaseForm)
     */

    protected void saveData(Location location, BaseForm form) throws DataCenterException {
        CommonUC dataCenter = location.getContext().getDataCenter();
        SoftwareStack object = (SoftwareStack) location.getObject();
        SoftwareStackForm stackForm = (SoftwareStackForm) form;
        object.setName(stackForm.getName());
        // The presence of a description request parameter decides which fields are copied. When it
        // is present, only the name and description are copied. Otherwise the name, device driver,
        // category and boot server are copied, and the stored description is kept.
        if (location.getRequest().getParameterValues("description") != null)
            object.setDescription(stackForm.getDescription());
        else {
            // A device driver id of -1 means none was chosen and sets the device model id to null.
            if (stackForm.getDeviceDriverId() != -1)
                object.setDeviceModelId(new Integer(stackForm.getDeviceDriverId()));
            else
                object.setDeviceModelId((Integer) null);
            // Only category id 1 marks an image stack; any other value, 0 included, clears the
            // flag.
            if (stackForm.getCategoryId() == 1)
                object.setImageStack(true);
            else
                object.setImageStack(false);
            object.setBootServerId((stackForm.getBootServerId() == -1) ? (Integer) null : new Integer(stackForm
                    .getBootServerId()));
        }
        // The stack is stored before the property calls below, so if the update throws, the
        // repository properties are left as they were.
        updateObject(location, object);
        // This test runs whichever branch above was taken, so the repository properties always
        // follow the category id the form holds, even on a description-only save.
        if (stackForm.getCategoryId() == 1) {
            dataCenter.setProperty(object.getObjectId(), KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                    SoftwareStack.SOFTWARE_REPOSITORY_HOST, stackForm.getImageHost());
            dataCenter.setProperty(object.getObjectId(), KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                    SoftwareStack.SOFTWARE_REPOSITORY_DIR, stackForm.getImagePath());
        } else {
            // For a stack outside category 1, both repository properties are deleted, so moving a
            // stack away from category 1 drops its stored host and directory.
            dataCenter.deleteProperty(object.getId(), KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                    SoftwareStack.SOFTWARE_REPOSITORY_HOST);
            dataCenter.deleteProperty(object.getId(), KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                    SoftwareStack.SOFTWARE_REPOSITORY_DIR);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.quasavio.kanaha.webui.struts.BaseAction#formToObject(com.quasavio.kanaha.webui.struts.BaseForm,
     *      java.lang.Object)
     */
    protected void formToObject(BaseForm form, Object stackObject) {
        // nothing todo
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.quasavio.kanaha.webui.struts.BaseAction#createObject(com.quasavio.kanaha.webui.Location)
     */
    protected Object createObject(Location location) throws DataCenterException {
        // A new stack starts with id -1, the default name, the declared stack type and the image
        // flag off. The returned Integer is the id that createSoftwareStack produces.
        UserInterfaceUC dataCenter = location.getContext().getDataCenter();

        // Any DataCenterSystemException raised during creation is rethrown as a
        // DatabaseConstraintSystemException with the error code shown; the caught exception is not
        // attached to it.
        try {
            SoftwareStack stack = new SoftwareStack(-1, getDefaultName(), SoftwareStackType.DECLARED.getId(), false);
            return new Integer(dataCenter.createSoftwareStack(stack));
        } catch (DataCenterSystemException ex) {
            // XXX more specific error is needed for a duplicate creation error
            throw new DatabaseConstraintSystemException(ErrorCode.dcmCannotAddNewSubnet);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.quasavio.kanaha.webui.struts.BaseAction#updateObject(com.quasavio.kanaha.webui.Location,
     *      java.lang.Object)
     */
    protected void updateObject(Location location, Object stackObject) throws DataCenterException {
        location.getContext().getDataCenter().updateSoftwareStack((SoftwareStack) stackObject);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.quasavio.kanaha.webui.struts.BaseAction#deleteObject(com.quasavio.kanaha.webui.Location, int)
     */
    protected void deleteObject(Location location, int stackId) throws DataCenterException {
        location.getContext().getDataCenter().deleteSoftwareStack(stackId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.quasavio.kanaha.webui.struts.BaseAction#copyObject(com.quasavio.kanaha.webui.Location,
     *      java.lang.Object)
     */
    protected Object copyObject(Location location, Object stackObject) throws DataCenterException {
        SoftwareStack fromStack = (SoftwareStack) stackObject;
        CommonUC dataCenter = location.getContext().getDataCenter();

        // Example: the name "Web" gives "Web Clone" (9 characters), which is kept. A source name
        // of 28 or more characters plus the 6 characters of " Clone" reaches 34, so the fixed name
        // "Cloned Stack" is used instead.
        String toName = fromStack.getName() + " Clone";
        if (toName.length() >= 34) {
            toName = "Cloned Stack"; // XXX we should truncate the beginning of
                                     // original name or something
        }
        // The returned Integer is the id of the new stack, as returned by cloneSoftwareStack.
        return new Integer(dataCenter.cloneSoftwareStack(fromStack.getId(), toName));
    }

    protected String getActionName() {
        return "software-stack";
    }

    protected String getType() {
        return DcmObjectType.SOFTWARE_STACK.getName();
    }

    /**
     * createObject uses this as the name of every newly created stack.
     */
    public String getDefaultName() {
        return "[new software stack]";
    }
}
