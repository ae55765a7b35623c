package com.quasavio.ejb.dcm.interaction;

/**
 * The logical operations on a power unit that callers start through the PowerUnitComponent EJB.
 * Each answers the id of the deployment request that runs the operation.
 */
public interface IPowerUnitComponentProxy {

    /**
     * Starts PowerUnit.TurnOutletOff on the power unit.
     */
    Integer turnOutletOff(int powerUnitId, String outlet) throws DcmInteractionException;

    /**
     * Starts PowerUnit.TurnOutletOn on the power unit.
     */
    Integer turnOutletOn(int powerUnitId, String outlet) throws DcmInteractionException;
}
