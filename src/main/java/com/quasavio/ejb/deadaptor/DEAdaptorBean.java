package com.quasavio.ejb.deadaptor;

import java.sql.SQLException;
import java.util.Hashtable;

import org.apache.log4j.Logger;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.ejb.resource.ClusterManagerProxy;
import com.quasavio.ejb.resource.IPAddressManagerProxy;
import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.ejb.resource.LockManagerProxy;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.ejb.resource.SparePoolManagerProxy;
import com.quasavio.kanaha.de.workflow.ResourceRequestLockKey;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Bean of the DEAdaptor EJB: the resource EJBs as the deployment engine's
 * drivers use them, on behalf of a deployment request (the caller id). A
 * server taken from a spare pool, or chosen to leave a cluster, stays locked
 * for the request until the request releases it; the request's lock keys are
 * kept as ResourceRequestLockKeys.
 */
public class DEAdaptorBean {

    private static final Logger log = Logger.getLogger(DEAdaptorBean.class);

    public DEAdaptorBean() {
    }

    /**
     * Locks the object.
     *
     * @param pLeaseTime milliseconds the lock holds for; 0 or less: until it
     *            is released
     */
    public ObjectLock obtainLock(int pCallerId, int pObjectId, long pLeaseTime)
            throws ObjectNotFoundException, ObjectStateException {
        LockManagerProxy lockManager = new LockManagerProxy();
        ObjectLock lock = pLeaseTime > 0 ? lockManager.lock(pObjectId, System.currentTimeMillis() + pLeaseTime)
                : lockManager.lock(pObjectId);
        log.info("Request " + pCallerId + " locked " + pObjectId);
        return lock;
    }

    public void releaseLock(int pCallerId, int pObjectId, long pLockKey)
            throws ObjectNotFoundException, ObjectStateException {
        new LockManagerProxy().unlock(pObjectId, pLockKey);
        log.info("Request " + pCallerId + " released " + pObjectId);
    }

    /**
     * Takes the server, or else a free server of the spare pool or of the
     * cluster's spare pool, for the request.
     *
     * @return the id of the server
     */
    public int allocateServer(int pCallerId, Integer pPoolId, Integer pClusterId, Integer pServerId)
            throws InsufficientResourcesException, ObjectNotFoundException, ObjectStateException {
        return keep(pCallerId, pServerId != null ? new LockManagerProxy().lock(pServerId.intValue())
                : new SparePoolManagerProxy().allocateServer(pPoolId, pClusterId));
    }

    /**
     * Takes the server, or else a server the cluster can give up, for the
     * request.
     *
     * @return the id of the server
     */
    public int chooseServerForRemoval(int pCallerId, Integer pPoolId, Integer pClusterId, Integer pServerId)
            throws InsufficientResourcesException, ObjectNotFoundException, ObjectStateException {
        return keep(pCallerId, pServerId != null ? new LockManagerProxy().lock(pServerId.intValue())
                : new SparePoolManagerProxy().chooseServerForRemoval(pPoolId, pClusterId));
    }

    public String allocateIpaddress(int pSubnetworkId, int pNicId)
            throws InsufficientResourcesException, ObjectNotFoundException {
        return new IPAddressManagerProxy().allocateIpaddress(pSubnetworkId, pNicId);
    }

    public void addServer(int pCallerId, int pClusterId, int pServerId)
            throws ObjectNotFoundException, ObjectStateException {
        new ClusterManagerProxy().addServer(pClusterId, pServerId);
        log.info("Request " + pCallerId + " added server " + pServerId + " to cluster " + pClusterId);
    }

    /**
     * Releases a server the request has taken.
     *
     * @throws ObjectStateException if the request holds no lock on it
     */
    public void releaseServer(int pCallerId, int pServerId) throws ObjectNotFoundException, ObjectStateException {
        try {
            Hashtable pk = new Hashtable();
            pk.put("dcmObjectId", new Integer(pServerId));
            pk.put("requestId", new Integer(pCallerId));
            ResourceRequestLockKey key = ResourceRequestLockKey.retrieve(pk);
            if (key == null) {
                throw new ObjectStateException(ErrorCode.deObjectNotLocked, String.valueOf(pServerId));
            }
            new SparePoolManagerProxy().releaseServer(pServerId, key.getLockKey().longValue());
            key.delete();
        } catch (SQLException e) {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e);
        } catch (ObjectViewApplicationException e) {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e);
        }
    }

    public void removeServer(int pCallerId, int pServerId) throws ObjectNotFoundException {
        new ClusterManagerProxy().removeServer(pServerId);
        log.info("Request " + pCallerId + " removed server " + pServerId + " from its cluster");
    }

    /**
     * Keeps the key of the lock for the request.
     *
     * @return the id of the locked object
     */
    private static int keep(int callerId, ObjectLock lock) {
        try {
            new ResourceRequestLockKey(lock.getObjectId(), callerId, lock.getKey()).save();
        } catch (SQLException e) {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e);
        } catch (ObjectViewApplicationException e) {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e);
        }
        return lock.getObjectId();
    }
}
