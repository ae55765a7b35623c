package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ApplicationComponent EJB.
 */
public interface ApplicationComponentHome extends EJBHome {

    /**
     * @return a new ApplicationComponent session object
     */
    ApplicationComponent create() throws CreateException, RemoteException;
}
