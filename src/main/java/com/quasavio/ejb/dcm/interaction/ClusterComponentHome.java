package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ClusterComponent EJB.
 */
public interface ClusterComponentHome extends EJBHome {

    /**
     * @return a new ClusterComponent session object
     */
    ClusterComponent create() throws CreateException, RemoteException;
}
