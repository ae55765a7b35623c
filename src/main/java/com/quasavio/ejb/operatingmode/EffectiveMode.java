/*
 * Declares the remote calls a client makes on the EffectiveMode EJB; EffectiveModeBean carries
 * them out, and EffectiveModeProxy wraps six of them for local callers.
 */
package com.quasavio.ejb.operatingmode;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Remote interface of the EffectiveMode EJB: the maintenance, failure and
 * operating modes of DCM objects (id 0 stands for the global operating mode).
 */
public interface EffectiveMode extends EJBObject {

    boolean isInFailureMode(int id) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    /**
     * This is true also when maintenance comes down from the server's cluster or the cluster's
     * application, since the bean checks the effective mode.
     */
    boolean isInMaintenanceMode(int id) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    OperatingModeType getEffectiveMode(int id) throws ObjectNotFoundException, RemoteException;

    OperatingModeType getOperatingMode(int id) throws ObjectNotFoundException, RemoteException;

    int getEffectiveModeId(int id) throws ObjectNotFoundException, RemoteException;

    int getOperatingModeId(int id) throws ObjectNotFoundException, RemoteException;

    String getEffectiveModeName(int id) throws ObjectNotFoundException, RemoteException;

    String getOperatingModeName(int id) throws ObjectNotFoundException, RemoteException;

    /**
     * For id 0 the bean finds no object, so failure and maintenance changes there throw
     * ObjectStateException.
     */
    void setFailureMode(int id, boolean failure) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    void setMaintenanceMode(int id, boolean maintenance)
            throws ObjectNotFoundException, ObjectStateException, RemoteException;

    /**
     * The bean stores opmode as a property, so id 0 works here and sets the data center's own
     * mode.
     */
    void setOperatingMode(int id, String opmode)
            throws ObjectNotFoundException, ObjectStateException, InvalidOperatingModeException, RemoteException;
}
