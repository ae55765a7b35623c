/*
 * Runs the LockDCMObject and UnlockDCMObject plug-ins in one- and two-step workflows built by
 * PluginWorkflows, and calls the local proxy's lock and release directly. Each test inserts its
 * own server, or uses an id with no row. It then checks the request's result, the object's
 * lockedUntil value and the lock key stored for the request.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;

import com.quasavio.ejb.DEAdaptorLocalProxy;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.ResourceRequestLockKey;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class LockDCMObjectTest {

    /**
     * Both plug-ins are given these two variables. The waiting and missing-object tests pass only
     * the id, so Expiry has no value there.
     */
    private static final String[] VARIABLES = {"DCM Object ID", "Expiry"};

    /**
     * A workflow locks a server, keeping the key for its request, and unlocks
     * it with that key.
     */
    @Test(timeout = 30000)
    public void aWorkflowLocksAndUnlocksADcmObject() throws Exception {
        Server server = (Server) PluginWorkflows.insert(new Server());
        Request request = PluginWorkflows.run(PluginWorkflows.workflow("Test lock and unlock", new Command[] {
            PluginWorkflows.command(LockDCMObject.class.getName(), VARIABLES),
            PluginWorkflows.command(UnlockDCMObject.class.getName(), VARIABLES)}), PluginWorkflows.parameters(
            new String[] {"DCM Object ID", String.valueOf(server.getId()), "Expiry", "60000"}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        assertNull(UCFactory.newDeploymentEngineUC().findDcmObject(server.getId()).getLockedUntil());
        // The lock key is looked up by object and request; null shows that the unlock step removed
        // it.
        assertNull(key(server.getId(), request.getId()));
    }

    /**
     * A lock held by another request refuses the lock and a wrong key; the
     * workflow's lock waits until it expires.
     */
    @Test(timeout = 30000)
    public void aLockHeldByAnotherRequestIsWaitedForUntilItExpires() throws Exception {
        String id = String.valueOf(((Server) PluginWorkflows.insert(new Server())).getId());
        PluginWorkflows.setUpNaming();
        // Request 1 takes the lock with expiry "1500". The workflow below is expected to take at
        // least 1000 ms, which leaves room below the 1500 for the time spent before the clock is
        // read.
        ObjectLock held = DEAdaptorLocalProxy.obtainLock("1", id, "1500");
        try {
            // A second request asking for the same object is refused at once with objectLocked.
            DEAdaptorLocalProxy.obtainLock("2", id, "");
            fail();
        } catch (ObjectStateException e) {
            assertEquals(ErrorCode.objectLocked, e.getErrorCode());
        }
        try {
            // A key one higher than the held key does not match, so the release fails and request
            // 1 keeps the lock.
            DEAdaptorLocalProxy.releaseLock("1", id, String.valueOf(held.getKey() + 1));
            fail();
        } catch (ObjectStateException e) {
            assertEquals(ErrorCode.deObjectNotLocked, e.getErrorCode());
        }

        // The time measured from here includes the wait for request 1's lock to expire.
        long start = System.currentTimeMillis();
        Request request = PluginWorkflows.run(lockWorkflow(), PluginWorkflows.parameters(new String[] {"DCM Object ID", id}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        assertTrue(System.currentTimeMillis() - start >= 1000);
    }

    /**
     * Locking an object that does not exist fails the request.
     */
    @Test(timeout = 30000)
    public void lockingAMissingObjectFailsTheRequest() throws Exception {
        Request request = PluginWorkflows.run(lockWorkflow(), PluginWorkflows.parameters(new String[] {"DCM Object ID", "-7"}));
        assertFalse(request.isSuccessful());
        // -7 is an id with no row. The request fails with unexpectedDeploymentError, and its
        // message must contain the id.
        assertEquals(String.valueOf(ErrorCode.unexpectedDeploymentError.getCode()), request.getErrorCode());
        assertTrue(request.getErrorMessage(), request.getErrorMessage().indexOf("-7") >= 0);
    }

    private static Workflow lockWorkflow() throws Exception {
        return PluginWorkflows.workflow("Test lock", new Command[] {PluginWorkflows.command(LockDCMObject.class.getName(),
            VARIABLES)});
    }

    /**
     * The key row is retrieved by a primary key made of the object's id and the request's id,
     * under the map keys dcmObjectId and requestId.
     */
    private static ResourceRequestLockKey key(int dcmObjectId, Integer requestId) throws Exception {
        Hashtable pk = new Hashtable();
        pk.put("dcmObjectId", new Integer(dcmObjectId));
        pk.put("requestId", requestId);
        return ResourceRequestLockKey.retrieve(pk);
    }
}
