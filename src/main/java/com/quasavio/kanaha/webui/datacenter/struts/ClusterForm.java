/*
 * Form bean for editing a cluster's tier, managed flag, server limits, spare pool, VLAN and a
 * virtual IP to link; ClusterAction's objectToForm fills it and formToObject reads it.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * The Class ClusterForm.
 */
public class ClusterForm extends BaseForm {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of ExampleSoft\n" +
        "5724-F75\n" +
        "(C) Copyright ExampleSoft Inc.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Inc.";
    
    public static final String CLUSTER_FORM = "clusterForm";
    
    protected int tier = 0;
    protected boolean managed = false;
    protected int minServers = 0;
    protected int maxServers = 0;
    /**
     * ClusterAction stores -1 here for a cluster with no spare pool and turns -1 back into no pool
     * when saving.
     */
    protected int poolId = 0;
    protected int vlanId = 0;
    /**
     * -1 means no virtual IP is waiting to be linked; ClusterAction links any other value to the
     * cluster and resets the field to -1 after an explicit link or unlink.
     */
    private int virtualIpId = -1;


    public int getTier() {
        return tier;
    }

    public boolean isManaged() {
        return managed;
    }

    public int getMinServers() {
        return minServers;
    }

    public int getMaxServers() {
        return maxServers;
    }

    public int getPoolId() {
        return poolId;
    }
    
    public int getVlanId() {
        return vlanId;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    public void setMinServers(int i) {
        this.minServers = i;
    }

    public void setMaxServers(int i) {
        this.maxServers = i;
    }

    public void setPoolId(int i) {
        this.poolId = i;
    }
    
    public void setVlanId(int i) {
        this.vlanId = i;
    }

    public void setVirtualIpId( int virtualIpId){
    	this.virtualIpId = virtualIpId;
    }

    public int getVirtualIpId(){
    	return this.virtualIpId;
    }
    
}
