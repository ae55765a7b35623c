package com.quasavio.ejb.recommendations;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the Recommendations EJB.
 */
public interface RecommendationsHome extends EJBHome {

    /**
     * @return a new Recommendations session object
     */
    Recommendations create() throws CreateException, RemoteException;
}
