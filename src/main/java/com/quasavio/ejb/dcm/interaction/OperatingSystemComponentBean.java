package com.quasavio.ejb.dcm.interaction;

/**
 * Bean of the OperatingSystemComponent EJB: the operations of an IP system,
 * and software reboots, on an operating system.
 */
public class OperatingSystemComponentBean extends IPSystemComponentBean {

    public OperatingSystemComponentBean() {
    }

    /**
     * Starts OperatingSystem.SoftwareReboot on the device.
     *
     * @return the id of the deployment request
     */
    public Integer softwareReboot(int deviceId) throws DcmInteractionException {
        return start("OperatingSystem.SoftwareReboot", new Object[] {new Integer(deviceId)});
    }

    /**
     * Starts OperatingSystem.SoftwareRebootAsync on the device.
     *
     * @return the id of the deployment request
     */
    public Integer softwareRebootAsync(int deviceId) throws DcmInteractionException {
        return start("OperatingSystem.SoftwareRebootAsync", new Object[] {new Integer(deviceId)});
    }

    /**
     * Starts OperatingSystem.SoftwareRebootSync on the device.
     *
     * @return the id of the deployment request
     */
    public Integer softwareRebootSync(int deviceId) throws DcmInteractionException {
        return start("OperatingSystem.SoftwareRebootSync", new Object[] {new Integer(deviceId)});
    }
}
