package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Remote interface of the LockManager EJB: locks on DCM objects; a lock is
 * released with its key.
 */
public interface LockManager extends EJBObject {

    boolean isLocked(int objectId) throws ObjectNotFoundException, RemoteException;

    ObjectLock lock(int objectId) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    ObjectLock lock(int objectId, long expireTime)
            throws ObjectNotFoundException, ObjectStateException, RemoteException;

    void unlock(int objectId, long key) throws ObjectNotFoundException, ObjectStateException, RemoteException;
}
