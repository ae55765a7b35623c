package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the SparePoolManager EJB.
 */
public interface SparePoolManagerHome extends EJBHome {

    /**
     * @return a new SparePoolManager session object
     */
    SparePoolManager create() throws CreateException, RemoteException;
}
