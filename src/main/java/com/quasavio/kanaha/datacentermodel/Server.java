package com.quasavio.kanaha.datacentermodel;

/**
 * A server: in a cluster, or idle in a spare pool (its owner).
 */
public class Server extends ManagedSystem {

    private Integer clusterId;
    private Integer ownerId;
    private Integer poolId;

    public Server() {
    }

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
}
