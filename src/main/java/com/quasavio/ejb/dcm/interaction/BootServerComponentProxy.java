/*
 * Forwards the installation and the upload of a boot server's image to the BootServerComponent
 * EJB, on a session object created anew for each call, answering the id of the deployment request.
 * A RemoteException becomes an unchecked EJBException; a DcmInteractionException passes through.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the BootServerComponent EJB.
 */
public class BootServerComponentProxy {

    public BootServerComponentProxy() {
    }

    /**
     * @see BootServerComponent#installImage(int, int, int)
     */
    public Integer installImage(int bootServerId, int imageId, int deviceId) throws DcmInteractionException {
        try {
            return getBootServerComponent().installImage(bootServerId, imageId, deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see BootServerComponent#uploadImage(int, int)
     */
    public Integer uploadImage(int bootServerId, int imageId) throws DcmInteractionException {
        try {
            return getBootServerComponent().uploadImage(bootServerId, imageId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static BootServerComponent getBootServerComponent() {
        // EJBClient looks the home up under java:comp/env/ejb/BootServerComponent with a new
        // InitialContext.
        return (BootServerComponent) EJBClient.create("BootServerComponent");
    }
}
