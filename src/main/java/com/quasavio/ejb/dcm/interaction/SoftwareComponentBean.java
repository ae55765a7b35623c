package com.quasavio.ejb.dcm.interaction;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;
import com.quasavio.kanaha.datacentermodel.SoftwareState;

/**
 * Bean of the SoftwareComponent EJB: installs, uninstalls, starts, stops or
 * checks the status of a software product or patch on a device. The data
 * center model records the state of a product on a device in their
 * SoftwareAssociation.
 */
public class SoftwareComponentBean extends DcmInteractionBean {

    private static final Logger log = Logger.getLogger(SoftwareComponentBean.class);

    public SoftwareComponentBean() {
    }

    /**
     * Starts Software.CheckStatus of the software product on the device.
     *
     * @return the id of the deployment request
     */
    public Integer checkStatus(int softwareId, int deviceId) throws DcmInteractionException {
        return start("Software.CheckStatus", new Object[] {new Integer(softwareId), new Integer(deviceId)});
    }

    /**
     * Starts Software.Install of the software product on the device.
     *
     * @return the id of the deployment request
     */
    public Integer install(int softwareId, int deviceId) throws DcmInteractionException {
        return start("Software.Install", new Object[] {new Integer(softwareId), new Integer(deviceId)});
    }

    /**
     * Starts Software.Start of the software product on the device.
     *
     * @return the id of the deployment request
     */
    public Integer start(int softwareId, int deviceId) throws DcmInteractionException {
        return start("Software.Start", new Object[] {new Integer(softwareId), new Integer(deviceId)});
    }

    /**
     * Starts Software.Stop of the software product on the device.
     *
     * @return the id of the deployment request
     */
    public Integer stop(int softwareId, int deviceId) throws DcmInteractionException {
        return start("Software.Stop", new Object[] {new Integer(softwareId), new Integer(deviceId)});
    }

    /**
     * Starts Software.Uninstall of the software product on the device.
     *
     * @return the id of the deployment request
     */
    public Integer uninstall(int softwareId, int deviceId) throws DcmInteractionException {
        return start("Software.Uninstall", new Object[] {new Integer(softwareId), new Integer(deviceId)});
    }

    /**
     * Records that the software is installed on the device.
     */
    public void postInstall(int requestId, boolean successfulRequest) throws DcmInteractionException {
        setState(getArguments(requestId, successfulRequest), SoftwareState.INSTALLED);
    }

    /**
     * Records that the software runs on the device.
     */
    public void postStart(int requestId, boolean successfulRequest) throws DcmInteractionException {
        setState(getArguments(requestId, successfulRequest), SoftwareState.RUNNING);
    }

    /**
     * Records that the software is stopped on the device.
     */
    public void postStop(int requestId, boolean successfulRequest) throws DcmInteractionException {
        setState(getArguments(requestId, successfulRequest), SoftwareState.STOPPED);
    }

    /**
     * Records that the software is no longer on the device.
     */
    public void postUninstall(int requestId, boolean successfulRequest) throws DcmInteractionException {
        setState(getArguments(requestId, successfulRequest), null);
    }

    private static void setState(Object[] arguments, SoftwareState state) throws DcmInteractionException {
        if (arguments != null) {
            setState(intValue(arguments[0]), intValue(arguments[1]), state);
        }
    }

    /**
     * Records the state of the software on the system.
     *
     * @param state the new state, null when the software is gone
     */
    static void setState(int softwareId, int systemId, SoftwareState state) throws DcmInteractionException {
        SoftwareAssociation association = getDcm().findSoftwareAssocByProductAndManagedSystemId(softwareId, systemId);
        try {
            if (state == null && association != null) {
                getDcm().deleteSoftwareAssociation(softwareId, systemId);
            } else if (state != null && association == null) {
                getDcm().createSoftwareAssociation(new SoftwareAssociation(softwareId, systemId, state.getId()));
            } else if (state != null) {
                association.setSoftwareState(state.getId());
                getDcm().updateSoftwareAssociation(association);
            }
        } catch (DataCenterException e) {
            throw failure(e);
        }
        log.info("Software " + softwareId + " on " + systemId + ": " + (state == null ? "gone" : state.getName()));
    }
}
