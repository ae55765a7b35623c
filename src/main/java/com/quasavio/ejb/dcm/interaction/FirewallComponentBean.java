package com.quasavio.ejb.dcm.interaction;

import java.util.Iterator;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.AclNetworkInterface;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;

/**
 * Bean of the FirewallComponent EJB: puts an ACL on a firewall or removes it,
 * and enables or disables it on one of the firewall's network interfaces.
 * The data center model records the interfaces an ACL is enabled on.
 */
public class FirewallComponentBean extends DcmInteractionBean {

    private static final Logger log = Logger.getLogger(FirewallComponentBean.class);

    public FirewallComponentBean() {
    }

    /**
     * Starts Firewall.AddACL on the firewall.
     *
     * @return the id of the deployment request
     */
    public Integer addACL(int firewallId, int aclId) throws DcmInteractionException {
        return start("Firewall.AddACL", new Object[] {new Integer(firewallId), new Integer(aclId)});
    }

    /**
     * Starts Firewall.DisableACL on the firewall.
     *
     * @return the id of the deployment request
     */
    public Integer disableACL(int firewallId, int destinationNetworkInterfaceId, int aclId)
            throws DcmInteractionException {
        return start("Firewall.DisableACL", new Object[] {new Integer(firewallId),
                new Integer(destinationNetworkInterfaceId), new Integer(aclId)});
    }

    /**
     * Starts Firewall.EnableACL on the firewall.
     *
     * @return the id of the deployment request
     */
    public Integer enableACL(int firewallId, int destinationNetworkInterfaceId, int aclId, int type)
            throws DcmInteractionException {
        return start("Firewall.EnableACL", new Object[] {new Integer(firewallId),
                new Integer(destinationNetworkInterfaceId), new Integer(aclId), new Integer(type)});
    }

    /**
     * Starts Firewall.RemoveACL on the firewall.
     *
     * @return the id of the deployment request
     */
    public Integer removeACL(int firewallId, int aclId) throws DcmInteractionException {
        return start("Firewall.RemoveACL", new Object[] {new Integer(firewallId), new Integer(aclId)});
    }

    /**
     * The data center model keeps no record of the ACLs a firewall holds,
     * only of the interfaces they are enabled on: nothing to record.
     *
     * @throws DcmInteractionException if there is no such request
     */
    public void postAddACL(int requestId) throws DcmInteractionException {
        getArguments(requestId);
    }

    /**
     * Records that the ACL is no longer enabled on the interface.
     */
    public void postDisableACL(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments != null && isEnabled(intValue(arguments[2]), intValue(arguments[1]))) {
            disable(intValue(arguments[2]), intValue(arguments[1]));
        }
    }

    /**
     * Records that the ACL is enabled on the interface, of its type.
     */
    public void postEnableACL(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments != null && !isEnabled(intValue(arguments[2]), intValue(arguments[1]))) {
            AclNetworkInterface mapping = new AclNetworkInterface();
            mapping.setAclId(intValue(arguments[2]));
            mapping.setNetworkInterfaceId(intValue(arguments[1]));
            mapping.setType(intValue(arguments[3]));
            try {
                getDcm().createAclMapping(mapping);
            } catch (DataCenterException e) {
                throw failure(e);
            }
            log.info("ACL " + arguments[2] + " enabled on network interface " + arguments[1]);
        }
    }

    /**
     * Records that the ACL, gone from the firewall, is enabled on none of the
     * firewall's interfaces.
     */
    public void postRemoveACL(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments == null) {
            return;
        }
        for (Iterator it = getDcm().findAclInterface(intValue(arguments[1])).iterator(); it.hasNext();) {
            int ifaceId = ((AclNetworkInterface) it.next()).getNetworkInterfaceId();
            NetworkInterface iface = getDcm().findNetworkInterface(ifaceId);
            if (iface != null && iface.getSystemId() == intValue(arguments[0])) {
                disable(intValue(arguments[1]), ifaceId);
            }
        }
    }

    private static boolean isEnabled(int aclId, int ifaceId) {
        for (Iterator it = getDcm().findAclInterface(aclId).iterator(); it.hasNext();) {
            if (((AclNetworkInterface) it.next()).getNetworkInterfaceId() == ifaceId) {
                return true;
            }
        }
        return false;
    }

    private static void disable(int aclId, int ifaceId) throws DcmInteractionException {
        try {
            getDcm().deleteAclInterface(aclId, ifaceId);
        } catch (DataCenterException e) {
            throw failure(e);
        }
        log.info("ACL " + aclId + " disabled on network interface " + ifaceId);
    }
}
