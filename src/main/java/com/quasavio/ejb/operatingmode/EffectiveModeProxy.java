/*
 * Lets local code call the EffectiveMode EJB like a plain object: each method gets a remote object
 * through getEffectiveMode, forwards its arguments and passes back the result or the application
 * exceptions. A RemoteException from any call is rethrown as an unchecked EJBException, so callers
 * such as RecommendationsBean need not declare it.
 */
package com.quasavio.ejb.operatingmode;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Client proxy of the EffectiveMode EJB.
 */
public class EffectiveModeProxy implements IEffectiveModeProxy {

    public EffectiveModeProxy() {
    }

    /**
     * @see EffectiveMode#getEffectiveModeId(int)
     */
    public int getEffectiveModeId(int id) throws ObjectNotFoundException {
        try {
            return getEffectiveMode().getEffectiveModeId(id);
        } catch (RemoteException e) {
            // The cause is kept inside the EJBException, and the method's throws list stays free
            // of RemoteException.
            throw new EJBException(e);
        }
    }

    /**
     * @see EffectiveMode#isInFailureMode(int)
     */
    public boolean isInFailureMode(int id) throws ObjectNotFoundException, ObjectStateException {
        try {
            return getEffectiveMode().isInFailureMode(id);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see EffectiveMode#isInMaintenanceMode(int)
     */
    public boolean isInMaintenanceMode(int id) throws ObjectNotFoundException, ObjectStateException {
        try {
            return getEffectiveMode().isInMaintenanceMode(id);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see EffectiveMode#setFailureMode(int, boolean)
     */
    public void setFailureMode(int id, boolean failure) throws ObjectNotFoundException, ObjectStateException {
        try {
            // The bean saves the change itself, so a later isInFailureMode call reads it back.
            getEffectiveMode().setFailureMode(id, failure);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see EffectiveMode#setMaintenanceMode(int, boolean)
     */
    public void setMaintenanceMode(int id, boolean maintenance) throws ObjectNotFoundException, ObjectStateException {
        try {
            getEffectiveMode().setMaintenanceMode(id, maintenance);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see EffectiveMode#setOperatingMode(int, String)
     */
    public void setOperatingMode(int id, String opmode)
            throws ObjectNotFoundException, ObjectStateException, InvalidOperatingModeException {
        try {
            // The bean checks the name, so a bad opmode arrives as InvalidOperatingModeException,
            // not as an EJBException.
            getEffectiveMode().setOperatingMode(id, opmode);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static EffectiveMode getEffectiveMode() {
        // The cast works only if EJBClient returns an EffectiveMode object for this name; any
        // other object fails with ClassCastException.
        return (EffectiveMode) EJBClient.create("EffectiveMode");
    }
}
