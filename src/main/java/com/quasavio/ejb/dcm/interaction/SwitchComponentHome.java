package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the SwitchComponent EJB.
 */
public interface SwitchComponentHome extends EJBHome {

    /**
     * @return a new SwitchComponent session object
     */
    SwitchComponent create() throws CreateException, RemoteException;
}
