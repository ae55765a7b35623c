package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the FirewallComponent EJB: logical operations on a
 * firewall (add, remove, enable and disable an ACL).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface FirewallComponent extends EJBObject {

    Integer addACL(int firewallId, int aclId) throws DcmInteractionException, RemoteException;

    Integer disableACL(int firewallId, int destinationNetworkInterfaceId, int aclId)
            throws DcmInteractionException, RemoteException;

    Integer enableACL(int firewallId, int destinationNetworkInterfaceId, int aclId, int type)
            throws DcmInteractionException, RemoteException;

    Integer removeACL(int firewallId, int aclId) throws DcmInteractionException, RemoteException;

    void postAddACL(int requestId) throws DcmInteractionException, RemoteException;

    void postDisableACL(int requestId) throws DcmInteractionException, RemoteException;

    void postEnableACL(int requestId) throws DcmInteractionException, RemoteException;

    void postRemoveACL(int requestId) throws DcmInteractionException, RemoteException;
}
