package com.quasavio.ejb.dcm.interaction;

/**
 * Bean of the PowerUnitComponent EJB: turns an outlet of a power unit on or
 * off, or cycles it.
 */
public class PowerUnitComponentBean extends DcmInteractionBean {

    public PowerUnitComponentBean() {
    }

    /**
     * Starts PowerUnit.CycleOutlet on the power unit.
     *
     * @return the id of the deployment request
     */
    public Integer cycleOutlet(int powerUnitId, String outlet, int delay) throws DcmInteractionException {
        return start("PowerUnit.CycleOutlet", new Object[] {new Integer(powerUnitId), outlet, new Integer(delay)});
    }

    /**
     * Starts PowerUnit.TurnOutletOff on the power unit.
     *
     * @return the id of the deployment request
     */
    public Integer turnOutletOff(int powerUnitId, String outlet) throws DcmInteractionException {
        return start("PowerUnit.TurnOutletOff", new Object[] {new Integer(powerUnitId), outlet});
    }

    /**
     * Starts PowerUnit.TurnOutletOn on the power unit.
     *
     * @return the id of the deployment request
     */
    public Integer turnOutletOn(int powerUnitId, String outlet) throws DcmInteractionException {
        return start("PowerUnit.TurnOutletOn", new Object[] {new Integer(powerUnitId), outlet});
    }
}
