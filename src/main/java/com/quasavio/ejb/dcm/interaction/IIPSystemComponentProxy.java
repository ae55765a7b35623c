package com.quasavio.ejb.dcm.interaction;

/**
 * The logical operations on a host that callers start through the IPSystemComponent EJB.
 * Each answers the id of the deployment request that runs the operation.
 */
public interface IIPSystemComponentProxy {

    /**
     * Starts IPSystem.AddIPAddress on the host.
     */
    Integer addIPAddress(int deviceId, Integer operatingSystemId, Integer nicId, int destinationSubnetworkId,
            String networkInterfaceName, String ipAddress, String defaultGateway, boolean isManaged)
            throws DcmInteractionException;
}
