package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the ClusterManager EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_ClusterManagerHome_842395ee.
 */
public class EJSStatelessthinkcontrol_ClusterManagerHomeBean_842395ee extends EJSHome {

    /**
     * @return a new ClusterManager session object
     */
    public ClusterManager create() throws CreateException, RemoteException {
        return (ClusterManager) super.createWrapper();
    }
}
