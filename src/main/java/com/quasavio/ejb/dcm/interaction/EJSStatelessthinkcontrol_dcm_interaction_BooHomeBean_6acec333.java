package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the BootServerComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_BooHome_6acec333.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_BooHomeBean_6acec333 extends EJSHome {

    /**
     * @return a new BootServerComponent session object
     */
    public BootServerComponent create() throws CreateException, RemoteException {
        return (BootServerComponent) super.createWrapper();
    }
}
