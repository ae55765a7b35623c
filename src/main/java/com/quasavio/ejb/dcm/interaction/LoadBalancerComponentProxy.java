/*
 * Forwards the load balancer operations to the LoadBalancerComponent EJB: virtual IPs, servers and
 * real IPs. Each method returns the deployment request id that the bean answers. Every method
 * looks up the remote interface, passes its arguments through unchanged, and rethrows a
 * RemoteException as an unchecked EJBException, so DcmInteractionException is the only checked
 * failure. The post methods, which update the data center model after a request ends, are not
 * offered here.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the LoadBalancerComponent EJB.
 */
public class LoadBalancerComponentProxy implements ILoadBalancerComponentProxy {

    public LoadBalancerComponentProxy() {
    }

    /**
     * @see LoadBalancerComponent#addRealIPToVirtualIP(int, int, int, String, double, int, int)
     */
    public Integer addRealIPToVirtualIP(int loadBalancerId, int networkInterfaceId, int port, String protocol,
            double weight, int maxConnections, int destinationVIPId) throws DcmInteractionException {
        try {
            // weight travels as a double here; when the request ends, the bean records it on the
            // real IP truncated to an int, so 2.9 is stored as 2.
            return getLoadBalancerComponent().addRealIPToVirtualIP(loadBalancerId, networkInterfaceId, port, protocol,
                    weight, maxConnections, destinationVIPId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see LoadBalancerComponent#addServer(int, int, int, int, String, double, int)
     */
    public Integer addServer(int loadBalancerId, int serverId, int destinationVIPId, int port, String protocol,
            double weight, int maxConnections) throws DcmInteractionException {
        try {
            // The argument order differs from addRealIPToVirtualIP: the virtual IP id comes third.
            // When the request ends, the bean picks the server's interface whose subnetwork holds
            // that virtual IP's address.
            return getLoadBalancerComponent().addServer(loadBalancerId, serverId, destinationVIPId, port, protocol,
                    weight, maxConnections);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see LoadBalancerComponent#createVirtualIP(int, Integer, String, String, int, int, int, String)
     */
    public Integer createVirtualIP(int loadBalancerId, Integer clusterId, String virtualIpName,
            String virtualIpAddress, int inTcpPortFirst, int inTcpPortLast, int outTcpPort, String balancingAlgorithm)
            throws DcmInteractionException {
        try {
            // clusterId may be null; it is passed on as an Integer and stored on the virtual IP as
            // given.
            return getLoadBalancerComponent().createVirtualIP(loadBalancerId, clusterId, virtualIpName,
                    virtualIpAddress, inTcpPortFirst, inTcpPortLast, outTcpPort, balancingAlgorithm);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see LoadBalancerComponent#removeRealIPFromVirtualIP(int, int)
     */
    public Integer removeRealIPFromVirtualIP(int loadBalancerId, int realIPId) throws DcmInteractionException {
        try {
            return getLoadBalancerComponent().removeRealIPFromVirtualIP(loadBalancerId, realIPId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see LoadBalancerComponent#removeServer(int, int, int)
     */
    public Integer removeServer(int loadBalancerId, int serverId, int sourceVIPId) throws DcmInteractionException {
        try {
            // sourceVIPId limits the later cleanup to the real IPs of the server's interfaces that
            // sit behind this virtual IP.
            return getLoadBalancerComponent().removeServer(loadBalancerId, serverId, sourceVIPId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see LoadBalancerComponent#removeVirtualIP(int, int)
     */
    public Integer removeVirtualIP(int loadBalancerId, int vipId) throws DcmInteractionException {
        try {
            return getLoadBalancerComponent().removeVirtualIP(loadBalancerId, vipId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static LoadBalancerComponent getLoadBalancerComponent() {
        // The component is looked up by name on each call, and no reference is kept between calls.
        return (LoadBalancerComponent) EJBClient.create("LoadBalancerComponent");
    }
}
