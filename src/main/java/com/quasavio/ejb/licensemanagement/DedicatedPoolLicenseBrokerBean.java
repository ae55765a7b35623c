package com.quasavio.ejb.licensemanagement;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.LicenseBroker;
import com.quasavio.kanaha.datacentermodel.LicenseKey;
import com.quasavio.kanaha.datacentermodel.LicensePool;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Bean of the DedicatedPoolLicenseBroker EJB: gives the keys of the broker's
 * license pool. A key is allocated to a host system for a product until it
 * is released; a pool gives keys only while it is valid.
 */
public class DedicatedPoolLicenseBrokerBean {

    private static final Logger log = Logger.getLogger(DedicatedPoolLicenseBrokerBean.class);

    /** serializes the allocations */
    private static final Object KEYS = new Object();

    public DedicatedPoolLicenseBrokerBean() {
    }

    /**
     * Allocates free keys of the broker's pool to the host system.
     *
     * @throws LicenseManagementException if the broker has no pool, or the
     *             pool is not valid now or has not enough free keys
     */
    public void allocate(int numberOfLicenses, Integer licenseBrokerId, Integer softwareProductId,
            Integer hostSystemId, boolean forInstall) throws LicenseManagementException {
        DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();
        LicensePool pool = findPool(uc, licenseBrokerId);
        synchronized (KEYS) {
            List free = new ArrayList(uc.findFreeLicenseKeysByLicensePoolId(pool.getId()));
            if (!isValid(pool) || free.size() < numberOfLicenses) {
                throw new LicenseManagementException(ErrorCode.insufficientResources, "license pool " + pool.getName());
            }
            for (int i = 0; i < numberOfLicenses; i++) {
                LicenseKey key = (LicenseKey) free.get(i);
                key.setSoftwareProductId(softwareProductId);
                key.setManagedSystemId(hostSystemId);
                update(uc, key);
            }
        }
    }

    /**
     * Releases the keys allocated to the host system for the product.
     */
    public void deallocate(Integer softwareProductId, Integer hostSystemId, boolean forUninstall)
            throws LicenseManagementException {
        DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();
        Iterator it = uc.findLicenseKeysByProductAndManagedSystemId(softwareProductId.intValue(),
            hostSystemId.intValue()).iterator();
        while (it.hasNext()) {
            LicenseKey key = (LicenseKey) it.next();
            key.setManagedSystemId(null);
            update(uc, key);
            log.info("License key " + key.getId() + " released");
        }
    }

    /**
     * @throws LicenseManagementException if there is no such broker or pool
     */
    private static LicensePool findPool(DeploymentEngineUC uc, Integer licenseBrokerId)
            throws LicenseManagementException {
        LicenseBroker broker = uc.findLicenseBroker(licenseBrokerId);
        LicensePool pool = broker == null || broker.getLicensePoolId() == null ? null
            : uc.findLicensePool(broker.getLicensePoolId().intValue());
        if (pool == null) {
            throw new LicenseManagementException(ErrorCode.objectNotFound, "license pool of broker " + licenseBrokerId);
        }
        return pool;
    }

    /**
     * @return whether the pool is valid now
     */
    private static boolean isValid(LicensePool pool) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        return (pool.getFromDate() == null || !pool.getFromDate().after(now))
            && (pool.getToDate() == null || !pool.getToDate().before(now));
    }

    private static void update(DeploymentEngineUC uc, LicenseKey key) {
        try {
            uc.updateLicenseKey(key);
        } catch (DataCenterException e) {
            throw new DataCenterSystemException(e.getErrorCode(), e);
        }
    }
}
