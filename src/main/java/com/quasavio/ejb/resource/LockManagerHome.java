package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the LockManager EJB.
 */
public interface LockManagerHome extends EJBHome {

    /**
     * @return a new LockManager session object
     */
    LockManager create() throws CreateException, RemoteException;
}
