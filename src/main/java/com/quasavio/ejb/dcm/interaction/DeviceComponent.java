package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the DeviceComponent EJB: logical operations on a device
 * (reboot, power, initialize, run a command, copy a file, get or set an
 * attribute, ping, create or remove a service access point).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface DeviceComponent extends EJBObject {

    Integer copyFile(int srcDeviceId, String srcPath, String srcFile, int destDeviceId, String destPath,
            String destFile, String clientCredentialsKey, String hostCredentialsKey, int timeoutInSeconds)
            throws DcmInteractionException, RemoteException;

    Integer executeCommand(int deviceId, String executeCommand, String workingDir, String credentialsKey,
            int timeoutInSeconds, String treatTimeoutAs)
            throws DcmInteractionException, RemoteException;

    Integer getAttribute(int deviceId, String name, String credentialsKey)
            throws DcmInteractionException, RemoteException;

    Integer hardwareReboot(int deviceId) throws DcmInteractionException, RemoteException;

    Integer initialize(int deviceId) throws DcmInteractionException, RemoteException;

    Integer ping(int srcDeviceId, String destIp, int timeout, String credentialsKey)
            throws DcmInteractionException, RemoteException;

    Integer powerOff(int deviceId) throws DcmInteractionException, RemoteException;

    Integer powerOn(int deviceId) throws DcmInteractionException, RemoteException;

    Integer reboot(int deviceId) throws DcmInteractionException, RemoteException;

    Integer setAttribute(int deviceId, String name, String newValue, String type, String credentialsKey)
            throws DcmInteractionException, RemoteException;

    Integer softwareRebootAsync(int deviceId) throws DcmInteractionException, RemoteException;

    Integer softwareRebootSync(int deviceId) throws DcmInteractionException, RemoteException;

    Integer createServiceAccessPoint(int deviceId, String name, int protocolTypeId, int appProtocolId,
            boolean usesAuthentication, int portNumber, String domain, String context, String otherTypeDescription,
            Integer defaultCredentialsId, boolean isHost)
            throws DcmInteractionException, RemoteException;

    void postCreateServiceAccessPoint(int requestId, boolean createRequestSuccessful)
            throws DcmInteractionException, RemoteException;

    Integer removeServiceAccessPoint(int deviceId, int serviceAccessPointId)
            throws DcmInteractionException, RemoteException;

    void postRemoveServiceAccessPoint(int requestId, boolean deleteRequestSuccessful)
            throws DcmInteractionException, RemoteException;
}
