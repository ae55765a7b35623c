/*
 * Lets clients call the SparePoolManager EJB without handling RemoteException: each method gets a
 * remote stub through EJBClient, forwards the call and wraps a RemoteException in the unchecked
 * EJBException, while the application exceptions pass through unchanged.
 */
package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Client proxy of the SparePoolManager EJB.
 */
public class SparePoolManagerProxy {

    public SparePoolManagerProxy() {
    }

    /**
     * @see SparePoolManager#allocateServer(Integer, Integer)
     */
    public ObjectLock allocateServer(Integer poolId, Integer clusterId)
            throws ObjectNotFoundException, InsufficientResourcesException, ObjectStateException {
        try {
            // A new stub is fetched for every call; none is kept between calls.
            return getSparePoolManager().allocateServer(poolId, clusterId);
        } catch (RemoteException e) {
            // Callers see remote failures only as this runtime exception.
            throw new EJBException(e);
        }
    }

    /**
     * @see SparePoolManager#chooseServerForRemoval(Integer, Integer)
     */
    public ObjectLock chooseServerForRemoval(Integer poolId, Integer clusterId)
            throws ObjectNotFoundException, InsufficientResourcesException, ObjectStateException {
        try {
            return getSparePoolManager().chooseServerForRemoval(poolId, clusterId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see SparePoolManager#releaseServer(int, long)
     */
    public void releaseServer(int serverId, long lockKey) throws ObjectNotFoundException, ObjectStateException {
        try {
            getSparePoolManager().releaseServer(serverId, lockKey);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static SparePoolManager getSparePoolManager() {
        // The cast fails with ClassCastException if the name is bound to another interface.
        return (SparePoolManager) EJBClient.create("SparePoolManager");
    }
}
