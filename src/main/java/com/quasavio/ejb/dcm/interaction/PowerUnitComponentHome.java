package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the PowerUnitComponent EJB.
 */
public interface PowerUnitComponentHome extends EJBHome {

    /**
     * @return a new PowerUnitComponent session object
     */
    PowerUnitComponent create() throws CreateException, RemoteException;
}
