package com.quasavio.ejb.resource;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Bean of the ClusterManager EJB: records in the data center model that a
 * server has joined or left a cluster.
 */
public class ClusterManagerBean {

    private static final Logger log = Logger.getLogger(ClusterManagerBean.class);

    public ClusterManagerBean() {
    }

    /**
     * Makes the server a member of the cluster.
     *
     * @throws ObjectStateException if the server is in a cluster already
     */
    public void addServer(int clusterId, int serverId) throws ObjectNotFoundException, ObjectStateException {
        DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();
        if (uc.findCluster(clusterId) == null) {
            throw new ObjectNotFoundException(clusterId);
        }
        Server server = findServer(uc, serverId);
        if (server.getClusterId() != null) {
            throw new ObjectStateException(ErrorCode.serverAlreadyInCluster, serverId + ", " + server.getClusterId());
        }
        setCluster(uc, server, new Integer(clusterId));
    }

    /**
     * Takes the server out of its cluster, if it is in one.
     */
    public void removeServer(int serverId) throws ObjectNotFoundException {
        DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();
        setCluster(uc, findServer(uc, serverId), null);
    }

    private static Server findServer(DeploymentEngineUC uc, int serverId) throws ObjectNotFoundException {
        Server server = uc.findServer(serverId);
        if (server == null) {
            throw new ObjectNotFoundException(serverId);
        }
        return server;
    }

    private static void setCluster(DeploymentEngineUC uc, Server server, Integer clusterId) {
        server.setClusterId(clusterId);
        try {
            uc.updateDcmObject(server);
        } catch (DataCenterException e) {
            throw new DataCenterSystemException(e.getErrorCode(), e);
        }
        log.info("Server " + server.getId() + " is in cluster " + clusterId);
    }
}
