package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the LockManager EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_LockManagerHome_1534745f.
 */
public class EJSStatelessthinkcontrol_LockManagerHomeBean_1534745f extends EJSHome {

    /**
     * @return a new LockManager session object
     */
    public LockManager create() throws CreateException, RemoteException {
        return (LockManager) super.createWrapper();
    }
}
