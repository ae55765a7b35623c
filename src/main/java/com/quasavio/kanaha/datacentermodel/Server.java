package com.quasavio.kanaha.datacentermodel;

/**
 * A server: in a cluster, or idle in a spare pool (its owner), or in a slot
 * of a blade chassis that its blade admin server manages. Its owner, a spare
 * pool or the cluster it is dedicated to, is its pool or dedicated cluster.
 */
public class Server extends ManagedSystem {

    private Integer clusterId;
    private Integer ownerId;
    private Integer ownerTypeId;
    private int tcpPort;
    private String bladeSlot;
    private Integer bladeAdminServerId;

    public Server() {
    }

    public Server(int id, DcmObjectType objectType, String description, String name, boolean failed,
        boolean inMaintenance, int tcpPort, Integer clusterId, Integer poolId, String bladeSlot) {
        super(id, objectType, description, name);
        setFailed(failed);
        setInMaintenance(inMaintenance);
        this.tcpPort = tcpPort;
        this.clusterId = clusterId;
        setPoolId(poolId);
        this.bladeSlot = bladeSlot;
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
        return getOwner(DcmObjectType.SPARE_POOL);
    }

    public void setPoolId(Integer poolId) {
        setOwner(DcmObjectType.SPARE_POOL, poolId);
    }

    /**
     * @return the cluster the server is dedicated to when it is in no spare
     *         pool, or null
     */
    public Integer getDedicatedClusterId() {
        return getOwner(DcmObjectType.CLUSTER);
    }

    public void setDedicatedClusterId(Integer dedicatedClusterId) {
        setOwner(DcmObjectType.CLUSTER, dedicatedClusterId);
    }

    /**
     * @return the DCM object type id of the owner (a cluster or a spare
     *         pool), or null
     */
    public Integer getOwnerTypeId() {
        return ownerTypeId;
    }

    public void setOwnerTypeId(Integer ownerTypeId) {
        this.ownerTypeId = ownerTypeId;
    }

    /**
     * @param ownerId the cluster or spare pool, or null
     * @param ownerTypeId its DCM object type id
     */
    public void setOwner(Integer ownerId, Integer ownerTypeId) {
        this.ownerId = ownerId;
        this.ownerTypeId = ownerTypeId;
    }

    private Integer getOwner(DcmObjectType type) {
        return ownerTypeId != null && ownerTypeId.intValue() == type.getId() ? ownerId : null;
    }

    /**
     * Makes the object of the type the owner, or with null takes the server
     * from the owner of that type that it has.
     */
    private void setOwner(DcmObjectType type, Integer id) {
        if (id != null || getOwner(type) != null) {
            setOwner(id, id == null ? null : new Integer(type.getId()));
        }
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public String getBladeSlot() {
        return bladeSlot;
    }

    public void setBladeSlot(String bladeSlot) {
        this.bladeSlot = bladeSlot;
    }

    public Integer getBladeAdminServerId() {
        return bladeAdminServerId;
    }

    public void setBladeAdminServerId(Integer bladeAdminServerId) {
        this.bladeAdminServerId = bladeAdminServerId;
    }

    /**
     * @return true when the server is dedicated to a cluster
     */
    public boolean isDedicated() {
        return getDedicatedClusterId() != null;
    }
}
