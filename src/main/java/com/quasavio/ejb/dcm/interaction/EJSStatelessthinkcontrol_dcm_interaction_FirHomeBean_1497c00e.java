package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the FirewallComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_FirHome_1497c00e.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_FirHomeBean_1497c00e extends EJSHome {

    /**
     * @return a new FirewallComponent session object
     */
    public FirewallComponent create() throws CreateException, RemoteException {
        return (FirewallComponent) super.createWrapper();
    }
}
