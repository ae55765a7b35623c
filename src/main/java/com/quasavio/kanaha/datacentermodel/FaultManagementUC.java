package com.quasavio.kanaha.datacentermodel;

import java.util.Collection;

/**
 * The data center model as fault management sees it. A finder answers null
 * when there is no such object.
 */
public interface FaultManagementUC {

    Server findServer(int id);

    /**
     * @return the system's first managed network interface, or null
     */
    NetworkInterface findManagementNetworkInterface(int systemId);

    Subnetwork findSubnetwork(Integer id);

    Collection findNetworkInterfacesBySystemId(int systemId);

    NetworkInterface findNetworkInterfaceByIpaddress(String ipaddress);

    /**
     * @return the device that has a network interface with that address, or null
     */
    ManagedSystem findManagedSystemByIpaddress(String ipaddress);
}
