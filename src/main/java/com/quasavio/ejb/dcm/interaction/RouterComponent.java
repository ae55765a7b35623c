package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the RouterComponent EJB: logical operations on a router
 * (create and remove a route).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface RouterComponent extends EJBObject {

    Integer createRoute(int routerId, int networkInterfaceId, int subnetworkId, String gateway)
            throws DcmInteractionException, RemoteException;

    Integer removeRoute(int routerId, int routeId) throws DcmInteractionException, RemoteException;

    void postCreateRoute(int requestId) throws DcmInteractionException, RemoteException;

    void postRemoveRoute(int requestId) throws DcmInteractionException, RemoteException;
}
