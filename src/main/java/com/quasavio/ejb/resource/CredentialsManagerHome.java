package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the CredentialsManager EJB.
 */
public interface CredentialsManagerHome extends EJBHome {

    /**
     * @return a new CredentialsManager session object
     */
    CredentialsManager create() throws CreateException, RemoteException;
}
