package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ServiceAccessPointComponent EJB.
 */
public interface ServiceAccessPointComponentHome extends EJBHome {

    /**
     * @return a new ServiceAccessPointComponent session object
     */
    ServiceAccessPointComponent create() throws CreateException, RemoteException;
}
