package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the LoadBalancerComponent EJB: logical operations on a
 * load balancer (create or remove a virtual IP, put a server or real IP behind
 * a virtual IP or take it out).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface LoadBalancerComponent extends EJBObject {

    Integer addRealIPToVirtualIP(int loadBalancerId, int networkInterfaceId, int port, String protocol, double weight,
            int maxConnections, int destinationVIPId)
            throws DcmInteractionException, RemoteException;

    Integer addServer(int loadBalancerId, int serverId, int destinationVIPId, int port, String protocol,
            double weight, int maxConnections)
            throws DcmInteractionException, RemoteException;

    Integer createVirtualIP(int loadBalancerId, Integer clusterId, String virtualIpName, String virtualIpAddress,
            int inTcpPortFirst, int inTcpPortLast, int outTcpPort, String balancingAlgorithm)
            throws DcmInteractionException, RemoteException;

    Integer removeRealIPFromVirtualIP(int loadBalancerId, int realIPId) throws DcmInteractionException, RemoteException;

    Integer removeServer(int loadBalancerId, int serverId, int sourceVIPId)
            throws DcmInteractionException, RemoteException;

    Integer removeVirtualIP(int loadBalancerId, int vipId) throws DcmInteractionException, RemoteException;

    void postAddRealIPToVirtualIP(int requestID) throws DcmInteractionException, RemoteException;

    void postAddServer(int requestID) throws DcmInteractionException, RemoteException;

    void postCreateVirtualIP(int requestID) throws DcmInteractionException, RemoteException;

    void postRemoveRealIPFromVirtualIP(int requestID) throws DcmInteractionException, RemoteException;

    void postRemoveServer(int requestID) throws DcmInteractionException, RemoteException;

    void postRemoveVirtualIP(int requestID) throws DcmInteractionException, RemoteException;
}
