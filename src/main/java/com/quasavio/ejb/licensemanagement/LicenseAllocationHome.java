package com.quasavio.ejb.licensemanagement;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the LicenseAllocation EJB.
 */
public interface LicenseAllocationHome extends EJBHome {

    /**
     * @return a new LicenseAllocation session object
     */
    LicenseAllocation create() throws CreateException, RemoteException;
}
