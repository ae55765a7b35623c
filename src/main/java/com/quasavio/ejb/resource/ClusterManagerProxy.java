/*
 * Passes cluster membership changes to the ClusterManager EJB through the reference from
 * getClusterManager and wraps any RemoteException in the unchecked EJBException.
 * ObjectNotFoundException and ObjectStateException pass through as the bean throws them.
 */
package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Client proxy of the ClusterManager EJB.
 */
public class ClusterManagerProxy {

    public ClusterManagerProxy() {
    }

    /**
     * @see ClusterManager#addServer(int, int)
     */
    public void addServer(int clusterId, int serverId) throws ObjectNotFoundException, ObjectStateException {
        try {
            getClusterManager().addServer(clusterId, serverId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ClusterManager#removeServer(int)
     */
    public void removeServer(int serverId) throws ObjectNotFoundException {
        try {
            getClusterManager().removeServer(serverId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * Looks the bean up again on every call, so no reference is kept between calls.
     */
    private static ClusterManager getClusterManager() {
        return (ClusterManager) EJBClient.create("ClusterManager");
    }
}
