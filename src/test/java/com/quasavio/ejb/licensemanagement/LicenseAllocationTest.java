/*
 * Checks license allocation through the LicenseAllocation bean against a pool that holds a single
 * key. The test inserts a pool, its key, a broker bound to the pool, a product and a stack entry
 * for that product, then attaches two servers to the stack. It allocates, releases and allocates
 * again for those hosts, reading key assignments back through the deployment engine facade. host
 * and allocateRefused serve only this test, and setUpNaming runs before anything is inserted or
 * looked up.
 */
package com.quasavio.ejb.licensemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Timestamp;

import org.junit.Test;

import com.quasavio.ejb.EJBClient;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.LicenseBroker;
import com.quasavio.kanaha.datacentermodel.LicenseKey;
import com.quasavio.kanaha.datacentermodel.LicensePool;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class LicenseAllocationTest {

    /**
     * Used to read back which keys a host holds and to write the pool's changed end date.
     */
    private final DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();

    /**
     * The license of a product on a host comes from the dedicated pool of
     * the broker of the product's entry in the host's stack: the pool's one
     * key goes to the first host, the second is refused until the first
     * releases it; an expired pool gives none.
     */
    @Test(timeout = 30000)
    public void aDedicatedPoolGivesItsKeysUntilItIsExhaustedOrExpired() throws Exception {
        PluginWorkflows.setUpNaming();
        LicensePool pool = (LicensePool) PluginWorkflows.insert(new LicensePool());
        LicenseKey key = new LicenseKey();
        key.setLicensePoolId(pool.getIntegerId());
        PluginWorkflows.insert(key);
        // The broker is built from the dedicated pool proxy's class name and points at the pool by
        // id.
        LicenseBroker broker = new LicenseBroker(DedicatedPoolLicenseBrokerProxy.class.getName());
        broker.setLicensePoolId(pool.getIntegerId());
        PluginWorkflows.insert(broker);
        SoftwareProduct product = (SoftwareProduct) PluginWorkflows.insert(new SoftwareProduct());
        SoftwareStack stack = (SoftwareStack) PluginWorkflows.insert(new SoftwareStack());
        // The entry puts the product into the stack, and its broker id, set next, is what ties the
        // product to the pool.
        SoftwareStackEntry entry = new SoftwareStackEntry(0, stack.getId(), 1, product.getIntegerId(), null, null);
        entry.setBrokerId(new Integer(broker.getId()));
        PluginWorkflows.insert(entry);
        // Both hosts get the same stack, so both reach the same broker and the same single-key
        // pool.
        Integer first = host(stack);
        Integer second = host(stack);
        LicenseAllocation allocation = (LicenseAllocation) EJBClient.create("LicenseAllocation");

        allocation.allocate(product.getIntegerId(), first, true);
        assertEquals(1, uc.findLicenseKeysByProductAndManagedSystemId(product.getId(), first.intValue()).size());
        // The only key is held by the first host, so this allocation must fail with
        // insufficientResources.
        allocateRefused(allocation, product.getIntegerId(), second);
        // Releasing the first host's key is what lets the second host's allocation below succeed.
        allocation.deallocate(product.getIntegerId(), first, true);
        allocation.allocate(product.getIntegerId(), second, true);
        assertEquals(1, uc.findLicenseKeysByProductAndManagedSystemId(product.getId(), second.intValue()).size());

        // The key is freed again before the pool is expired, so the final refusal can only come
        // from the end date and not from an exhausted pool.
        allocation.deallocate(product.getIntegerId(), second, true);
        // An end date one second in the past expires the pool; updateDcmObject stores it before
        // the next allocation reads it.
        pool.setToDate(new Timestamp(System.currentTimeMillis() - 1000));
        uc.updateDcmObject(pool);
        allocateRefused(allocation, product.getIntegerId(), first);
    }

    /**
     * @return the id of a new server with the stack
     */
    private static Integer host(SoftwareStack stack) throws Exception {
        // The server is inserted first because the stack link needs its id.
        Server server = (Server) PluginWorkflows.insert(new Server());
        PluginWorkflows.insert(new DcmObjectSoftwareStack(0, stack.getId(), server.getId()));
        return server.getIntegerId();
    }

    /**
     * Fails the test if allocate returns normally; an exception of any other type propagates and
     * also fails it.
     */
    private static void allocateRefused(LicenseAllocation allocation, Integer product, Integer host) throws Exception {
        try {
            allocation.allocate(product, host, true);
            fail();
        } catch (LicenseManagementException e) {
            assertEquals(ErrorCode.insufficientResources, e.getErrorCode());
        }
    }
}
