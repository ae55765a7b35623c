/*
 * Declares the remote calls of the spare pool EJB that SparePoolManagerBean carries out:
 * allocateServer or chooseServerForRemoval hands back an ObjectLock on a server, whose key
 * releaseServer later takes.
 */
package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Remote interface of the SparePoolManager EJB: takes servers from spare pools
 * and gives them back, each taken server locked.
 */
public interface SparePoolManager extends EJBObject {

    /**
     * In the bean, a null poolId means the cluster's own pool.
     */
    ObjectLock allocateServer(Integer poolId, Integer clusterId)
            throws ObjectNotFoundException, InsufficientResourcesException, ObjectStateException, RemoteException;

    /**
     * The bean tries failed members first; a null poolId accepts any pool.
     */
    ObjectLock chooseServerForRemoval(Integer poolId, Integer clusterId)
            throws ObjectNotFoundException, InsufficientResourcesException, ObjectStateException, RemoteException;

    /**
     * Clears the server's cluster id.
     */
    void addServer(int serverId) throws ObjectStateException, ObjectNotFoundException, RemoteException;

    void releaseServer(int serverId, long lockKey)
            throws ObjectNotFoundException, ObjectStateException, RemoteException;

    /**
     * Clears the server's pool id.
     */
    void removeServer(int serverId) throws ObjectStateException, ObjectNotFoundException, RemoteException;
}
