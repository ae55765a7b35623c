/*
 * Forwards install and uninstall of a software stack on a device to the remote
 * SoftwareStackComponent bean and returns the id of the deployment request each one starts. The
 * post methods are left out, and a RemoteException comes back wrapped in the unchecked
 * EJBException.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the SoftwareStackComponent EJB.
 */
public class SoftwareStackComponentProxy {

    public SoftwareStackComponentProxy() {
    }

    /**
     * @see SoftwareStackComponent#install(int, int)
     */
    public Integer install(int softwareStackId, int deviceId) throws DcmInteractionException {
        try {
            // The stack id comes first and the device id second, the same order in which the
            // bean's postInstall reads the request's arguments.
            return getSoftwareStackComponent().install(softwareStackId, deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see SoftwareStackComponent#uninstall(int, int)
     */
    public Integer uninstall(int softwareStackId, int deviceId) throws DcmInteractionException {
        try {
            return getSoftwareStackComponent().uninstall(softwareStackId, deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static SoftwareStackComponent getSoftwareStackComponent() {
        return (SoftwareStackComponent) EJBClient.create("SoftwareStackComponent");
    }
}
