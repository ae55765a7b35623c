package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the FileRepositoryComponent EJB.
 */
public interface FileRepositoryComponentHome extends EJBHome {

    /**
     * @return a new FileRepositoryComponent session object
     */
    FileRepositoryComponent create() throws CreateException, RemoteException;
}
