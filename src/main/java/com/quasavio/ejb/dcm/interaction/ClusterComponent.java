package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ClusterComponent EJB: logical operations on a cluster
 * (add or remove a server, add a repaired or remove a failed server, live and
 * rolling upgrade).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface ClusterComponent extends EJBObject {

    Integer addRepairedServer(int clusterId, int serverId) throws DcmInteractionException, RemoteException;

    Integer addServer(int clusterId, Integer serverId) throws DcmInteractionException, RemoteException;

    Integer liveUpgrade(int clusterId, Integer patchId) throws DcmInteractionException, RemoteException;

    Integer removeFailedServer(int clusterId, int serverId) throws DcmInteractionException, RemoteException;

    Integer removeServer(int clusterId, Integer serverId) throws DcmInteractionException, RemoteException;

    Integer rollingUpgrade(int clusterId, Integer patchId) throws DcmInteractionException, RemoteException;

    void postAddServer(int requestId) throws DcmInteractionException, RemoteException;

    void postRemoveServer(int requestId) throws DcmInteractionException, RemoteException;

    void postLiveUpgrade(int requestId) throws DcmInteractionException, RemoteException;
}
