package com.quasavio.ejb.deadaptor;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Remote interface of the DEAdaptor EJB: the resource services the deployment
 * engine's drivers use on behalf of a deployment request (the caller id): locks
 * on DCM objects, servers from spare pools, cluster membership and IP addresses.
 */
public interface DEAdaptor extends EJBObject {

    ObjectLock obtainLock(int pCallerId, int pObjectId, long pLeaseTime)
            throws ObjectNotFoundException, ObjectStateException, RemoteException;

    int allocateServer(int pCallerId, Integer pPoolId, Integer pClusterId, Integer pServerId)
            throws InsufficientResourcesException, ObjectNotFoundException, ObjectStateException, RemoteException;

    int chooseServerForRemoval(int pCallerId, Integer pPoolId, Integer pClusterId, Integer pServerId)
            throws InsufficientResourcesException, ObjectNotFoundException, ObjectStateException, RemoteException;

    String allocateIpaddress(int pSubnetworkId, int pNicId)
            throws InsufficientResourcesException, ObjectNotFoundException, RemoteException;

    void addServer(int pCallerId, int pClusterId, int pServerId)
            throws ObjectNotFoundException, ObjectStateException, RemoteException;

    void releaseLock(int pCallerId, int pObjectId, long pLockKey)
            throws ObjectNotFoundException, ObjectStateException, RemoteException;

    void releaseServer(int pCallerId, int pServerId)
            throws ObjectNotFoundException, ObjectStateException, RemoteException;

    void removeServer(int pCallerId, int pServerId) throws ObjectNotFoundException, RemoteException;
}
