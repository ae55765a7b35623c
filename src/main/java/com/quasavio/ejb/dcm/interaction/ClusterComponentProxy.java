/*
 * Forwards the cluster operations to the ClusterComponent EJB: adding and removing servers,
 * repaired or failed ones, and live or rolling upgrades. Each one answers the id of the deployment
 * request it starts. Every call creates its own session object through EJBClient, so consecutive
 * calls share no state. A RemoteException becomes an unchecked EJBException; a
 * DcmInteractionException passes through.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the ClusterComponent EJB.
 */
public class ClusterComponentProxy implements IClusterComponentProxy {

    public ClusterComponentProxy() {
    }

    /**
     * @see ClusterComponent#addServer(int, Integer)
     */
    public Integer addServer(int clusterId, Integer serverId) throws DcmInteractionException {
        try {
            // A null server id is passed on; the bean then sets no variable for it, so the value
            // is left to the workflow.
            return getClusterComponent().addServer(clusterId, serverId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ClusterComponent#removeServer(int, Integer)
     */
    public Integer removeServer(int clusterId, Integer serverId) throws DcmInteractionException {
        try {
            return getClusterComponent().removeServer(clusterId, serverId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ClusterComponent#removeFailedServer(int, int)
     */
    public Integer removeFailedServer(int clusterId, int serverId) throws DcmInteractionException {
        try {
            // Takes an int server id, so unlike removeServer a caller cannot leave the server to
            // the workflow.
            return getClusterComponent().removeFailedServer(clusterId, serverId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ClusterComponent#addRepairedServer(int, int)
     */
    public Integer addRepairedServer(int clusterId, int serverId) throws DcmInteractionException {
        try {
            return getClusterComponent().addRepairedServer(clusterId, serverId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ClusterComponent#liveUpgrade(int, Integer)
     */
    public Integer liveUpgrade(int clusterId, Integer patchId) throws DcmInteractionException {
        try {
            // A null patch id likewise sets no variable, leaving the patch to the workflow.
            return getClusterComponent().liveUpgrade(clusterId, patchId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ClusterComponent#rollingUpgrade(int, Integer)
     */
    public Integer rollingUpgrade(int clusterId, Integer patchId) throws DcmInteractionException {
        try {
            return getClusterComponent().rollingUpgrade(clusterId, patchId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static ClusterComponent getClusterComponent() {
        // If the lookup or the create fails, EJBClient throws an EJBException before any operation
        // starts.
        return (ClusterComponent) EJBClient.create("ClusterComponent");
    }
}
