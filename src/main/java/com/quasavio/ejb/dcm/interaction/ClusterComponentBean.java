package com.quasavio.ejb.dcm.interaction;

import java.util.Iterator;

import com.quasavio.ejb.resource.ClusterManagerProxy;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareState;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Bean of the ClusterComponent EJB: adds a server to a cluster or removes one
 * (a failed server, a repaired one), and rolls a patch out to a cluster, live
 * or server by server. The console links a cluster to the workflows of its
 * operations.
 */
public class ClusterComponentBean extends DcmInteractionBean {

    public ClusterComponentBean() {
    }

    /**
     * Starts Cluster.AddServer on the cluster.
     *
     * @return the id of the deployment request
     */
    public Integer addServer(int clusterId, Integer serverId) throws DcmInteractionException {
        return start("Cluster.AddServer", new Object[] {new Integer(clusterId), serverId});
    }

    /**
     * Starts Cluster.RemoveServer on the cluster.
     *
     * @return the id of the deployment request
     */
    public Integer removeServer(int clusterId, Integer serverId) throws DcmInteractionException {
        return start("Cluster.RemoveServer", new Object[] {new Integer(clusterId), serverId});
    }

    /**
     * Starts Cluster.RemoveFailedServer on the cluster.
     *
     * @return the id of the deployment request
     */
    public Integer removeFailedServer(int clusterId, int serverId) throws DcmInteractionException {
        return start("Cluster.RemoveFailedServer", new Object[] {new Integer(clusterId), new Integer(serverId)});
    }

    /**
     * Starts Cluster.AddRepairedServer on the cluster.
     *
     * @return the id of the deployment request
     */
    public Integer addRepairedServer(int clusterId, int serverId) throws DcmInteractionException {
        return start("Cluster.AddRepairedServer", new Object[] {new Integer(clusterId), new Integer(serverId)});
    }

    /**
     * Starts Cluster.LiveUpgrade on the cluster.
     *
     * @return the id of the deployment request
     */
    public Integer liveUpgrade(int clusterId, Integer patchId) throws DcmInteractionException {
        return start("Cluster.LiveUpgrade", new Object[] {new Integer(clusterId), patchId});
    }

    /**
     * Starts Cluster.RollingUpgrade on the cluster.
     *
     * @return the id of the deployment request
     */
    public Integer rollingUpgrade(int clusterId, Integer patchId) throws DcmInteractionException {
        return start("Cluster.RollingUpgrade", new Object[] {new Integer(clusterId), patchId});
    }

    /**
     * Records that the server is in the cluster, unless the workflow has
     * recorded it. The server is the request's, or the one its workflow chose
     * into the Server ID variable; none: nothing to record.
     */
    public void postAddServer(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments == null || arguments[1] == null) {
            return;
        }
        Server server = (Server) found(getDcm().findServer(intValue(arguments[1])), arguments[1]);
        try {
            if (server.getClusterId() == null) {
                new ClusterManagerProxy().addServer(intValue(arguments[0]), server.getId());
            }
        } catch (ObjectNotFoundException e) {
            throw failure(e);
        } catch (ObjectStateException e) {
            throw failure(e);
        }
    }

    /**
     * Records that the patch is installed on each server of the cluster.
     */
    public void postLiveUpgrade(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments == null || arguments[1] == null) {
            return;
        }
        for (Iterator it = getDcm().findServersByClusterId(intValue(arguments[0])).iterator(); it.hasNext();) {
            int serverId = ((Server) it.next()).getId();
            SoftwareComponentBean.setState(intValue(arguments[1]), serverId, SoftwareState.INSTALLED);
        }
    }

    /**
     * Records that the server has left the cluster, unless the workflow has
     * recorded it.
     */
    public void postRemoveServer(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments == null || arguments[1] == null) {
            return;
        }
        Server server = (Server) found(getDcm().findServer(intValue(arguments[1])), arguments[1]);
        try {
            if (arguments[0].equals(server.getClusterId())) {
                new ClusterManagerProxy().removeServer(server.getId());
            }
        } catch (ObjectNotFoundException e) {
            throw failure(e);
        }
    }
}
