package com.quasavio.ejb.dcm.interaction;

/**
 * The logical operations on a device that callers start through the DeviceComponent EJB.
 * Each answers the id of the deployment request that runs the operation.
 */
public interface IDeviceComponentProxy {

    /**
     * Starts Device.HardwareReboot on the device.
     */
    Integer hardwareReboot(int deviceId) throws DcmInteractionException;

    /**
     * Starts Device.SoftwareRebootSync on the device.
     */
    Integer softwareRebootSync(int deviceId) throws DcmInteractionException;

    /**
     * Starts Device.SoftwareRebootAsync on the device.
     */
    Integer softwareRebootAsync(int deviceId) throws DcmInteractionException;

    /**
     * Starts Device.Initialize on the device.
     */
    Integer initialize(int deviceId) throws DcmInteractionException;

    /**
     * Starts Device.PowerOn on the device.
     */
    Integer powerOn(int deviceId) throws DcmInteractionException;

    /**
     * Starts Device.PowerOff on the device.
     */
    Integer powerOff(int deviceId) throws DcmInteractionException;

    /**
     * Starts Device.CreateServiceAccessPoint on the device.
     */
    Integer createServiceAccessPoint(int deviceId, String name, int protocolTypeId, int appProtocolId,
            boolean usesAuthentication, int portNumber, String domain, String context, String otherTypeDescription,
            Integer defaultCredentialsId, boolean isHost) throws DcmInteractionException;

    /**
     * Starts Device.RemoveServiceAccessPoint on the device.
     */
    Integer removeServiceAccessPoint(int deviceId, int serviceAccessPointId) throws DcmInteractionException;
}
