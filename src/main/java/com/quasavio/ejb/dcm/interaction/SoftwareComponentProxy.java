/*
 * Forwards the five starting operations of the SoftwareComponent bean (checkStatus, install,
 * start, stop, uninstall) and returns the deployment request id each one answers. The post methods
 * of the remote interface are not exposed here. A RemoteException comes back wrapped in the
 * unchecked EJBException, while DcmInteractionException passes through.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the SoftwareComponent EJB.
 */
public class SoftwareComponentProxy implements ISoftwareComponentProxy {

    public SoftwareComponentProxy() {
    }

    /**
     * @see SoftwareComponent#checkStatus(int, int)
     */
    public Integer checkStatus(int softwareId, int deviceId) throws DcmInteractionException {
        try {
            // softwareId comes before deviceId; both are ints, so swapping them still compiles but
            // addresses another product and device.
            return getSoftwareComponent().checkStatus(softwareId, deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see SoftwareComponent#install(int, int)
     */
    public Integer install(int softwareId, int deviceId) throws DcmInteractionException {
        try {
            return getSoftwareComponent().install(softwareId, deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see SoftwareComponent#start(int, int)
     */
    public Integer start(int softwareId, int deviceId) throws DcmInteractionException {
        try {
            return getSoftwareComponent().start(softwareId, deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see SoftwareComponent#stop(int, int)
     */
    public Integer stop(int softwareId, int deviceId) throws DcmInteractionException {
        try {
            return getSoftwareComponent().stop(softwareId, deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see SoftwareComponent#uninstall(int, int)
     */
    public Integer uninstall(int softwareId, int deviceId) throws DcmInteractionException {
        try {
            return getSoftwareComponent().uninstall(softwareId, deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * Calls EJBClient.create anew on every method call and casts the result to SoftwareComponent.
     */
    private static SoftwareComponent getSoftwareComponent() {
        return (SoftwareComponent) EJBClient.create("SoftwareComponent");
    }
}
