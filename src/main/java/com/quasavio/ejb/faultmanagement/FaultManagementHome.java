package com.quasavio.ejb.faultmanagement;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the FaultManagement EJB.
 */
public interface FaultManagementHome extends EJBHome {

    /**
     * @return a new FaultManagement session object
     */
    FaultManagement create() throws CreateException, RemoteException;
}
