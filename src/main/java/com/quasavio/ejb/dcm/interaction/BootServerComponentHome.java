package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the BootServerComponent EJB.
 */
public interface BootServerComponentHome extends EJBHome {

    /**
     * @return a new BootServerComponent session object
     */
    BootServerComponent create() throws CreateException, RemoteException;
}
