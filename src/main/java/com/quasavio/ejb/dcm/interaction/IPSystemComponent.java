package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the IPSystemComponent EJB: logical operations on a host
 * (add or remove an IP address, apply a routing table).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface IPSystemComponent extends EJBObject {

    Integer addIPAddress(int deviceId, Integer operatingSystemId, Integer nicId, int destinationSubnetworkId,
            String networkInterfaceName, String ipAddress, String defaultGateway, boolean isManaged)
            throws DcmInteractionException, RemoteException;

    Integer applyRoutingTable(int deviceId, Integer operatingSystemId, int routingTableId, int networkInterfaceId,
            boolean removeExistingRoutes)
            throws DcmInteractionException, RemoteException;

    Integer removeIPAddress(int deviceId, Integer operatingSystemId, int destinationSubnetworkId, String ipAddress)
            throws DcmInteractionException, RemoteException;

    void postAddIPAddress(int requestId) throws DcmInteractionException, RemoteException;

    void postApplyRoutingTable(int requestId) throws DcmInteractionException, RemoteException;

    void postRemoveIPAddress(int requestId) throws DcmInteractionException, RemoteException;
}
