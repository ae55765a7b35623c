package com.quasavio.kanaha.datacentermodel;

/**
 * A server: in a cluster, or idle in a spare pool (its owner).
 */
public class Server extends ManagedSystem {

    private Integer clusterId;
    private Integer ownerId;
    private Integer poolId;
    private Integer dedicatedClusterId;

    public Integer getClusterId() {
        return clusterId;
    }

    public void setClusterId(Integer clusterId) {
        this.clusterId = clusterId;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getPoolId() {
        return poolId;
    }

    public void setPoolId(Integer poolId) {
        this.poolId = poolId;
    }

    /**
     * @return the cluster the server is dedicated to when it is in no spare
     *         pool, or null
     */
    public Integer getDedicatedClusterId() {
        return dedicatedClusterId;
    }

    public void setDedicatedClusterId(Integer dedicatedClusterId) {
        this.dedicatedClusterId = dedicatedClusterId;
    }

    /**
     * @return true when the server is dedicated to a cluster
     */
    public boolean isDedicated() {
        return dedicatedClusterId != null;
    }
}
