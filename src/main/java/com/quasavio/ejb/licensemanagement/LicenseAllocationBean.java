package com.quasavio.ejb.licensemanagement;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.LicenseBroker;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

/**
 * Bean of the LicenseAllocation EJB: allocates and releases the licenses of a
 * software product on a host system through a license broker, by the client
 * proxy the broker names. Without a broker given, the broker is the one of
 * the product's entry in the host's software stack; a product without one
 * needs no license.
 */
public class LicenseAllocationBean {

    private static final Logger log = Logger.getLogger(LicenseAllocationBean.class);

    public LicenseAllocationBean() {
    }

    /**
     * Allocates licenses of the broker.
     *
     * @throws LicenseManagementException if there is no such broker, or it
     *             cannot give the licenses
     */
    public void allocate(int numberOfLicenses, Integer licenseBrokerId, Integer softwareProductId,
            Integer hostSystemId, boolean forInstall) throws LicenseManagementException {
        getProxy(licenseBrokerId).allocate(numberOfLicenses, licenseBrokerId, softwareProductId, hostSystemId,
            forInstall);
        log.info(numberOfLicenses + " licenses of " + softwareProductId + " allocated to " + hostSystemId);
    }

    /**
     * Allocates one license of the product's broker in the host's stack.
     */
    public void allocate(Integer softwareProductId, Integer hostSystemId, boolean forInstall)
            throws LicenseManagementException {
        Integer brokerId = findBrokerId(softwareProductId, hostSystemId);
        if (brokerId != null) {
            allocate(1, brokerId, softwareProductId, hostSystemId, forInstall);
        }
    }

    /**
     * Releases the licenses of the product's broker in the host's stack.
     */
    public void deallocate(Integer softwareProductId, Integer hostSystemId, boolean forUninstall)
            throws LicenseManagementException {
        Integer brokerId = findBrokerId(softwareProductId, hostSystemId);
        if (brokerId != null) {
            getProxy(brokerId).deallocate(softwareProductId, hostSystemId, forUninstall);
            log.info("Licenses of " + softwareProductId + " released by " + hostSystemId);
        }
    }

    /**
     * @return the broker of the product's entry in the host's stack, or null
     */
    private static Integer findBrokerId(Integer softwareProductId, Integer hostSystemId) {
        DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();
        DcmObjectSoftwareStack stack = uc.findDcmObjectStackByDcmObjectId(hostSystemId.intValue());
        SoftwareStackEntry entry = stack == null ? null : uc.findStackEntryByParentStackIdAndProductId(
            stack.getStackId(), softwareProductId.intValue());
        return entry == null ? null : entry.getBrokerId();
    }

    /**
     * @throws LicenseManagementException if there is no such broker
     */
    private static ILicenseBrokerProxy getProxy(Integer licenseBrokerId) throws LicenseManagementException {
        LicenseBroker broker = UCFactory.newDeploymentEngineUC().findLicenseBroker(licenseBrokerId);
        if (broker == null) {
            throw new LicenseManagementException(ErrorCode.objectNotFound, "license broker " + licenseBrokerId);
        }
        try {
            return (ILicenseBrokerProxy) Class.forName(broker.getBrokerProxyClassName()).newInstance();
        } catch (Exception e) {
            throw new KanahaSystemException(ErrorCode.unexpectedKanahaException, broker.getBrokerProxyClassName(), e);
        }
    }
}
