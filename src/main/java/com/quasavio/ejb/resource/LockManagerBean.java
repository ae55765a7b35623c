package com.quasavio.ejb.resource;

import java.sql.Timestamp;
import java.util.Random;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Bean of the LockManager EJB: locks DCM objects. A lock holds until it is
 * released with its key or its expiry time has passed; a lock without expiry
 * holds until it is released.
 */
public class LockManagerBean {

    private static final Logger log = Logger.getLogger(LockManagerBean.class);

    /** the expiry of a lock that does not expire */
    private static final Timestamp NEVER = Timestamp.valueOf("9999-12-31 23:59:59");

    private static final Random keys = new Random();

    public LockManagerBean() {
    }

    /**
     * @return whether a lock on the object holds
     */
    public boolean isLocked(int objectId) throws ObjectNotFoundException {
        Timestamp lockedUntil = find(objectId).getLockedUntil();
        return lockedUntil != null && lockedUntil.getTime() > System.currentTimeMillis();
    }

    /**
     * Locks the object until it is released.
     *
     * @throws ObjectStateException if a lock on it holds
     */
    public ObjectLock lock(int objectId) throws ObjectNotFoundException, ObjectStateException {
        return lock(objectId, NEVER);
    }

    /**
     * Locks the object until it is released or the time has come.
     *
     * @param expireTime the expiry time in milliseconds since 1970
     * @throws ObjectStateException if a lock on it holds
     */
    public ObjectLock lock(int objectId, long expireTime) throws ObjectNotFoundException, ObjectStateException {
        return lock(objectId, new Timestamp(expireTime));
    }

    private ObjectLock lock(int objectId, Timestamp lockedUntil) throws ObjectNotFoundException, ObjectStateException {
        find(objectId);
        long key = keys.nextLong();
        try {
            if (!UCFactory.newDeploymentEngineUC().lockDcmObject(objectId, key, lockedUntil)) {
                throw new ObjectStateException(ErrorCode.objectLocked, String.valueOf(objectId));
            }
        } catch (DataCenterException e) {
            throw new DataCenterSystemException(e.getErrorCode(), e);
        }
        log.debug("Locked " + objectId + " until " + lockedUntil);
        return new ObjectLock(objectId, key);
    }

    /**
     * Releases the lock on the object.
     *
     * @throws ObjectStateException if the object is not locked with that key
     */
    public void unlock(int objectId, long key) throws ObjectNotFoundException, ObjectStateException {
        find(objectId);
        try {
            if (!UCFactory.newDeploymentEngineUC().unlockDcmObject(objectId, key)) {
                throw new ObjectStateException(ErrorCode.deObjectNotLocked, String.valueOf(objectId));
            }
        } catch (DataCenterException e) {
            throw new DataCenterSystemException(e.getErrorCode(), e);
        }
        log.debug("Unlocked " + objectId);
    }

    private static DcmObject find(int objectId) throws ObjectNotFoundException {
        DcmObject object = UCFactory.newDeploymentEngineUC().findDcmObject(objectId);
        if (object == null) {
            throw new ObjectNotFoundException(objectId);
        }
        return object;
    }
}
