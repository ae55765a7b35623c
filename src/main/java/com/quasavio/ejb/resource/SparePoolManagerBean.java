package com.quasavio.ejb.resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Bean of the SparePoolManager EJB: hands out the servers of spare pools. A
 * server belongs to its spare pool while it serves a cluster; it is free when
 * it is in no cluster, has not failed and is not in maintenance. A server
 * taken for a cluster, or chosen to leave one, is locked until it is released
 * with the key of its lock.
 */
public class SparePoolManagerBean {

    private static final Logger log = Logger.getLogger(SparePoolManagerBean.class);

    public SparePoolManagerBean() {
    }

    /**
     * Takes a free server of the spare pool, or of the cluster's spare pool.
     *
     * @param poolId the spare pool, or null for the cluster's
     * @return the lock on the server
     * @throws InsufficientResourcesException if the pool has no free server
     */
    public ObjectLock allocateServer(Integer poolId, Integer clusterId)
            throws ObjectNotFoundException, InsufficientResourcesException, ObjectStateException {
        DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();
        int pool = getPoolId(uc, poolId, clusterId);
        List free = new ArrayList();
        for (Iterator it = uc.findServersByPoolId(pool).iterator(); it.hasNext();) {
            Server server = (Server) it.next();
            if (server.getClusterId() == null && !server.isFailed() && !server.isInMaintenance()) {
                free.add(server);
            }
        }
        return lockFirst(free, "spare pool " + pool);
    }

    /**
     * Chooses a server to leave the cluster, a failed one first.
     *
     * @param poolId the spare pool the server must belong to, or null for any
     * @return the lock on the server
     * @throws InsufficientResourcesException if the cluster has no such server
     */
    public ObjectLock chooseServerForRemoval(Integer poolId, Integer clusterId)
            throws ObjectNotFoundException, InsufficientResourcesException, ObjectStateException {
        DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();
        if (clusterId == null || uc.findCluster(clusterId.intValue()) == null) {
            throw new ObjectNotFoundException(clusterId == null ? 0 : clusterId.intValue());
        }
        List members = new ArrayList();
        int failed = 0;
        for (Iterator it = uc.findServersByClusterId(clusterId.intValue()).iterator(); it.hasNext();) {
            Server server = (Server) it.next();
            if (poolId == null || poolId.equals(server.getPoolId())) {
                members.add(server.isFailed() ? failed++ : members.size(), server);
            }
        }
        return lockFirst(members, "cluster " + clusterId);
    }

    /**
     * Releases the lock taken on the server.
     */
    public void releaseServer(int serverId, long lockKey) throws ObjectNotFoundException, ObjectStateException {
        new LockManagerProxy().unlock(serverId, lockKey);
    }

    /**
     * Gives the server back to its spare pool: it leaves its cluster.
     *
     * @throws ObjectStateException if the server belongs to no spare pool
     */
    public void addServer(int serverId) throws ObjectStateException, ObjectNotFoundException {
        Server server = findPoolServer(serverId);
        server.setClusterId(null);
        update(server);
    }

    /**
     * Takes the server out of its spare pool.
     *
     * @throws ObjectStateException if the server belongs to no spare pool
     */
    public void removeServer(int serverId) throws ObjectStateException, ObjectNotFoundException {
        Server server = findPoolServer(serverId);
        server.setPoolId(null);
        update(server);
    }

    private static int getPoolId(DeploymentEngineUC uc, Integer poolId, Integer clusterId)
            throws ObjectNotFoundException, InsufficientResourcesException {
        if (poolId != null) {
            if (uc.findSparePool(poolId.intValue()) == null) {
                throw new ObjectNotFoundException(poolId.intValue());
            }
            return poolId.intValue();
        }
        Cluster cluster = clusterId == null ? null : uc.findCluster(clusterId.intValue());
        if (cluster == null) {
            throw new ObjectNotFoundException(clusterId == null ? 0 : clusterId.intValue());
        }
        if (cluster.getPoolId() == null) {
            throw new InsufficientResourcesException(ErrorCode.invalidPoolId, "cluster " + clusterId);
        }
        return cluster.getPoolId().intValue();
    }

    /**
     * @return the lock on the first of the servers that is not locked
     * @throws InsufficientResourcesException if all are locked, or there is none
     */
    private static ObjectLock lockFirst(List servers, String source) throws ObjectNotFoundException,
            InsufficientResourcesException {
        LockManagerProxy lockManager = new LockManagerProxy();
        for (Iterator it = servers.iterator(); it.hasNext();) {
            Server server = (Server) it.next();
            try {
                ObjectLock lock = lockManager.lock(server.getId());
                log.info("Server " + server.getId() + " of " + source + " taken");
                return lock;
            } catch (ObjectStateException e) {
                log.debug("Server " + server.getId() + " is locked");
            }
        }
        throw new InsufficientResourcesException(ErrorCode.insufficientResources, "no server in " + source);
    }

    private static Server findPoolServer(int serverId) throws ObjectNotFoundException, ObjectStateException {
        Server server = UCFactory.newDeploymentEngineUC().findServer(serverId);
        if (server == null) {
            throw new ObjectNotFoundException(serverId);
        }
        if (server.getPoolId() == null) {
            throw new ObjectStateException(ErrorCode.invalidPoolId, "server " + serverId);
        }
        return server;
    }

    private static void update(Server server) {
        try {
            UCFactory.newDeploymentEngineUC().updateDcmObject(server);
        } catch (DataCenterException e) {
            throw new DataCenterSystemException(e.getErrorCode(), e);
        }
    }
}
