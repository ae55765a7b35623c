/*
 * Struts form bean that carries the fields VipAction reads. These are the load balancer and
 * virtual IP ids, the new virtual IP's name, address, ports, cluster and balancing algorithm, the
 * checked server ids, and the cluster and pool filters. Id fields start at -1, matching NULL_ID,
 * which VipAction treats as unset; ports start at 0. Its public constants supply the protocol,
 * weight and connection limit that VipAction passes when attaching servers or real IPs.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class VipForm extends BaseForm {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Systems\n" +
            "5724-F75\n" +
            "(C) Copyright Acme Systems  2003\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    protected String vip=null;
    /**
     * Server ids from the checked boxes, as strings; VipAction converts each one with new Integer.
     */
    protected String[] checkbox=null;
    protected int[] servers;
    /**
     * A value of NULL_ID disables the cluster filter in VipAction.filterServers; poolID works the
     * same way for the pool filter.
     */
    private int filterClusterId=-1;
    private int poolID=-1;
    /**
     * VipAction.perform overwrites this with the id it resolves, so a value bound from the request
     * is not used directly.
     */
    private int loadBalancerId=-1;
    private int vipId = -1;
    private String vipName = "";
    private String virtualIpAddress = null;
    private int clusterId=-1;
    private int defaultOutputTcpPort = 0;
    private int inTcpPortFirst = 0;
    private int inTcpPortLast = 0;
    /**
     * Target virtual IP for VipAction's addRealIPToVirtualIP branch.
     */
    private int destinationVIPId = -1;
    private String balancingAlgorithm = null;
	
    //Constants
    public static final int NULL_ID = -1;
    public static final String PROTOCOL = "TCP";
    /**
     * Equals 1.0.
     */
    public static final double WEIGHT = new Integer(1).doubleValue();
    public static final int MAX_CONNECTIONS = 1000;
    
    public void setVip(String vip) {
        this.vip = vip;
    }
    public String getVip() {
        return vip;
    }
    public void setCheckbox(String[] checkbox) {
        this.checkbox = checkbox;
    }      
    public String[] getCheckbox() {
        return checkbox;
    }
    public void setPoolID(int poolID) {
        this.poolID = poolID;
    }      
    public int getPoolID() {
        return poolID;
    }
    public void setVipName(String vipName) {
        this.vipName = vipName;
    }      
    public String getVipName() {
        return vipName;
    }
    public int getVipId() {
        return vipId;
    }      
    public void setVipId(int vipId) {
        this.vipId = vipId;
    }
    public int getLoadBalancerId() {
        return loadBalancerId;
    }      
    public void setLoadBalancerId(int loadBalancerId) {
        this.loadBalancerId = loadBalancerId;
    }
    public int getDefaultOutputTcpPort() {
        return defaultOutputTcpPort;
    }
    public void setDefaultOutputTcpPort(int defaultOutputTcpPort) {
        this.defaultOutputTcpPort = defaultOutputTcpPort;
    }
    public int getInTcpPortFirst() {
        return inTcpPortFirst;
    }
    public void setInTcpPortFirst(int inTcpPortFirst) {
        this.inTcpPortFirst = inTcpPortFirst;
    }
    public int getInTcpPortLast() {
        return inTcpPortLast;
    }
    public void setInTcpPortLast(int inTcpPortLast) {
        this.inTcpPortLast = inTcpPortLast;
    }
    public String getVirtualIpAddress() {
        return virtualIpAddress;
    }      
    public void setVirtualIpAddress(String virtualIpAddress) {
        this.virtualIpAddress = virtualIpAddress;
    }
    public int getClusterId() {
        return clusterId;
    }      
    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }
    public String getBalancingAlgorithm() {
        return balancingAlgorithm;
    }      
    public void setBalancingAlgorithm(String balancingAlgorithm) {
        this.balancingAlgorithm = balancingAlgorithm;
    }
    public int getFilterClusterId() {
        return filterClusterId;
    }
    public void setFilterClusterId(int filterClusterId) {
        this.filterClusterId = filterClusterId;
    }
    public int getDestinationVIPId() {
        return destinationVIPId;
    }
    public void setDestinationVIPId(int destinationVIPId) {
        this.destinationVIPId = destinationVIPId;
    }
}
