package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the CredentialsManager EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_CredentialsManagerHome_6673e1a5.
 */
public class EJSStatelessthinkcontrol_CredentialsManagerHomeBean_6673e1a5 extends EJSHome {

    /**
     * @return a new CredentialsManager session object
     */
    public CredentialsManager create() throws CreateException, RemoteException {
        return (CredentialsManager) super.createWrapper();
    }
}
