package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the SwitchComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_SwiHome_84b79c97.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_SwiHomeBean_84b79c97 extends EJSHome {

    /**
     * @return a new SwitchComponent session object
     */
    public SwitchComponent create() throws CreateException, RemoteException {
        return (SwitchComponent) super.createWrapper();
    }
}
