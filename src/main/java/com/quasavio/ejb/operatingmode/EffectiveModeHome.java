package com.quasavio.ejb.operatingmode;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the EffectiveMode EJB.
 */
public interface EffectiveModeHome extends EJBHome {

    /**
     * @return a new EffectiveMode session object
     */
    EffectiveMode create() throws CreateException, RemoteException;
}
