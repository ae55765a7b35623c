package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the RouterComponent EJB.
 */
public interface RouterComponentHome extends EJBHome {

    /**
     * @return a new RouterComponent session object
     */
    RouterComponent create() throws CreateException, RemoteException;
}
