/*
 * Forwards the outlet operations of a power unit to the PowerUnitComponent bean behind the
 * IPowerUnitComponentProxy type. Each call fetches the bean through EJBClient.create and passes
 * the id, outlet name and delay on as given. A RemoteException is turned into an unchecked
 * EJBException, while a DcmInteractionException reaches the caller as is.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the PowerUnitComponent EJB.
 */
public class PowerUnitComponentProxy implements IPowerUnitComponentProxy {

    public PowerUnitComponentProxy() {
    }

    /**
     * @see PowerUnitComponent#cycleOutlet(int, String, int)
     */
    public Integer cycleOutlet(int powerUnitId, String outlet, int delay) throws DcmInteractionException {
        try {
            // The outlet string and delay are not checked here, so a null outlet or a negative
            // delay goes on to the bean unchanged.
            return getPowerUnitComponent().cycleOutlet(powerUnitId, outlet, delay);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see PowerUnitComponent#turnOutletOff(int, String)
     */
    public Integer turnOutletOff(int powerUnitId, String outlet) throws DcmInteractionException {
        try {
            return getPowerUnitComponent().turnOutletOff(powerUnitId, outlet);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see PowerUnitComponent#turnOutletOn(int, String)
     */
    public Integer turnOutletOn(int powerUnitId, String outlet) throws DcmInteractionException {
        try {
            return getPowerUnitComponent().turnOutletOn(powerUnitId, outlet);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static PowerUnitComponent getPowerUnitComponent() {
        // Fetched again on each call rather than stored, so the proxy itself keeps no state
        // between calls.
        return (PowerUnitComponent) EJBClient.create("PowerUnitComponent");
    }
}
