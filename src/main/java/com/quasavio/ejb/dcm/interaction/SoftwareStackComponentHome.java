package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the SoftwareStackComponent EJB.
 */
public interface SoftwareStackComponentHome extends EJBHome {

    /**
     * @return a new SoftwareStackComponent session object
     */
    SoftwareStackComponent create() throws CreateException, RemoteException;
}
