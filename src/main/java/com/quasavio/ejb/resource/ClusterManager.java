package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Remote interface of the ClusterManager EJB: the cluster membership of servers
 * in the data center model.
 */
public interface ClusterManager extends EJBObject {

    void addServer(int clusterId, int serverId) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    void removeServer(int serverId) throws ObjectNotFoundException, RemoteException;
}
