package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the PowerUnitComponent EJB: logical operations on a power
 * unit (turn an outlet on or off, cycle it).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface PowerUnitComponent extends EJBObject {

    Integer cycleOutlet(int powerUnitId, String outlet, int delay) throws DcmInteractionException, RemoteException;

    Integer turnOutletOff(int powerUnitId, String outlet) throws DcmInteractionException, RemoteException;

    Integer turnOutletOn(int powerUnitId, String outlet) throws DcmInteractionException, RemoteException;
}
