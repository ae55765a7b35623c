/*
 * Forwards the four firewall ACL operations to the FirewallComponent EJB and returns the
 * deployment request id that each one answers. Every method looks up the remote interface, calls
 * the matching remote method with its arguments unchanged, and rethrows a RemoteException as an
 * unchecked EJBException, so callers declare only DcmInteractionException. The post methods of the
 * remote interface are not offered here.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the FirewallComponent EJB.
 */
public class FirewallComponentProxy implements IFirewallComponentProxy {

    public FirewallComponentProxy() {
    }

    /**
     * @see FirewallComponent#addACL(int, int)
     */
    public Integer addACL(int firewallId, int aclId) throws DcmInteractionException {
        try {
            return getFirewallComponent().addACL(firewallId, aclId);
        } catch (RemoteException e) {
            // A DcmInteractionException raised by the bean is not caught here and reaches the
            // caller as is; only transport failures are wrapped.
            throw new EJBException(e);
        }
    }

    /**
     * @see FirewallComponent#disableACL(int, int, int)
     */
    public Integer disableACL(int firewallId, int destinationNetworkInterfaceId, int aclId)
            throws DcmInteractionException {
        try {
            return getFirewallComponent().disableACL(firewallId, destinationNetworkInterfaceId, aclId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see FirewallComponent#enableACL(int, int, int, int)
     */
    public Integer enableACL(int firewallId, int destinationNetworkInterfaceId, int aclId, int type)
            throws DcmInteractionException {
        try {
            return getFirewallComponent().enableACL(firewallId, destinationNetworkInterfaceId, aclId, type);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see FirewallComponent#removeACL(int, int)
     */
    public Integer removeACL(int firewallId, int aclId) throws DcmInteractionException {
        try {
            return getFirewallComponent().removeACL(firewallId, aclId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static FirewallComponent getFirewallComponent() {
        // The component is looked up by name on each call, so the proxy keeps no reference between
        // calls.
        return (FirewallComponent) EJBClient.create("FirewallComponent");
    }
}
