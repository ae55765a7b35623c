/*
 * Forwards the host IP operations to the IPSystemComponent EJB and returns the deployment request
 * id that the bean answers. Each method gets the remote interface through getIPSystemComponent,
 * passes its arguments through unchanged, and rethrows a RemoteException as an unchecked
 * EJBException, so DcmInteractionException is the only checked failure. The post methods stay on
 * the remote interface.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the IPSystemComponent EJB.
 */
public class IPSystemComponentProxy implements IIPSystemComponentProxy {

    public IPSystemComponentProxy() {
    }

    /**
     * @see IPSystemComponent#addIPAddress(int, Integer, Integer, int, String, String, String, boolean)
     */
    public Integer addIPAddress(int deviceId, Integer operatingSystemId, Integer nicId, int destinationSubnetworkId,
            String networkInterfaceName, String ipAddress, String defaultGateway, boolean isManaged)
            throws DcmInteractionException {
        try {
            // operatingSystemId, nicId and the strings go through as given, null included. The
            // bean packs them into the request arguments in this order, and postAddIPAddress reads
            // them back by position.
            return getIPSystemComponent().addIPAddress(deviceId, operatingSystemId, nicId, destinationSubnetworkId,
                    networkInterfaceName, ipAddress, defaultGateway, isManaged);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see IPSystemComponent#applyRoutingTable(int, Integer, int, int, boolean)
     */
    public Integer applyRoutingTable(int deviceId, Integer operatingSystemId, int routingTableId,
            int networkInterfaceId, boolean removeExistingRoutes) throws DcmInteractionException {
        try {
            // removeExistingRoutes decides whether postApplyRoutingTable first deletes the routes
            // recorded for the interface.
            return getIPSystemComponent().applyRoutingTable(deviceId, operatingSystemId, routingTableId,
                    networkInterfaceId, removeExistingRoutes);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see IPSystemComponent#removeIPAddress(int, Integer, int, String)
     */
    public Integer removeIPAddress(int deviceId, Integer operatingSystemId, int destinationSubnetworkId,
            String ipAddress) throws DcmInteractionException {
        try {
            return getIPSystemComponent().removeIPAddress(deviceId, operatingSystemId, destinationSubnetworkId,
                    ipAddress);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static IPSystemComponent getIPSystemComponent() {
        return (IPSystemComponent) EJBClient.create("IPSystemComponent");
    }
}
