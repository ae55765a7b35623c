package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the FileRepositoryComponent EJB: logical operations on a
 * file repository (get, put and remove a file).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface FileRepositoryComponent extends EJBObject {

    Integer getFile(int fileRepositoryId, String sourcePath, String sourceFileName, String destIPAddress,
            String destPath, String destFileName)
            throws DcmInteractionException, RemoteException;

    Integer putFile(int fileRepositoryId, String sourceIPAddress, String sourcePath, String sourceFileName,
            String destIPAddress, String destPath, String destFileName)
            throws DcmInteractionException, RemoteException;

    Integer removeFile(int fileRepositoryId, String path, String fileName)
            throws DcmInteractionException, RemoteException;
}
