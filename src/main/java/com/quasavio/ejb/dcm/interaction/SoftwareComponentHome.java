package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the SoftwareComponent EJB.
 */
public interface SoftwareComponentHome extends EJBHome {

    /**
     * @return a new SoftwareComponent session object
     */
    SoftwareComponent create() throws CreateException, RemoteException;
}
