/*
 * Adds a load balancer type id to the failed and maintenance state inherited from ManagedSystem,
 * and lets the full constructor set all of it in one call.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A load balancer, which shares virtual IPs among the real IPs of servers.
 */
public class LoadBalancer extends ManagedSystem {

    private int loadBalancerTypeId;

    public LoadBalancer() {
    }

    public LoadBalancer(int id, DcmObjectType objectType, int loadBalancerTypeId, String description, String name,
        boolean failed, boolean inMaintenance) {
        super(id, objectType, description, name);
        this.loadBalancerTypeId = loadBalancerTypeId;
        // The flags go through the inherited setters because the ManagedSystem constructor takes
        // only id, type, description and name.
        setFailed(failed);
        setInMaintenance(inMaintenance);
    }

    public int getLoadBalancerTypeId() {
        return loadBalancerTypeId;
    }

    public void setLoadBalancerTypeId(int loadBalancerTypeId) {
        this.loadBalancerTypeId = loadBalancerTypeId;
    }
}
