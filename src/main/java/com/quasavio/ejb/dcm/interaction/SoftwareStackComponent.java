package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the SoftwareStackComponent EJB: logical operations on a
 * software stack on a device (install, uninstall).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface SoftwareStackComponent extends EJBObject {

    Integer install(int softwareStackId, int deviceId) throws DcmInteractionException, RemoteException;

    Integer uninstall(int softwareStackId, int deviceId) throws DcmInteractionException, RemoteException;

    void postInstall(int requestId) throws DcmInteractionException, RemoteException;

    void postInstall(int softwareStackId, int deviceId) throws DcmInteractionException, RemoteException;

    void postUninstall(int requestId) throws DcmInteractionException, RemoteException;

    void postUninstall(int softwareStackId, int deviceId) throws DcmInteractionException, RemoteException;
}
