package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the RouterComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_RouHome_567ce1a7.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_RouHomeBean_567ce1a7 extends EJSHome {

    /**
     * @return a new RouterComponent session object
     */
    public RouterComponent create() throws CreateException, RemoteException {
        return (RouterComponent) super.createWrapper();
    }
}
