package com.quasavio.ejb.dcm.interaction;

/**
 * The logical operations on a application that callers start through the ApplicationComponent EJB.
 * Each answers the id of the deployment request that runs the operation.
 */
public interface IApplicationComponentProxy {

    /**
     * Starts Application.DisruptiveUpgrade on the application.
     */
    Integer disruptiveUpgrade(int applicationId, Integer softwareStackPatchId) throws DcmInteractionException;

    /**
     * Starts Application.NonDisruptiveUpgrade on the application.
     */
    Integer nonDisruptiveUpgrade(int applicationId, Integer softwareStackPatchId) throws DcmInteractionException;
}
