package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the SoftwareComponent EJB: logical operations on a
 * software product or patch on a device (install, uninstall, start, stop,
 * check its status).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface SoftwareComponent extends EJBObject {

    Integer checkStatus(int softwareId, int deviceId) throws DcmInteractionException, RemoteException;

    Integer install(int softwareId, int deviceId) throws DcmInteractionException, RemoteException;

    Integer start(int softwareId, int deviceId) throws DcmInteractionException, RemoteException;

    Integer stop(int softwareId, int deviceId) throws DcmInteractionException, RemoteException;

    Integer uninstall(int softwareId, int deviceId) throws DcmInteractionException, RemoteException;

    void postInstall(int requestId, boolean successfulRequest) throws DcmInteractionException, RemoteException;

    void postStart(int requestId, boolean successfulRequest) throws DcmInteractionException, RemoteException;

    void postStop(int requestId, boolean successfulRequest) throws DcmInteractionException, RemoteException;

    void postUninstall(int requestId, boolean successfulRequest) throws DcmInteractionException, RemoteException;
}
