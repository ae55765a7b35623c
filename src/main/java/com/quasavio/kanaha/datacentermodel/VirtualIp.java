/*
 * Holds one virtual IP of a load balancer as a DCM object: the load balancer and cluster it
 * belongs to, its address, the inbound TCP port range, the default outbound port and the balancing
 * algorithm name. Its property names match the virtual_ip column list that DcmTables maps to this
 * class.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A virtual IP of a load balancer, which serves a cluster.
 */
public class VirtualIp extends DcmObject {

    /**
     * Boxed, so a row without a load balancer can leave it null; after the full constructor it is
     * always set, because that constructor takes an int.
     */
    private Integer loadBalancerId;
    /**
     * May be null, since the full constructor takes it as an Integer and stores it unchanged.
     */
    private Integer clusterId;
    private String virtualIpAddress;
    /**
     * First and last ports bound the inbound range; the class does not check that first is at most
     * last.
     */
    private int inTcpPortFirst;
    private int inTcpPortLast;
    private int defaultOutputTcpPort;
    private String balancingAlgorithm;

    /**
     * Leaves the Integer and String fields null and the ports zero until the setters fill them.
     */
    public VirtualIp() {
    }

    public VirtualIp(int id, String name, int loadBalancerId, Integer clusterId, String virtualIpAddress,
        int inTcpPortFirst, int inTcpPortLast, int defaultOutputTcpPort, String balancingAlgorithm) {
        // Registers the object with DcmObject under VIRTUAL_IP, the type DcmTables maps to this
        // class.
        super(id, DcmObjectType.VIRTUAL_IP, name);
        // Boxes the int argument so the field stays an Integer like its getter and setter.
        this.loadBalancerId = new Integer(loadBalancerId);
        this.clusterId = clusterId;
        this.virtualIpAddress = virtualIpAddress;
        this.inTcpPortFirst = inTcpPortFirst;
        this.inTcpPortLast = inTcpPortLast;
        this.defaultOutputTcpPort = defaultOutputTcpPort;
        this.balancingAlgorithm = balancingAlgorithm;
    }

    public Integer getLoadBalancerId() {
        return loadBalancerId;
    }

    public void setLoadBalancerId(Integer loadBalancerId) {
        this.loadBalancerId = loadBalancerId;
    }

    public Integer getClusterId() {
        return clusterId;
    }

    public void setClusterId(Integer clusterId) {
        this.clusterId = clusterId;
    }

    public String getVirtualIpAddress() {
        return virtualIpAddress;
    }

    public void setVirtualIpAddress(String virtualIpAddress) {
        this.virtualIpAddress = virtualIpAddress;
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

    public int getDefaultOutputTcpPort() {
        return defaultOutputTcpPort;
    }

    public void setDefaultOutputTcpPort(int defaultOutputTcpPort) {
        this.defaultOutputTcpPort = defaultOutputTcpPort;
    }

    public String getBalancingAlgorithm() {
        return balancingAlgorithm;
    }

    public void setBalancingAlgorithm(String balancingAlgorithm) {
        this.balancingAlgorithm = balancingAlgorithm;
    }
}
