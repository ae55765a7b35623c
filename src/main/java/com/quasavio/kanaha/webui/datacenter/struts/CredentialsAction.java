/*
 * Plugs user credentials into BaseChildAction, where the only real work is deletion: deleteObject
 * removes the credentials whose id the form carries, through the data center's CommonUC view. The
 * create, update and object-to-form hooks do nothing, so this action stores nothing on create or
 * update and loads nothing into the form.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * The Class CredentialsAction.
 */
public class CredentialsAction extends BaseChildAction {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of ExampleSoft\n" + "5724-F75\n"
            + "(C) Copyright ExampleSoft Inc.  2003\n" + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Inc.";

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.webui.struts.BaseChildAction#createObject(com.quasavio.kanaha.webui.Location, com.quasavio.kanaha.webui.struts.BaseForm)
     */
    protected void createObject(Location location, BaseForm form) throws DataCenterException {
        // Nothing to do here
    }

    /**
     * Left empty like createObject, so an update request through this action changes no stored
     * credentials.
     */
    protected void updateObject(Location location, BaseForm form) throws DataCenterException {
        // Nothing to do here
    }

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.webui.struts.BaseChildAction#deleteObject(com.quasavio.kanaha.webui.Location, com.quasavio.kanaha.webui.struts.BaseForm)
     */
    protected void deleteObject(Location location, BaseForm form) throws DataCenterException {
        ((CommonUC) location.getContext().getDataCenter()).deleteUserCredentials(form.getId());
    }

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.webui.struts.BaseChildAction#objectToForm(com.quasavio.kanaha.webui.Location, com.quasavio.kanaha.webui.struts.BaseForm)
     */
    protected void objectToForm(Location location, BaseForm form) {
        // Nothing to do here
    }

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.webui.struts.BaseChildAction#getActionName()
     */
    protected String getActionName() {
        // Action name reported to BaseChildAction for this child type.
        return "edit-credentials";
    }

}
