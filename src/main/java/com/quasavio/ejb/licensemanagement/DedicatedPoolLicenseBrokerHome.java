package com.quasavio.ejb.licensemanagement;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the DedicatedPoolLicenseBroker EJB.
 */
public interface DedicatedPoolLicenseBrokerHome extends EJBHome {

    /**
     * @return a new DedicatedPoolLicenseBroker session object
     */
    DedicatedPoolLicenseBroker create() throws CreateException, RemoteException;
}
