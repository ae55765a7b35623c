package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BootServerComponent EJB: logical operations on a boot
 * server (install an image on a device, upload an image).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface BootServerComponent extends EJBObject {

    Integer installImage(int bootServerId, int imageId, int deviceId) throws DcmInteractionException, RemoteException;

    Integer uploadImage(int bootServerId, int imageId) throws DcmInteractionException, RemoteException;

    void postInstallImage(int requestId) throws DcmInteractionException, RemoteException;

    void postUploadImage(int requestId) throws DcmInteractionException, RemoteException;
}
