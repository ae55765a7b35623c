package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the OperatingSystemComponent EJB.
 */
public interface OperatingSystemComponentHome extends EJBHome {

    /**
     * @return a new OperatingSystemComponent session object
     */
    OperatingSystemComponent create() throws CreateException, RemoteException;
}
