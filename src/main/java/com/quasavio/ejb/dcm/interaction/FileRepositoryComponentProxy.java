/*
 * Forwards get, put and remove requests for a file repository to the FileRepositoryComponent EJB.
 * Each method returns the Integer that the remote call answers, which is the id of the deployment
 * request the bean starts. Every method obtains the component through getFileRepositoryComponent
 * on each call and keeps no state. A RemoteException is rethrown inside an unchecked EJBException,
 * while DcmInteractionException reaches the caller unchanged.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the FileRepositoryComponent EJB.
 */
public class FileRepositoryComponentProxy {

    public FileRepositoryComponentProxy() {
    }

    /**
     * @see FileRepositoryComponent#getFile(int, String, String, String, String, String)
     */
    public Integer getFile(int fileRepositoryId, String sourcePath, String sourceFileName, String destIPAddress,
            String destPath, String destFileName) throws DcmInteractionException {
        try {
            return getFileRepositoryComponent().getFile(fileRepositoryId, sourcePath, sourceFileName, destIPAddress,
                    destPath, destFileName);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see FileRepositoryComponent#putFile(int, String, String, String, String, String, String)
     */
    public Integer putFile(int fileRepositoryId, String sourceIPAddress, String sourcePath, String sourceFileName,
            String destIPAddress, String destPath, String destFileName) throws DcmInteractionException {
        try {
            // Source and destination each take an IP address, a path and a file name, all Strings,
            // so the order must match putFile exactly; a swap compiles without error.
            return getFileRepositoryComponent().putFile(fileRepositoryId, sourceIPAddress, sourcePath, sourceFileName,
                    destIPAddress, destPath, destFileName);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see FileRepositoryComponent#removeFile(int, String, String)
     */
    public Integer removeFile(int fileRepositoryId, String path, String fileName) throws DcmInteractionException {
        try {
            return getFileRepositoryComponent().removeFile(fileRepositoryId, path, fileName);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static FileRepositoryComponent getFileRepositoryComponent() {
        // The name DeviceComponent is not used here: this name selects the file repository
        // component. The cast throws ClassCastException if the returned object is not a
        // FileRepositoryComponent.
        return (FileRepositoryComponent) EJBClient.create("FileRepositoryComponent");
    }
}
