package com.quasavio.ejb.licensemanagement;

/**
 * A client proxy of a license broker EJB, named by a LicenseBroker of the data
 * center model and created by its class name.
 */
public interface ILicenseBrokerProxy {

    /**
     * Allocates licenses of the broker to the host system for the product.
     *
     * @throws LicenseManagementException if the broker cannot give them
     */
    void allocate(int numberOfLicenses, Integer licenseBrokerId, Integer softwareProductId, Integer hostSystemId,
            boolean forInstall) throws LicenseManagementException;

    /**
     * Releases the licenses allocated to the host system for the product.
     */
    void deallocate(Integer softwareProductId, Integer hostSystemId, boolean forUninstall)
            throws LicenseManagementException;
}
