package com.quasavio.ejb.dcm.interaction;

import java.util.Iterator;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Route;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.Subnetwork;

/**
 * Bean of the IPSystemComponent EJB: adds an IP address to a host or removes
 * one, and applies a routing table to one of its network interfaces.
 */
public class IPSystemComponentBean extends DcmInteractionBean {

    private static final Logger log = Logger.getLogger(IPSystemComponentBean.class);

    public IPSystemComponentBean() {
    }

    /**
     * Starts IPSystem.AddIPAddress on the host.
     *
     * @return the id of the deployment request
     */
    public Integer addIPAddress(int deviceId, Integer operatingSystemId, Integer nicId, int destinationSubnetworkId,
            String networkInterfaceName, String ipAddress, String defaultGateway, boolean isManaged)
            throws DcmInteractionException {
        return start("IPSystem.AddIPAddress", new Object[] {new Integer(deviceId), operatingSystemId, nicId,
                new Integer(destinationSubnetworkId), networkInterfaceName, ipAddress, defaultGateway,
                Boolean.valueOf(isManaged)});
    }

    /**
     * Starts IPSystem.ApplyRoutingTable on the host.
     *
     * @return the id of the deployment request
     */
    public Integer applyRoutingTable(int deviceId, Integer operatingSystemId, int routingTableId,
            int networkInterfaceId, boolean removeExistingRoutes) throws DcmInteractionException {
        return start("IPSystem.ApplyRoutingTable", new Object[] {new Integer(deviceId), operatingSystemId,
                new Integer(routingTableId), new Integer(networkInterfaceId), Boolean.valueOf(removeExistingRoutes)});
    }

    /**
     * Starts IPSystem.RemoveIPAddress on the host.
     *
     * @return the id of the deployment request
     */
    public Integer removeIPAddress(int deviceId, Integer operatingSystemId, int destinationSubnetworkId,
            String ipAddress) throws DcmInteractionException {
        return start("IPSystem.RemoveIPAddress", new Object[] {new Integer(deviceId), operatingSystemId,
                new Integer(destinationSubnetworkId), ipAddress});
    }

    /**
     * Records the host's new network interface, and its default route when it
     * has a default gateway.
     */
    public void postAddIPAddress(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments == null) {
            return;
        }
        NetworkInterface iface = new NetworkInterface();
        iface.setName((String) arguments[4]);
        iface.setSystemId(intValue(arguments[0]));
        iface.setNicId((Integer) arguments[2]);
        iface.setSubnetworkId((Integer) arguments[3]);
        iface.setIpaddress((String) arguments[5]);
        iface.setManaged(booleanValue(arguments[7]));
        int ifaceId;
        try {
            ifaceId = getDcm().createNetworkInterface(iface);
        } catch (DataCenterException e) {
            throw failure(e);
        }
        log.info("Network interface " + ifaceId + " of " + arguments[0] + " has address " + arguments[5]);
        if (arguments[6] != null && ((String) arguments[6]).length() > 0) {
            addRoute(ifaceId, null, (String) arguments[6]);
        }
    }

    /**
     * Records the routes of the routing table as those of the network
     * interface, in place of its routes when asked to remove them.
     */
    public void postApplyRoutingTable(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments == null) {
            return;
        }
        int ifaceId = intValue(arguments[3]);
        if (booleanValue(arguments[4])) {
            removeRoutes(ifaceId);
        }
        for (Iterator it = getDcm().findRoutingInfo(intValue(arguments[2])).iterator(); it.hasNext();) {
            RoutingInfo info = (RoutingInfo) it.next();
            Subnetwork subnet = getDcm().findSubnetwork(info.getIpaddress(), info.getNetmask());
            if (info.isDefault() || subnet != null) {
                addRoute(ifaceId, info.isDefault() ? null : new Integer(subnet.getId()), info.getGateway());
            } else {
                log.warn("No route of " + ifaceId + " to " + info.getIpaddress() + ": no such subnetwork");
            }
        }
    }

    /**
     * Records that the host's network interface of that address, and its
     * routes, are gone.
     */
    public void postRemoveIPAddress(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments == null) {
            return;
        }
        for (Iterator it = getDcm().findNetworkInterfacesBySystemId(intValue(arguments[0])).iterator(); it.hasNext();) {
            NetworkInterface iface = (NetworkInterface) it.next();
            if (iface.getIpaddress() != null && iface.getIpaddress().equals(arguments[3])) {
                removeRoutes(iface.getId());
                try {
                    getDcm().deleteNetworkInterface(iface.getId());
                } catch (DataCenterException e) {
                    throw failure(e);
                }
                log.info("Network interface " + iface.getId() + " of " + arguments[0] + " removed");
            }
        }
    }

    private static void removeRoutes(int ifaceId) throws DcmInteractionException {
        try {
            for (Iterator it = getDcm().findRouteByNetworkInterface(ifaceId).iterator(); it.hasNext();) {
                getDcm().deleteRoute(((Route) it.next()).getId());
            }
        } catch (DataCenterException e) {
            throw failure(e);
        }
    }
}
