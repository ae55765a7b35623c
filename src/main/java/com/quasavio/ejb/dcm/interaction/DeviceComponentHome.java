package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the DeviceComponent EJB.
 */
public interface DeviceComponentHome extends EJBHome {

    /**
     * @return a new DeviceComponent session object
     */
    DeviceComponent create() throws CreateException, RemoteException;
}
