package com.quasavio.ejb.deadaptor;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the DEAdaptor EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_DEAdaptorHome_95aaf3cb.
 */
public class EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb extends EJSHome {

    /**
     * @return a new DEAdaptor session object
     */
    public DEAdaptor create() throws CreateException, RemoteException {
        return (DEAdaptor) super.createWrapper();
    }
}
