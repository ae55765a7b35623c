package com.quasavio.ejb.dcm.interaction;

import java.util.Iterator;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.RealIp;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.util.IPAddressHelper;

/**
 * Bean of the LoadBalancerComponent EJB: creates or removes a virtual IP on a
 * load balancer, and puts a server or a real IP behind it or takes it out.
 */
public class LoadBalancerComponentBean extends DcmInteractionBean {

    private static final Logger log = Logger.getLogger(LoadBalancerComponentBean.class);

    public LoadBalancerComponentBean() {
    }

    /**
     * Starts LoadBalancer.AddRealIPToVirtualIP on the load balancer.
     *
     * @return the id of the deployment request
     */
    public Integer addRealIPToVirtualIP(int loadBalancerId, int networkInterfaceId, int port, String protocol,
            double weight, int maxConnections, int destinationVIPId) throws DcmInteractionException {
        return start("LoadBalancer.AddRealIPToVirtualIP", new Object[] {new Integer(loadBalancerId),
                new Integer(networkInterfaceId), new Integer(port), protocol, new Double(weight),
                new Integer(maxConnections), new Integer(destinationVIPId)});
    }

    /**
     * Starts LoadBalancer.AddServer on the load balancer.
     *
     * @return the id of the deployment request
     */
    public Integer addServer(int loadBalancerId, int serverId, int destinationVIPId, int port, String protocol,
            double weight, int maxConnections) throws DcmInteractionException {
        return start("LoadBalancer.AddServer", new Object[] {new Integer(loadBalancerId), new Integer(serverId),
                new Integer(destinationVIPId), new Integer(port), protocol, new Double(weight),
                new Integer(maxConnections)});
    }

    /**
     * Starts LoadBalancer.CreateVirtualIP on the load balancer.
     *
     * @return the id of the deployment request
     */
    public Integer createVirtualIP(int loadBalancerId, Integer clusterId, String virtualIpName,
            String virtualIpAddress, int inTcpPortFirst, int inTcpPortLast, int outTcpPort, String balancingAlgorithm)
            throws DcmInteractionException {
        return start("LoadBalancer.CreateVirtualIP", new Object[] {new Integer(loadBalancerId), clusterId,
                virtualIpName, virtualIpAddress, new Integer(inTcpPortFirst), new Integer(inTcpPortLast),
                new Integer(outTcpPort), balancingAlgorithm});
    }

    /**
     * Starts LoadBalancer.RemoveRealIPFromVirtualIP on the load balancer.
     *
     * @return the id of the deployment request
     */
    public Integer removeRealIPFromVirtualIP(int loadBalancerId, int realIPId) throws DcmInteractionException {
        return start("LoadBalancer.RemoveRealIPFromVirtualIP", new Object[] {new Integer(loadBalancerId),
                new Integer(realIPId)});
    }

    /**
     * Starts LoadBalancer.RemoveServer on the load balancer.
     *
     * @return the id of the deployment request
     */
    public Integer removeServer(int loadBalancerId, int serverId, int sourceVIPId) throws DcmInteractionException {
        return start("LoadBalancer.RemoveServer", new Object[] {new Integer(loadBalancerId), new Integer(serverId),
                new Integer(sourceVIPId)});
    }

    /**
     * Starts LoadBalancer.RemoveVirtualIP on the load balancer.
     *
     * @return the id of the deployment request
     */
    public Integer removeVirtualIP(int loadBalancerId, int vipId) throws DcmInteractionException {
        return start("LoadBalancer.RemoveVirtualIP", new Object[] {new Integer(loadBalancerId), new Integer(vipId)});
    }

    /**
     * Records the real IP of the network interface behind the virtual IP.
     */
    public void postAddRealIPToVirtualIP(int requestID) throws DcmInteractionException {
        Object[] arguments = getArguments(requestID);
        if (arguments != null) {
            addRealIp(intValue(arguments[6]), intValue(arguments[1]), arguments[2], arguments[3], arguments[4],
                    arguments[5]);
        }
    }

    /**
     * Records the real IP of the server behind the virtual IP: that of its
     * network interface on the virtual IP's subnetwork.
     */
    public void postAddServer(int requestID) throws DcmInteractionException {
        Object[] arguments = getArguments(requestID);
        if (arguments != null) {
            int vipId = intValue(arguments[2]);
            addRealIp(vipId, findInterface(intValue(arguments[1]), vipId).getId(), arguments[3], arguments[4],
                    arguments[5], arguments[6]);
        }
    }

    /**
     * Records the virtual IP created on the load balancer.
     */
    public void postCreateVirtualIP(int requestID) throws DcmInteractionException {
        Object[] arguments = getArguments(requestID);
        if (arguments != null) {
            VirtualIp vip = new VirtualIp();
            vip.setLoadBalancerId((Integer) arguments[0]);
            vip.setClusterId((Integer) arguments[1]);
            vip.setName((String) arguments[2]);
            vip.setVirtualIpAddress((String) arguments[3]);
            vip.setInTcpPortFirst(intValue(arguments[4]));
            vip.setInTcpPortLast(intValue(arguments[5]));
            vip.setDefaultOutputTcpPort(intValue(arguments[6]));
            vip.setBalancingAlgorithm((String) arguments[7]);
            try {
                int vipId = getDcm().createVirtualIp(vip);
                log.info("Virtual IP " + vipId + " created on load balancer " + arguments[0]);
            } catch (DataCenterException e) {
                throw failure(e);
            }
        }
    }

    /**
     * Records that the real IP is no longer behind its virtual IP.
     */
    public void postRemoveRealIPFromVirtualIP(int requestID) throws DcmInteractionException {
        Object[] arguments = getArguments(requestID);
        if (arguments != null && getDcm().findRealIp(intValue(arguments[1])) != null) {
            removeRealIp(intValue(arguments[1]));
        }
    }

    /**
     * Records that the server's real IPs are no longer behind the virtual IP.
     */
    public void postRemoveServer(int requestID) throws DcmInteractionException {
        Object[] arguments = getArguments(requestID);
        if (arguments == null) {
            return;
        }
        Iterator it = getDcm().findNetworkInterfacesBySystemId(intValue(arguments[1])).iterator();
        try {
            while (it.hasNext()) {
                int ifaceId = ((NetworkInterface) it.next()).getId();
                for (Iterator ips = getDcm().findRealIpByNetworkInterface(ifaceId).iterator(); ips.hasNext();) {
                    RealIp realIp = (RealIp) ips.next();
                    if (realIp.getVipId() == intValue(arguments[2])) {
                        removeRealIp(realIp.getId());
                    }
                }
            }
        } catch (DataCenterException e) {
            throw failure(e);
        }
    }

    /**
     * Records that the virtual IP, and so its real IPs, are gone.
     */
    public void postRemoveVirtualIP(int requestID) throws DcmInteractionException {
        Object[] arguments = getArguments(requestID);
        if (arguments != null && getDcm().findVirtualIp(intValue(arguments[1])) != null) {
            try {
                getDcm().deleteVirtualIp(intValue(arguments[1]));
            } catch (DataCenterException e) {
                throw failure(e);
            }
            log.info("Virtual IP " + arguments[1] + " removed from load balancer " + arguments[0]);
        }
    }

    private static void addRealIp(int vipId, int ifaceId, Object port, Object protocol, Object weight, Object maxcon)
            throws DcmInteractionException {
        RealIp realIp = new RealIp();
        realIp.setVipId(vipId);
        realIp.setIfaceId(ifaceId);
        realIp.setPort(intValue(port));
        realIp.setProtocol((String) protocol);
        realIp.setWeight((int) ((Double) weight).doubleValue());
        realIp.setMaxcon(intValue(maxcon));
        try {
            int realIpId = getDcm().createRealIp(realIp);
            log.info("Real IP " + realIpId + " of network interface " + ifaceId + " behind virtual IP " + vipId);
        } catch (DataCenterException e) {
            throw failure(e);
        }
    }

    private static void removeRealIp(int realIpId) throws DcmInteractionException {
        try {
            getDcm().deleteRealIp(realIpId);
        } catch (DataCenterException e) {
            throw failure(e);
        }
        log.info("Real IP " + realIpId + " removed");
    }

    /**
     * @return the server's network interface on the subnetwork of the virtual IP
     */
    private static NetworkInterface findInterface(int serverId, int vipId) throws DcmInteractionException {
        String address = ((VirtualIp) found(getDcm().findVirtualIp(vipId), new Integer(vipId))).getVirtualIpAddress();
        for (Iterator it = getDcm().findNetworkInterfacesBySystemId(serverId).iterator(); it.hasNext();) {
            NetworkInterface iface = (NetworkInterface) it.next();
            Subnetwork subnet = iface.getSubnetworkId() == null ? null
                    : getDcm().findSubnetwork(iface.getSubnetworkId().intValue());
            if (subnet != null && IPAddressHelper.getBroadcastIP(address, subnet.getNetmask()).equals(
                    IPAddressHelper.getBroadcastIP(subnet.getIpaddress(), subnet.getNetmask()))) {
                return iface;
            }
        }
        return (NetworkInterface) found(null, "interface of server " + serverId + " for virtual IP " + vipId);
    }
}
