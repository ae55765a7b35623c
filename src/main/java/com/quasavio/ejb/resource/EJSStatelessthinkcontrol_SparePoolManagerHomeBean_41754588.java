package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the SparePoolManager EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_SparePoolManagerHome_41754588.
 */
public class EJSStatelessthinkcontrol_SparePoolManagerHomeBean_41754588 extends EJSHome {

    /**
     * @return a new SparePoolManager session object
     */
    public SparePoolManager create() throws CreateException, RemoteException {
        return (SparePoolManager) super.createWrapper();
    }
}
