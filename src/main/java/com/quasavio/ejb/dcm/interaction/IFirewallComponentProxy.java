package com.quasavio.ejb.dcm.interaction;

/**
 * The logical operations on a firewall that callers start through the FirewallComponent EJB.
 * Each answers the id of the deployment request that runs the operation.
 */
public interface IFirewallComponentProxy {

    /**
     * Starts Firewall.AddACL on the firewall.
     */
    Integer addACL(int firewallId, int aclId) throws DcmInteractionException;

    /**
     * Starts Firewall.RemoveACL on the firewall.
     */
    Integer removeACL(int firewallId, int aclId) throws DcmInteractionException;

    /**
     * Starts Firewall.EnableACL on the firewall.
     */
    Integer enableACL(int firewallId, int destinationNetworkInterfaceId, int aclId, int type)
            throws DcmInteractionException;

    /**
     * Starts Firewall.DisableACL on the firewall.
     */
    Integer disableACL(int firewallId, int destinationNetworkInterfaceId, int aclId) throws DcmInteractionException;
}
