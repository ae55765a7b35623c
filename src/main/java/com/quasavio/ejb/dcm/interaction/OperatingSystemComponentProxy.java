/*
 * Forwards the three software reboot calls to the OperatingSystemComponent bean, so callers need
 * not handle RemoteException. Each call fetches the bean through EJBClient.create. A
 * RemoteException is rethrown as an unchecked EJBException, while a DcmInteractionException passes
 * through unchanged.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the OperatingSystemComponent EJB.
 */
public class OperatingSystemComponentProxy {

    /**
     * Holds no state, so one instance can serve any number of calls.
     */
    public OperatingSystemComponentProxy() {
    }

    /**
     * @see OperatingSystemComponent#softwareReboot(int)
     */
    public Integer softwareReboot(int deviceId) throws DcmInteractionException {
        try {
            return getOperatingSystemComponent().softwareReboot(deviceId);
        } catch (RemoteException e) {
            // EJBException is unchecked, so the remote failure needs no throws clause, and the
            // RemoteException stays as its cause.
            throw new EJBException(e);
        }
    }

    /**
     * @see OperatingSystemComponent#softwareRebootAsync(int)
     */
    public Integer softwareRebootAsync(int deviceId) throws DcmInteractionException {
        try {
            return getOperatingSystemComponent().softwareRebootAsync(deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see OperatingSystemComponent#softwareRebootSync(int)
     */
    public Integer softwareRebootSync(int deviceId) throws DcmInteractionException {
        try {
            return getOperatingSystemComponent().softwareRebootSync(deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * No reference is kept in a field, so every forwarded call goes through EJBClient.create
     * again. The cast throws ClassCastException if that name yields another type.
     */
    private static OperatingSystemComponent getOperatingSystemComponent() {
        return (OperatingSystemComponent) EJBClient.create("OperatingSystemComponent");
    }
}
