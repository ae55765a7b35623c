package com.quasavio.ejb.dcm.interaction;

import java.util.Iterator;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UserCredentials;

/**
 * Bean of the DeviceComponent EJB: reboots, powers or initializes a device,
 * runs a command, copies a file, gets or sets an attribute or pings through
 * it, and creates or removes one of its service access points.
 */
public class DeviceComponentBean extends DcmInteractionBean {

    private static final Logger log = Logger.getLogger(DeviceComponentBean.class);

    public DeviceComponentBean() {
    }

    /**
     * Starts Device.CopyFile on the device.
     *
     * @return the id of the deployment request
     */
    public Integer copyFile(int srcDeviceId, String srcPath, String srcFile, int destDeviceId, String destPath,
            String destFile, String clientCredentialsKey, String hostCredentialsKey, int timeoutInSeconds)
            throws DcmInteractionException {
        return start("Device.CopyFile", new Object[] {new Integer(srcDeviceId), srcPath, srcFile,
                new Integer(destDeviceId), destPath, destFile, clientCredentialsKey, hostCredentialsKey,
                new Integer(timeoutInSeconds)});
    }

    /**
     * Starts Device.CreateServiceAccessPoint on the device.
     *
     * @return the id of the deployment request
     */
    public Integer createServiceAccessPoint(int deviceId, String name, int protocolTypeId, int appProtocolId,
            boolean usesAuthentication, int portNumber, String domain, String context, String otherTypeDescription,
            Integer defaultCredentialsId, boolean isHost) throws DcmInteractionException {
        return start("Device.CreateServiceAccessPoint", new Object[] {new Integer(deviceId), name,
                new Integer(protocolTypeId), new Integer(appProtocolId), Boolean.valueOf(usesAuthentication),
                new Integer(portNumber), domain, context, otherTypeDescription, defaultCredentialsId,
                Boolean.valueOf(isHost)});
    }

    /**
     * Starts Device.ExecuteCommand on the device.
     *
     * @return the id of the deployment request
     */
    public Integer executeCommand(int deviceId, String executeCommand, String workingDir, String credentialsKey,
            int timeoutInSeconds, String treatTimeoutAs) throws DcmInteractionException {
        return start("Device.ExecuteCommand", new Object[] {new Integer(deviceId), executeCommand, workingDir,
                credentialsKey, new Integer(timeoutInSeconds), treatTimeoutAs});
    }

    /**
     * Starts Device.GetAttribute on the device.
     *
     * @return the id of the deployment request
     */
    public Integer getAttribute(int deviceId, String name, String credentialsKey) throws DcmInteractionException {
        return start("Device.GetAttribute", new Object[] {new Integer(deviceId), name, credentialsKey});
    }

    /**
     * Starts Device.HardwareReboot on the device.
     *
     * @return the id of the deployment request
     */
    public Integer hardwareReboot(int deviceId) throws DcmInteractionException {
        return start("Device.HardwareReboot", new Object[] {new Integer(deviceId)});
    }

    /**
     * Starts Device.Initialize on the device.
     *
     * @return the id of the deployment request
     */
    public Integer initialize(int deviceId) throws DcmInteractionException {
        return start("Device.Initialize", new Object[] {new Integer(deviceId)});
    }

    /**
     * Starts Device.Ping on the device.
     *
     * @return the id of the deployment request
     */
    public Integer ping(int srcDeviceId, String destIp, int timeout, String credentialsKey)
            throws DcmInteractionException {
        return start("Device.Ping", new Object[] {new Integer(srcDeviceId), destIp, new Integer(timeout),
                credentialsKey});
    }

    /**
     * Starts Device.PowerOff on the device.
     *
     * @return the id of the deployment request
     */
    public Integer powerOff(int deviceId) throws DcmInteractionException {
        return start("Device.PowerOff", new Object[] {new Integer(deviceId)});
    }

    /**
     * Starts Device.PowerOn on the device.
     *
     * @return the id of the deployment request
     */
    public Integer powerOn(int deviceId) throws DcmInteractionException {
        return start("Device.PowerOn", new Object[] {new Integer(deviceId)});
    }

    /**
     * Starts Device.Reboot on the device.
     *
     * @return the id of the deployment request
     */
    public Integer reboot(int deviceId) throws DcmInteractionException {
        return start("Device.Reboot", new Object[] {new Integer(deviceId)});
    }

    /**
     * Starts Device.RemoveServiceAccessPoint on the device.
     *
     * @return the id of the deployment request
     */
    public Integer removeServiceAccessPoint(int deviceId, int serviceAccessPointId) throws DcmInteractionException {
        return start("Device.RemoveServiceAccessPoint", new Object[] {new Integer(deviceId),
                new Integer(serviceAccessPointId)});
    }

    /**
     * Starts Device.SetAttribute on the device.
     *
     * @return the id of the deployment request
     */
    public Integer setAttribute(int deviceId, String name, String newValue, String type, String credentialsKey)
            throws DcmInteractionException {
        return start("Device.SetAttribute", new Object[] {new Integer(deviceId), name, newValue, type,
                credentialsKey});
    }

    /**
     * Starts Device.SoftwareRebootAsync on the device.
     *
     * @return the id of the deployment request
     */
    public Integer softwareRebootAsync(int deviceId) throws DcmInteractionException {
        return start("Device.SoftwareRebootAsync", new Object[] {new Integer(deviceId)});
    }

    /**
     * Starts Device.SoftwareRebootSync on the device.
     *
     * @return the id of the deployment request
     */
    public Integer softwareRebootSync(int deviceId) throws DcmInteractionException {
        return start("Device.SoftwareRebootSync", new Object[] {new Integer(deviceId)});
    }

    /**
     * Records the service access point created on the device.
     */
    public void postCreateServiceAccessPoint(int requestId, boolean createRequestSuccessful)
            throws DcmInteractionException {
        Object[] arguments = getArguments(requestId, createRequestSuccessful);
        if (arguments == null) {
            return;
        }
        ProtocolEndPoint sap = new ProtocolEndPoint();
        sap.setManagedSystemId((Integer) arguments[0]);
        sap.setName((String) arguments[1]);
        sap.setProtocolTypeId(intValue(arguments[2]));
        sap.setAppProtocolId(intValue(arguments[3]));
        sap.setAuthentication(booleanValue(arguments[4]));
        sap.setPort(intValue(arguments[5]));
        sap.setDomain((String) arguments[6]);
        sap.setContext((String) arguments[7]);
        sap.setOtherTypeDescription((String) arguments[8]);
        sap.setDefaultCredentialsId((Integer) arguments[9]);
        sap.setHost(booleanValue(arguments[10]));
        try {
            int sapId = getDcm().createProtocolEndPoint(sap);
            log.info("Service access point " + sapId + " created on " + arguments[0]);
        } catch (DataCenterException e) {
            throw failure(e);
        }
    }

    /**
     * Records that the service access point, and so its credentials, are gone.
     */
    public void postRemoveServiceAccessPoint(int requestId, boolean deleteRequestSuccessful)
            throws DcmInteractionException {
        Object[] arguments = getArguments(requestId, deleteRequestSuccessful);
        if (arguments == null || getDcm().findProtocolEndPoint(intValue(arguments[1])) == null) {
            return;
        }
        try {
            Iterator it = getDcm().findUserCredentialsByProtocolEndPointId(intValue(arguments[1])).iterator();
            while (it.hasNext()) {
                getDcm().deleteUserCredentials(((UserCredentials) it.next()).getId());
            }
            getDcm().deleteProtocolEndPoint(intValue(arguments[1]));
        } catch (DataCenterException e) {
            throw failure(e);
        }
        log.info("Service access point " + arguments[1] + " removed from " + arguments[0]);
    }
}
