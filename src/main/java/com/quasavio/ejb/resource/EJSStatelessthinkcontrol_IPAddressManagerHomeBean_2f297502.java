package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the IPAddressManager EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_IPAddressManagerHome_2f297502.
 */
public class EJSStatelessthinkcontrol_IPAddressManagerHomeBean_2f297502 extends EJSHome {

    /**
     * @return a new IPAddressManager session object
     */
    public IPAddressManager create() throws CreateException, RemoteException {
        return (IPAddressManager) super.createWrapper();
    }
}
