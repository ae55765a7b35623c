package com.quasavio.kanaha.datacentermodel;

import java.util.Collection;

/**
 * The data center model as the console and its tools see it.
 */
public interface UserInterfaceUC extends CommonUC {

    Collection findAllDeviceModels();

    // the finders of the console's trees, and of the objects it opens

    Collection findAllCustomers();

    Customer findCustomer(int id);

    Collection findApplicationsByCustomerId(int customerId);

    Application findApplication(int id);

    Collection findAllSparePools();

    Collection findAllServers();

    Collection findAllSwitchFabrics();

    SwitchFabric findSwitchFabric(int id);

    Collection findAllSubnetworks();

    Collection findAllLoadBalancers();

    // --- the console's network pages and feeders

    /**
     * @return the switch ports the NICs of the system are cabled to
     */
    Collection findPortsByConnectedSystemId(int systemId);

    /**
     * @return the virtual IPs that have the network interface as a real IP
     */
    Collection findVirtualIpByNetworkInterfaceId(int networkInterfaceId);

    /**
     * @return the links from the VLAN to the other VLANs that a router joins to it
     */
    Collection findVlanLinksBySourceId(int vlanId);

    void updateServer(Server server) throws DataCenterException;

    /**
     * @return the id of the new access control list
     */
    int createAcl(Acl acl) throws DataCenterException;

    void createAccessRule(AccessRule accessRule) throws DataCenterException;
}
