package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the SparePoolComponent EJB: logical operations on a spare
 * pool (initialize a server entering it, clean up a server leaving it).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface SparePoolComponent extends EJBObject {

    Integer cleanupServer(int sparePoolId, int serverId) throws DcmInteractionException, RemoteException;

    Integer initializeServer(int sparePoolId, int serverId) throws DcmInteractionException, RemoteException;
}
