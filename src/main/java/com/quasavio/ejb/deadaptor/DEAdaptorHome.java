package com.quasavio.ejb.deadaptor;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the DEAdaptor EJB.
 */
public interface DEAdaptorHome extends EJBHome {

    /**
     * @return a new DEAdaptor session object
     */
    DEAdaptor create() throws CreateException, RemoteException;
}
