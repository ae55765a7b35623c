package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ClusterManager EJB.
 */
public interface ClusterManagerHome extends EJBHome {

    /**
     * @return a new ClusterManager session object
     */
    ClusterManager create() throws CreateException, RemoteException;
}
