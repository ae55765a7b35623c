/*
 * A cluster as a model object with maintenance state: it belongs to an application at a tier, may
 * take servers from a spare pool, has a VLAN and bounds on its server count. SparePoolManagerBean
 * reads its pool id when a caller names no pool.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A cluster of servers: one tier of an application.
 */
public class Cluster extends DcmObject implements Maintainable {

    private int applicationId;
    private int tier;
    /**
     * Null means no spare pool; SparePoolManagerBean.allocateServer then throws
     * InsufficientResourcesException with invalidPoolId when given no pool id.
     */
    private Integer poolId;
    private Integer vlanId;
    /**
     * minServers and maxServers are stored as given; nothing here checks that min is at most max.
     */
    private int minServers;
    private int maxServers;
    private boolean managed;
    private boolean inMaintenance;

    public Cluster() {
    }

    /**
     * Arguments come in a different order from the fields: tier and managed before the bounds,
     * vlanId last.
     */
    public Cluster(int id, DcmObjectType objectType, String description, String name, int tier, boolean managed,
        int minServers, int maxServers, boolean inMaintenance, int applicationId, Integer poolId, int vlanId) {
        super(id, objectType, description, name);
        this.tier = tier;
        this.managed = managed;
        this.minServers = minServers;
        this.maxServers = maxServers;
        this.inMaintenance = inMaintenance;
        this.applicationId = applicationId;
        this.poolId = poolId;
        // Boxes the int, so a cluster built here never has a null VLAN id; only setVlanId can
        // clear it.
        this.vlanId = new Integer(vlanId);
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public int getTier() {
        return tier;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public Integer getPoolId() {
        return poolId;
    }

    public void setPoolId(Integer poolId) {
        this.poolId = poolId;
    }

    public Integer getVlanId() {
        return vlanId;
    }

    public void setVlanId(Integer vlanId) {
        this.vlanId = vlanId;
    }

    public int getMinServers() {
        return minServers;
    }

    public void setMinServers(int minServers) {
        this.minServers = minServers;
    }

    public int getMaxServers() {
        return maxServers;
    }

    public void setMaxServers(int maxServers) {
        this.maxServers = maxServers;
    }

    public boolean isManaged() {
        return managed;
    }

    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    public boolean isInMaintenance() {
        return inMaintenance;
    }

    public void setInMaintenance(boolean inMaintenance) {
        this.inMaintenance = inMaintenance;
    }
}
