package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the SwitchFabricComponent EJB.
 */
public interface SwitchFabricComponentHome extends EJBHome {

    /**
     * @return a new SwitchFabricComponent session object
     */
    SwitchFabricComponent create() throws CreateException, RemoteException;
}
