package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the SparePoolComponent EJB.
 */
public interface SparePoolComponentHome extends EJBHome {

    /**
     * @return a new SparePoolComponent session object
     */
    SparePoolComponent create() throws CreateException, RemoteException;
}
