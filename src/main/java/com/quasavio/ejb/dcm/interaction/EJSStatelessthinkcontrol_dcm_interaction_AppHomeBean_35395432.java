package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the ApplicationComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_AppHome_35395432.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_AppHomeBean_35395432 extends EJSHome {

    /**
     * @return a new ApplicationComponent session object
     */
    public ApplicationComponent create() throws CreateException, RemoteException {
        return (ApplicationComponent) super.createWrapper();
    }
}
