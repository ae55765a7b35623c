package com.quasavio.ejb.dcm.interaction;

/**
 * The logical operations on a software product that callers start through the SoftwareComponent EJB.
 * Each answers the id of the deployment request that runs the operation.
 */
public interface ISoftwareComponentProxy {

    /**
     * Starts Software.Install of the software product on the device.
     */
    Integer install(int softwareId, int deviceId) throws DcmInteractionException;
}
