package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the LoadBalancerComponent EJB.
 */
public interface LoadBalancerComponentHome extends EJBHome {

    /**
     * @return a new LoadBalancerComponent session object
     */
    LoadBalancerComponent create() throws CreateException, RemoteException;
}
