package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the FirewallComponent EJB.
 */
public interface FirewallComponentHome extends EJBHome {

    /**
     * @return a new FirewallComponent session object
     */
    FirewallComponent create() throws CreateException, RemoteException;
}
