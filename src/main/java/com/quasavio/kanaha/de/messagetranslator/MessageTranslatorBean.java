package com.quasavio.kanaha.de.messagetranslator;

import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.ejb.resource.LockManagerProxy;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.de.DeploymentEngine;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.DeploymentSystemException;
import com.quasavio.kanaha.de.workflow.ResourceRequestLockKey;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Bean of the MessageTranslator EJB: turns requests for logical device
 * operations on DCM objects, and for named workflows, into deployment
 * requests of the deployment engine.
 */
public class MessageTranslatorBean {

    private static final Logger log = Logger.getLogger(MessageTranslatorBean.class);

    /**
     * Runs the workflow that implements the logical device operation for the
     * object (its own, else its device model's).
     *
     * @param requestTypeId the id of the logical device operation
     * @param requestParameters values of the workflow's variables by name
     * @return the id of the deployment request
     */
    public Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, Properties requestParameters)
            throws DeploymentException {
        return createDeploymentRequest(requestTypeId,
                DeploymentEngine.findWorkflow(dcmObjectId, requestTypeId).getId(), requestParameters);
    }

    /**
     * Locks the objects for the request, then runs the workflow that
     * implements the logical device operation for the object. The request's
     * steps release the locks.
     *
     * @throws DeploymentException if an object does not exist or is locked
     */
    public Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, Properties requestParameters,
            DcmObjectLock[] objectsToLock) throws DeploymentException {
        String workflowId = DeploymentEngine.findWorkflow(dcmObjectId, requestTypeId).getId();
        ObjectLock[] locks = new ObjectLock[objectsToLock.length];
        Integer requestId = null;
        try {
            for (int i = 0; i < locks.length; i++) {
                locks[i] = new LockManagerProxy().lock(objectsToLock[i].getDcmObjectId());
            }
            requestId = createDeploymentRequest(requestTypeId, workflowId, requestParameters);
            for (int i = 0; i < locks.length; i++) {
                new ResourceRequestLockKey(locks[i].getObjectId(), requestId.intValue(), locks[i].getKey()).save();
            }
            return requestId;
        } catch (ObjectNotFoundException e) {
            throw new DeploymentException(e);
        } catch (ObjectStateException e) {
            throw new DeploymentException(e);
        } catch (SQLException e) {
            throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        } finally {
            if (requestId == null) {
                release(locks);
            }
        }
    }

    /**
     * Runs the workflow.
     *
     * @param requestTypeId the logical device operation the workflow runs for, "0" for none
     * @return the id of the deployment request
     */
    public Integer createDeploymentRequest(String requestTypeId, String workflowId, Properties requestParameters)
            throws DeploymentException {
        Integer requestId = DeploymentEngine.createDeploymentRequest(requestTypeId, workflowId, requestParameters);
        log.info("Deployment request " + requestId + " runs workflow " + workflowId);
        return requestId;
    }

    /**
     * Releases the locks taken for a request that did not start.
     */
    private static void release(ObjectLock[] locks) {
        for (int i = 0; i < locks.length && locks[i] != null; i++) {
            try {
                new LockManagerProxy().unlock(locks[i].getObjectId(), locks[i].getKey());
            } catch (Exception e) {
                log.error("Cannot release the lock on " + locks[i].getObjectId(), e);
            }
        }
    }
}
