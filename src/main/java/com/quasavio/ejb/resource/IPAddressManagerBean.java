/*
 * Picks a free host address of a subnetwork. It gathers the addresses of the network interfaces
 * already on the subnetwork and derives the network and broadcast addresses from the subnetwork's
 * address and netmask. It then scans upward and returns the first address between them that is not
 * taken.
 */
package com.quasavio.ejb.resource;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.util.IPAddressHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Bean of the IPAddressManager EJB: finds free IP addresses of subnetworks.
 */
public class IPAddressManagerBean {

    private static final Logger log = Logger.getLogger(IPAddressManagerBean.class);

    public IPAddressManagerBean() {
    }

    /**
     * @param nicId the NIC the address is for, or 0
     * @return the lowest host address of the subnetwork that no network
     *         interface on it has
     * @throws InsufficientResourcesException if every host address is taken
     */
    public String allocateIpaddress(int subnetworkId, int nicId)
            throws ObjectNotFoundException, InsufficientResourcesException {
        DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();
        Subnetwork subnetwork = uc.findSubnetwork(subnetworkId);
        if (subnetwork == null) {
            throw new ObjectNotFoundException(subnetworkId);
        }
        // A nicId of 0 skips the NIC check; otherwise the NIC id is used only in the log line.
        if (nicId != 0 && uc.findNic(nicId) == null) {
            throw new ObjectNotFoundException(nicId);
        }
        // An address counts as taken only if its stored string equals what decodeAddress produces.
        Set taken = new HashSet();
        for (Iterator it = uc.findNetworkInterfacesBySubnetworkId(subnetworkId).iterator(); it.hasNext();) {
            taken.add(((NetworkInterface) it.next()).getIpaddress());
        }
        long mask = IPAddressHelper.encodeAddress(subnetwork.getNetmask());
        long network = IPAddressHelper.encodeAddress(subnetwork.getIpaddress()) & mask;
        // Example: a netmask encoding to 0xFFFFFF00 and an address of 0x0A01024D give network
        // 0x0A010200. As a long, ~mask is 0xFFFFFFFF000000FF, the 0xffffffffL mask cuts it to
        // 0xFF, so broadcast is 0x0A0102FF.
        long broadcast = network | (~mask & 0xffffffffL);
        // The bounds leave out the network and broadcast addresses; with a mask of 0xFFFFFFFE or
        // 0xFFFFFFFF no address is tried, and the exception follows.
        for (long address = network + 1; address < broadcast; address++) {
            String ipaddress = IPAddressHelper.decodeAddress(address);
            if (!taken.contains(ipaddress)) {
                log.info("Allocated " + ipaddress + " of subnetwork " + subnetworkId + " for NIC " + nicId);
                return ipaddress;
            }
        }
        throw new InsufficientResourcesException(ErrorCode.insufficientResources, "subnetwork " + subnetworkId);
    }
}
