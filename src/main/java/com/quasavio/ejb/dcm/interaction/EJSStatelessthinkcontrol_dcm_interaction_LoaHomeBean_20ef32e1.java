package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the LoadBalancerComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_LoaHome_20ef32e1.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_LoaHomeBean_20ef32e1 extends EJSHome {

    /**
     * @return a new LoadBalancerComponent session object
     */
    public LoadBalancerComponent create() throws CreateException, RemoteException {
        return (LoadBalancerComponent) super.createWrapper();
    }
}
