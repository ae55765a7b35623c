package com.quasavio.ejb.dcm.interaction;

/**
 * The logical operations on a load balancer that callers start through the LoadBalancerComponent EJB.
 * Each answers the id of the deployment request that runs the operation.
 */
public interface ILoadBalancerComponentProxy {

    /**
     * Starts LoadBalancer.CreateVirtualIP on the load balancer.
     */
    Integer createVirtualIP(int loadBalancerId, Integer clusterId, String virtualIpName, String virtualIpAddress,
            int inTcpPortFirst, int inTcpPortLast, int outTcpPort, String balancingAlgorithm)
            throws DcmInteractionException;

    /**
     * Starts LoadBalancer.RemoveVirtualIP on the load balancer.
     */
    Integer removeVirtualIP(int loadBalancerId, int vipId) throws DcmInteractionException;

    /**
     * Starts LoadBalancer.AddServer on the load balancer.
     */
    Integer addServer(int loadBalancerId, int serverId, int destinationVIPId, int port, String protocol,
            double weight, int maxConnections) throws DcmInteractionException;

    /**
     * Starts LoadBalancer.RemoveServer on the load balancer.
     */
    Integer removeServer(int loadBalancerId, int serverId, int sourceVIPId) throws DcmInteractionException;

    /**
     * Starts LoadBalancer.AddRealIPToVirtualIP on the load balancer.
     */
    Integer addRealIPToVirtualIP(int loadBalancerId, int networkInterfaceId, int port, String protocol, double weight,
            int maxConnections, int destinationVIPId) throws DcmInteractionException;

    /**
     * Starts LoadBalancer.RemoveRealIPFromVirtualIP on the load balancer.
     */
    Integer removeRealIPFromVirtualIP(int loadBalancerId, int realIPId) throws DcmInteractionException;
}
