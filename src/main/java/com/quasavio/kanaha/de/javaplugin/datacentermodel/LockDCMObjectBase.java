/*
 * Locks and unlocks a data center object on behalf of the current deployment request, and records
 * each held lock as a ResourceRequestLockKey row keyed by object id and request id. lock() keeps
 * retrying until DEAdaptorLocalProxy grants the lock, then saves the row with the returned lock
 * key. unlock() finds that row, releases the lock with the stored key and deletes the row. The row
 * is the shared state between the two methods, so for one request and object, lock must come
 * before unlock. A second lock without an unlock fails as nested, and an unlock without a lock
 * fails as not locked.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.objectview.util.MyTimestamp;
import com.quasavio.ejb.DEAdaptorLocalProxy;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.DeploymentSystemException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.workflow.ResourceRequestLockKey;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Abstract driver to lock/unlock a resource.
 * 
 */

abstract class LockDCMObjectBase extends CommandDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger log = Logger.getLogger(LockDCMObjectBase.class.getName());

    /**
     * Workflow parameter naming the object to lock; it must hold a decimal integer string.
     */
    public static final String DCM_OBJECT_ID_PROPNAME = "DCM Object ID";

    /**
     * Only checked for presence; its value is never used.
     */
    public static final String TIMEOUT_PROPNAME = "Timeout";

    /**
     * Passed as text to obtainLock without parsing; it may be null.
     */
    public static final String EXPIRY_PROPNAME = "Expiry";

    // delay in milliseconds before retrying to obtain a held lock
    private static final long LOCK_DELAY = 2000;

    /**
     * Blocks until the lock is obtained and recorded, or until a failure other than
     * ObjectStateException ends the call; waiting has no upper bound.
     */
    protected void lock(ParameterStack runtimeParameters) throws DeploymentException {

        Integer requestIdInt = runtimeParameters.getCurrentDeploymentRequestId();
        // Concatenation gives the string form that obtainLock and the error messages need; a null
        // request id becomes the text "null".
        String requestId = "" + requestIdInt;

        String dcmObjectId = (String) runtimeParameters.getVariableNewValue(DCM_OBJECT_ID_PROPNAME);
        // new Integer throws NumberFormatException for a null or non-numeric id, and no catch
        // below handles it.
        Integer dcmObjectIdInt = new Integer(dcmObjectId);

        String expiry = (String) runtimeParameters.getVariableNewValue(EXPIRY_PROPNAME);

        // A Timeout parameter does not bound the wait; it only produces a log message.
        if (runtimeParameters.getVariableNewValue(TIMEOUT_PROPNAME) != null) {
            log.info("LockDCMObjectBase does not support \"" + TIMEOUT_PROPNAME + "\" parameter. "
                    + "Please, update your workflow.");
        }

        // The loop is left only by the return after a successful save or by a thrown exception.
        while (true) {
            try {

                ResourceRequestLockKey requestLockKey = null;

                // Composite key with the row's field names; unlock builds the same key to find
                // this row.
                Hashtable pk = new Hashtable();
                pk.put("dcmObjectId", dcmObjectIdInt);
                pk.put("requestId", requestIdInt);

                requestLockKey = ResourceRequestLockKey.retrieve(pk);
                // A row for this object and this request means the request already holds the lock,
                // so the call fails rather than locking twice.
                if (requestLockKey != null) {
                    throw new DeploymentException(ErrorCode.deNestedLock, new String[] { "" + dcmObjectId,
                            "" + requestId });
                }

                // Any ObjectStateException raised in this attempt, here or in the row access, goes
                // to the pause-and-retry branch below.
                ObjectLock lock = DEAdaptorLocalProxy.obtainLock(requestId, dcmObjectId, expiry);

                // The row is written only after the lock is granted, so it always carries a real
                // lock key for unlock to release.
                requestLockKey = new ResourceRequestLockKey();
                requestLockKey.setDcmObjectId(dcmObjectIdInt);
                requestLockKey.setRequestId(requestIdInt);
                requestLockKey.setAcquireDatetime(MyTimestamp.now());
                requestLockKey.setLockKey(new Long(lock.getKey()));
                requestLockKey.save();
                return;

            } catch (ObjectStateException ex) {
                try {
                    // After a two-second pause the whole attempt repeats, including the
                    // nested-lock check; an interrupt ends the wait with a DeploymentException.
                    Thread.sleep(LOCK_DELAY);
                } catch (InterruptedException e) {
                    throw new DeploymentException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
                }
            } catch (ObjectNotFoundException ex) {
                // Other failures are not retried; object-view application errors and SQL errors
                // become system exceptions.
                throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
            } catch (com.objectview.util.ObjectViewApplicationException ex) {
                throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
            } catch (java.sql.SQLException ex) {
                throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Reverses lock(): it finds the row saved for this request and object, releases the lock
     * through the adaptor and removes the row; here an ObjectStateException fails at once instead
     * of being retried.
     */
    protected void unlock(ParameterStack runtimeParameters) throws DeploymentException {

        try {

            Integer requestIdInt = runtimeParameters.getCurrentDeploymentRequestId();
            String requestId = "" + requestIdInt;

            String dcmObjectId = (String) runtimeParameters.getVariableNewValue(DCM_OBJECT_ID_PROPNAME);
            Integer dcmObjectIdInt = new Integer(dcmObjectId);

            ResourceRequestLockKey requestLockKey = null;

            Hashtable pk = new Hashtable();
            pk.put("dcmObjectId", dcmObjectIdInt);
            pk.put("requestId", requestIdInt);

            requestLockKey = ResourceRequestLockKey.retrieve(pk);
            // No row means this request never locked the object, or already unlocked it.
            if (requestLockKey == null) {
                throw new DeploymentException(ErrorCode.deObjectNotLocked, "" + dcmObjectId);
            }

            // A row without a lock key skips the adaptor release but is still deleted.
            if (requestLockKey.getLockKey() != null) {
                String lockKey = requestLockKey.getLockKey().toString();

                DEAdaptorLocalProxy.releaseLock(requestId, dcmObjectId, lockKey);
            }
            // Deletion follows the release, so if the release throws, the row stays and unlock can
            // be tried again.
            requestLockKey.delete();

        } catch (ObjectStateException ex) {
            throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
        } catch (ObjectNotFoundException ex) {
            throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
        } catch (com.objectview.util.ObjectViewApplicationException ex) {
            throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
        } catch (java.sql.SQLException ex) {
            throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
        }
    }

}
