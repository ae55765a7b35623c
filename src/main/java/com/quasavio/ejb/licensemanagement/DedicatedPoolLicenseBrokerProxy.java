/*
 * Passes license allocation and release through to the DedicatedPoolLicenseBroker EJB, looking up
 * the remote reference via EJBClient on every call and keeping no state. A
 * LicenseManagementException from the broker reaches the caller as is, while a RemoteException is
 * wrapped in an unchecked EJBException.
 */
package com.quasavio.ejb.licensemanagement;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the DedicatedPoolLicenseBroker EJB.
 */
public class DedicatedPoolLicenseBrokerProxy implements ILicenseBrokerProxy {

    public DedicatedPoolLicenseBrokerProxy() {
    }

    /**
     * @see DedicatedPoolLicenseBroker#allocate(int, Integer, Integer, Integer, boolean)
     */
    public void allocate(int numberOfLicenses, Integer licenseBrokerId, Integer softwareProductId, Integer hostSystemId,
            boolean forInstall) throws LicenseManagementException {
        try {
            // The broker checks that the pool is valid now and has enough free keys before it sets
            // any key; otherwise it throws LicenseManagementException.
            getBroker().allocate(numberOfLicenses, licenseBrokerId, softwareProductId, hostSystemId, forInstall);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DedicatedPoolLicenseBroker#deallocate(Integer, Integer, boolean)
     */
    public void deallocate(Integer softwareProductId, Integer hostSystemId, boolean forUninstall)
            throws LicenseManagementException {
        try {
            getBroker().deallocate(softwareProductId, hostSystemId, forUninstall);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static DedicatedPoolLicenseBroker getBroker() {
        return (DedicatedPoolLicenseBroker) EJBClient.create("DedicatedPoolLicenseBroker");
    }
}
