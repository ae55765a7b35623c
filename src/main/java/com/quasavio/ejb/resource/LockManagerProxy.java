/*
 * Forwards lock and unlock calls to the LockManager EJB obtained from getLockManager, with
 * RemoteException rethrown as EJBException. A caller keeps the ObjectLock that lock returns and
 * passes its getObjectId and getKey to unlock. The bean's isLocked has no wrapper here.
 */
package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Client proxy of the LockManager EJB.
 */
public class LockManagerProxy {

    public LockManagerProxy() {
    }

    /**
     * @see LockManager#lock(int)
     */
    public ObjectLock lock(int objectId) throws ObjectNotFoundException, ObjectStateException {
        try {
            return getLockManager().lock(objectId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see LockManager#lock(int, long)
     */
    public ObjectLock lock(int objectId, long expireTime) throws ObjectNotFoundException, ObjectStateException {
        // expireTime is in milliseconds since 1970; the lock lapses after it even without unlock.
        try {
            return getLockManager().lock(objectId, expireTime);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see LockManager#unlock(int, long)
     */
    public void unlock(int objectId, long key) throws ObjectNotFoundException, ObjectStateException {
        try {
            // A wrong key makes the bean throw ObjectStateException, which passes through.
            getLockManager().unlock(objectId, key);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static LockManager getLockManager() {
        return (LockManager) EJBClient.create("LockManager");
    }
}
