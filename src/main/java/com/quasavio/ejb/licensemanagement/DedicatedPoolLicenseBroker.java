package com.quasavio.ejb.licensemanagement;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the DedicatedPoolLicenseBroker EJB: allocates and
 * deallocates software licenses from the license pool of a license broker.
 */
public interface DedicatedPoolLicenseBroker extends EJBObject {

    void allocate(int numberOfLicenses, Integer licenseBrokerId, Integer softwareProductId, Integer hostSystemId,
            boolean forInstall)
            throws LicenseManagementException, RemoteException;

    void deallocate(Integer softwareProductId, Integer hostSystemId, boolean forUninstall)
            throws LicenseManagementException, RemoteException;
}
