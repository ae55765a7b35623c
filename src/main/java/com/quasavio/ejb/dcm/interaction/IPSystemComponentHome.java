package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the IPSystemComponent EJB.
 */
public interface IPSystemComponentHome extends EJBHome {

    /**
     * @return a new IPSystemComponent session object
     */
    IPSystemComponent create() throws CreateException, RemoteException;
}
