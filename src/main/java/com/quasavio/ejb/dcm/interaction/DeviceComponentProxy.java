/*
 * Forwards each device operation from a client to the DeviceComponent EJB. Every method obtains a
 * component through getDeviceComponent, calls the remote method of the same name with its
 * arguments unchanged, and returns the Integer that comes back: the id of the deployment request
 * that the bean's start call produces. The class has no fields, so its methods can be called in
 * any order and from one shared instance. A RemoteException from the call is rethrown wrapped in
 * the unchecked EJBException, while DcmInteractionException reaches the caller as it is.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the DeviceComponent EJB.
 */
public class DeviceComponentProxy implements IDeviceComponentProxy {

    /**
     * Nothing to set up, because the proxy keeps no state between calls.
     */
    public DeviceComponentProxy() {
    }

    /**
     * @see DeviceComponent#copyFile(int, String, String, int, String, String, String, String, int)
     */
    public Integer copyFile(int srcDeviceId, String srcPath, String srcFile, int destDeviceId, String destPath,
            String destFile, String clientCredentialsKey, String hostCredentialsKey, int timeoutInSeconds)
            throws DcmInteractionException {
        // getDeviceComponent is called afresh inside the try on every operation; no component is
        // kept between calls.
        try {
            // The paths, file names and both credentials keys are all Strings, so swapping two of
            // them here would still compile but would put the wrong value into the bean's workflow
            // argument array.
            return getDeviceComponent().copyFile(srcDeviceId, srcPath, srcFile, destDeviceId, destPath, destFile,
                    clientCredentialsKey, hostCredentialsKey, timeoutInSeconds);
        } catch (RemoteException e) {
            // Wrapping makes the remote failure unchecked, so callers of the proxy only declare
            // DcmInteractionException; the RemoteException stays reachable from the EJBException.
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#createServiceAccessPoint(int, String, int, int, boolean, int, String, String, String, Integer, boolean)
     */
    public Integer createServiceAccessPoint(int deviceId, String name, int protocolTypeId, int appProtocolId,
            boolean usesAuthentication, int portNumber, String domain, String context, String otherTypeDescription,
            Integer defaultCredentialsId, boolean isHost) throws DcmInteractionException {
        try {
            // These eleven values become the workflow arguments that postCreateServiceAccessPoint
            // later reads back by position to build the ProtocolEndPoint. defaultCredentialsId is
            // an Integer and may be null; it is passed on as given.
            return getDeviceComponent().createServiceAccessPoint(deviceId, name, protocolTypeId, appProtocolId,
                    usesAuthentication, portNumber, domain, context, otherTypeDescription, defaultCredentialsId,
                    isHost);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#executeCommand(int, String, String, String, int, String)
     */
    public Integer executeCommand(int deviceId, String executeCommand, String workingDir, String credentialsKey,
            int timeoutInSeconds, String treatTimeoutAs) throws DcmInteractionException {
        try {
            // treatTimeoutAs, workingDir and credentialsKey are all Strings, so their order here
            // is checked only by position, not by the compiler.
            return getDeviceComponent().executeCommand(deviceId, executeCommand, workingDir, credentialsKey,
                    timeoutInSeconds, treatTimeoutAs);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#getAttribute(int, String, String)
     */
    public Integer getAttribute(int deviceId, String name, String credentialsKey) throws DcmInteractionException {
        try {
            return getDeviceComponent().getAttribute(deviceId, name, credentialsKey);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#hardwareReboot(int)
     */
    public Integer hardwareReboot(int deviceId) throws DcmInteractionException {
        try {
            return getDeviceComponent().hardwareReboot(deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#initialize(int)
     */
    public Integer initialize(int deviceId) throws DcmInteractionException {
        try {
            return getDeviceComponent().initialize(deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#ping(int, String, int, String)
     */
    public Integer ping(int srcDeviceId, String destIp, int timeout, String credentialsKey)
            throws DcmInteractionException {
        try {
            // The int timeout is passed as a primitive here; the bean boxes it into an Integer
            // before starting Device.Ping.
            return getDeviceComponent().ping(srcDeviceId, destIp, timeout, credentialsKey);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#powerOff(int)
     */
    public Integer powerOff(int deviceId) throws DcmInteractionException {
        try {
            return getDeviceComponent().powerOff(deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#powerOn(int)
     */
    public Integer powerOn(int deviceId) throws DcmInteractionException {
        try {
            return getDeviceComponent().powerOn(deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#reboot(int)
     */
    public Integer reboot(int deviceId) throws DcmInteractionException {
        try {
            return getDeviceComponent().reboot(deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#removeServiceAccessPoint(int, int)
     */
    public Integer removeServiceAccessPoint(int deviceId, int serviceAccessPointId) throws DcmInteractionException {
        try {
            // serviceAccessPointId ends up as the second workflow argument.
            // postRemoveServiceAccessPoint reads that argument back to delete the end point and
            // its user credentials.
            return getDeviceComponent().removeServiceAccessPoint(deviceId, serviceAccessPointId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#setAttribute(int, String, String, String, String)
     */
    public Integer setAttribute(int deviceId, String name, String newValue, String type, String credentialsKey)
            throws DcmInteractionException {
        try {
            // newValue and type are both Strings, so swapping them here would compile unnoticed.
            return getDeviceComponent().setAttribute(deviceId, name, newValue, type, credentialsKey);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#softwareRebootAsync(int)
     */
    public Integer softwareRebootAsync(int deviceId) throws DcmInteractionException {
        try {
            return getDeviceComponent().softwareRebootAsync(deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DeviceComponent#softwareRebootSync(int)
     */
    public Integer softwareRebootSync(int deviceId) throws DcmInteractionException {
        try {
            // The sync and async reboots differ only in the workflow name the bean starts; the
            // proxy forwards both the same way.
            return getDeviceComponent().softwareRebootSync(deviceId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * Casts whatever EJBClient.create returns for the name DeviceComponent to the remote
     * interface. An object of another type fails here with ClassCastException before any remote
     * call is made.
     */
    private static DeviceComponent getDeviceComponent() {
        return (DeviceComponent) EJBClient.create("DeviceComponent");
    }
}
