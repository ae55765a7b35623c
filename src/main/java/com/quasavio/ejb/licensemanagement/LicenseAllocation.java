package com.quasavio.ejb.licensemanagement;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the LicenseAllocation EJB: allocates and deallocates the
 * software licenses of an install or uninstall through the product's license
 * broker.
 */
public interface LicenseAllocation extends EJBObject {

    void allocate(int numberOfLicenses, Integer licenseBrokerId, Integer softwareProductId, Integer hostSystemId,
            boolean forInstall)
            throws LicenseManagementException, RemoteException;

    void allocate(Integer softwareProductId, Integer hostSystemId, boolean forInstall)
            throws LicenseManagementException, RemoteException;

    void deallocate(Integer softwareProductId, Integer hostSystemId, boolean forUninstall)
            throws LicenseManagementException, RemoteException;
}
