package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the IPAddressManager EJB.
 */
public interface IPAddressManagerHome extends EJBHome {

    /**
     * @return a new IPAddressManager session object
     */
    IPAddressManager create() throws CreateException, RemoteException;
}
