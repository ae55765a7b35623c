package com.quasavio.ejb.dcm.interaction;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;

/**
 * Bean of the BootServerComponent EJB: installs an image (an image software
 * stack) of a boot server on a device, or uploads one to the boot server.
 */
public class BootServerComponentBean extends DcmInteractionBean {

    private static final Logger log = Logger.getLogger(BootServerComponentBean.class);

    public BootServerComponentBean() {
    }

    /**
     * Starts BootServer.InstallImage on the boot server.
     *
     * @return the id of the deployment request
     */
    public Integer installImage(int bootServerId, int imageId, int deviceId) throws DcmInteractionException {
        return start("BootServer.InstallImage", new Object[] {new Integer(bootServerId), new Integer(imageId),
                new Integer(deviceId)});
    }

    /**
     * Starts BootServer.UploadImage on the boot server.
     *
     * @return the id of the deployment request
     */
    public Integer uploadImage(int bootServerId, int imageId) throws DcmInteractionException {
        return start("BootServer.UploadImage", new Object[] {new Integer(bootServerId), new Integer(imageId)});
    }

    /**
     * Records that the image is installed on the device, as a software stack
     * installed on it.
     */
    public void postInstallImage(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments != null) {
            new SoftwareStackComponentBean().postInstall(intValue(arguments[1]), intValue(arguments[2]));
        }
    }

    /**
     * Records that the image is on the boot server.
     */
    public void postUploadImage(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments != null) {
            SoftwareStack image = (SoftwareStack) found(getDcm().findSoftwareStack(intValue(arguments[1])),
                    arguments[1]);
            image.setBootServerId((Integer) arguments[0]);
            try {
                getDcm().updateDcmObject(image);
            } catch (DataCenterException e) {
                throw failure(e);
            }
            log.info("Image " + arguments[1] + " is on boot server " + arguments[0]);
        }
    }
}
