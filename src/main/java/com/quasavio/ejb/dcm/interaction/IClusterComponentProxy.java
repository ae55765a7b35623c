package com.quasavio.ejb.dcm.interaction;

/**
 * The logical operations on a cluster that callers start through the ClusterComponent EJB.
 * Each answers the id of the deployment request that runs the operation.
 */
public interface IClusterComponentProxy {

    /**
     * Starts Cluster.LiveUpgrade on the cluster.
     */
    Integer liveUpgrade(int clusterId, Integer patchId) throws DcmInteractionException;

    /**
     * Starts Cluster.RollingUpgrade on the cluster.
     */
    Integer rollingUpgrade(int clusterId, Integer patchId) throws DcmInteractionException;
}
