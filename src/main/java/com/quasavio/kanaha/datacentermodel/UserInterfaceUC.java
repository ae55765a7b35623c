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

    // --- the console's forms: customers, applications, clusters, spare pools, servers

    /**
     * @return the id of the new customer
     */
    int createCustomer(Customer customer) throws DataCenterException;

    void updateCustomer(Customer customer) throws DataCenterException;

    void deleteCustomer(int id) throws DataCenterException;

    /**
     * @return the id of the new application
     */
    int createApplication(Application application) throws DataCenterException;

    void updateApplication(Application application) throws DataCenterException;

    /**
     * Deletes the application with its service level objectives.
     */
    void deleteApplication(int id) throws DataCenterException;

    /**
     * @return the application's ServiceLevelObjectives, each named by its type
     */
    Collection findExternalSLOsByApplicationId(int applicationId);

    /**
     * @return the ServiceLevelObjectiveTypes
     */
    Collection findExternalSLOTypes();

    /**
     * Sets the application's objective of that type, in place of the former one.
     */
    void storeExternalSLO(int applicationId, int sloTypeId, double value) throws DataCenterException;

    Collection findAllVlans();

    /**
     * @return the id of the new cluster
     */
    int createCluster(Cluster cluster) throws DataCenterException;

    void updateCluster(Cluster cluster) throws DataCenterException;

    void deleteCluster(int id) throws DataCenterException;

    void updateVirtualIp(VirtualIp virtualIp) throws DataCenterException;

    /**
     * @return the id of the new spare pool
     */
    int createSparePool(SparePool sparePool) throws DataCenterException;

    void updateSparePool(SparePool sparePool) throws DataCenterException;

    void deleteSparePool(int id) throws DataCenterException;

    /**
     * @return the id of the new server
     */
    int createServer(Server server) throws DataCenterException;

    void deleteServer(int id) throws DataCenterException;

    // --- the console's device forms: device model categories, boot and terminal servers, power units, interface cards

    Collection findAllDeviceModelCategories();

    DeviceModelCategory findDeviceModelCategory(int id);

    Collection findDeviceModelCategoriesByParentId(int parentId);

    Collection findDeviceModelsByCategoryId(int categoryId);

    void createDeviceModelCategory(DeviceModelCategory category) throws DataCenterException;

    void updateDeviceModelCategory(DeviceModelCategory category) throws DataCenterException;

    void deleteDeviceModelCategory(int id) throws DataCenterException;

    Collection findAllBladeAdminServers();

    BladeAdminServer findBladeAdminServer(int id);

    Collection findAllBootServers();

    BootServer findBootServer(int id);

    /**
     * @return the id of the new boot server
     */
    int createBootServer(BootServer bootServer) throws DataCenterException;

    void updateBootServer(BootServer bootServer) throws DataCenterException;

    void deleteBootServer(int id) throws DataCenterException;

    Collection findAllTerminalServers();

    /**
     * @return the id of the new terminal server
     */
    int createTerminalServer(TerminalServer terminalServer) throws DataCenterException;

    void updateTerminalServer(TerminalServer terminalServer) throws DataCenterException;

    void deleteTerminalServer(int id) throws DataCenterException;

    Collection findAllPowerUnits();

    /**
     * @return the id of the new power unit
     */
    int createPowerUnit(PowerUnit powerUnit) throws DataCenterException;

    void updatePowerUnit(PowerUnit powerUnit) throws DataCenterException;

    void deletePowerUnit(int id) throws DataCenterException;

    Collection findPowerOutletsByPowerUnitId(int powerUnitId);

    /**
     * @return the outlet of the power unit with that number, or null
     */
    PowerOutlet findPowerOutlet(int powerUnitId, String outletNumber);

    void createPowerOutlet(PowerOutlet powerOutlet) throws DataCenterException;

    /**
     * Writes the device of the outlet with the outlet's number.
     */
    void updatePowerOutlet(PowerOutlet powerOutlet) throws DataCenterException;

    void deletePowerOutlet(int powerUnitId, String outletNumber) throws DataCenterException;

    /**
     * @return the id of the new interface card
     */
    int createInterfaceCard(InterfaceCard interfaceCard) throws DataCenterException;

    void updateInterfaceCard(InterfaceCard interfaceCard) throws DataCenterException;

    void deleteInterfaceCard(int id) throws DataCenterException;

    /**
     * @return the system the card is in, or null
     */
    DcmObject findSystemByCardId(int interfaceCardId);

    Collection findInterfaceCardPortsByCardId(int interfaceCardId);

    InterfaceCardPort findInterfaceCardPortByPortId(int portId);

    /**
     * @return the port of the card of that type and number, or null
     */
    InterfaceCardPort findByCardIdAndPortTypeAndPortNumber(int interfaceCardId, int portTypeId, int portNumber);

    /**
     * @return the id of the new port
     */
    int createInterfaceCardPort(InterfaceCardPort port) throws DataCenterException;

    void updateInterfaceCardPort(InterfaceCardPort port) throws DataCenterException;

    void deleteInterfaceCardPort(int portId) throws DataCenterException;

    /**
     * @return the connection of the port (on either end), or null
     */
    PortConnection findPortConnectionByPortId(int portId);

    void createPortConnection(PortConnection connection) throws DataCenterException;

    void deletePortConnection(int connectionId) throws DataCenterException;

    // --- the console's pages of any object: its variables, its software stack

    /**
     * @return the object's properties (DcmObjectProperty), of every component
     */
    Collection findDcmObjectProperties(int dcmObjectId);

    /**
     * Sets the property of the object for the component; its value may be null.
     */
    void setNullableProperty(DcmObjectId objectId, int componentId, String key, String value) throws DataCenterException;

    void deleteNullableProperty(DcmObjectId objectId, int componentId, String key) throws DataCenterException;

    void updateDcmObjectSoftwareStack(DcmObjectSoftwareStack dcmObjectSoftwareStack) throws DataCenterException;

    void deleteDcmObjectSoftwareStack(int id) throws DataCenterException;

    // --- the console's network forms: switch fabrics, switches and their ports, VLANs, subnetworks

    void createSwitchFabric(SwitchFabric switchFabric) throws DataCenterException;

    void updateSwitchFabric(SwitchFabric switchFabric) throws DataCenterException;

    void deleteSwitchFabric(int id) throws DataCenterException;

    /**
     * @return the id of the new switch
     */
    int createSwitch(Switch aSwitch) throws DataCenterException;

    void updateSwitch(Switch aSwitch) throws DataCenterException;

    /**
     * Deletes the switch with its free ports; the NICs cabled to it are no
     * longer cabled.
     */
    void deleteSwitch(int id) throws DataCenterException;

    /**
     * Records the port in the row of the NIC cabled to it, or adds it to its
     * switch as a free port when it has no NIC.
     */
    void createSwitchPort(SwitchPort switchPort) throws DataCenterException;

    /**
     * Writes the port. When it names another NIC than the one it is kept
     * with, or none, it moves to that NIC's row, or becomes a free port.
     */
    void updateSwitchPort(SwitchPort switchPort) throws DataCenterException;

    /**
     * Deletes a free port; a port with a NIC is no longer cabled to it.
     */
    void deleteSwitchPort(int id) throws DataCenterException;

    /**
     * @return the port of the switch with that module and number, or null
     */
    SwitchPort findBySwitchAndModuleAndPort(int switchId, String module, int port);

    /**
     * @return the port of the switch with that number and no module, or null
     */
    SwitchPort findBySwitchAndPort(int switchId, int port);

    void updateVlan(Vlan vlan) throws DataCenterException;

    void createSubnetwork(Subnetwork subnetwork) throws DataCenterException;

    void updateSubnetwork(Subnetwork subnetwork) throws DataCenterException;

    /**
     * Deletes the subnetwork with its blocked address ranges.
     */
    void deleteSubnetwork(int id) throws DataCenterException;

    IpaddressRange findIpaddressRange(int id);

    /**
     * @return the blocked address ranges of the subnetwork
     */
    Collection findIpaddressRangesBySubnetworkId(int subnetworkId);

    /**
     * Adds the range (id -1) or writes it.
     */
    void persistIpaddressRange(IpaddressRange range) throws DataCenterException;

    void deleteIpaddressRange(int id) throws DataCenterException;

    // --- NICs, network interfaces and routes

    /**
     * @return the id of the new NIC
     */
    int createNic(Nic nic) throws DataCenterException;

    void updateNic(Nic nic) throws DataCenterException;

    void deleteNic(int id) throws DataCenterException;

    void updateNetworkInterface(NetworkInterface networkInterface) throws DataCenterException;

    void updateRoute(Route route) throws DataCenterException;

    // --- the routing information of an IP system (web-2b)

    /**
     * @return the routing information of that id, or null
     */
    RoutingInfo findRoutingInfo(int id);

    void createRoutingInfo(RoutingInfo routingInfo) throws DataCenterException;

    void updateRoutingInfo(RoutingInfo routingInfo) throws DataCenterException;

    void deleteRoutingInfo(int id) throws DataCenterException;

    // --- load balancers and their virtual IPs

    /**
     * @return the id of the new load balancer
     */
    int createLoadBalancer(LoadBalancer loadBalancer) throws DataCenterException;

    void updateLoadBalancer(LoadBalancer loadBalancer) throws DataCenterException;

    void deleteLoadBalancer(int id) throws DataCenterException;

    /**
     * @return the virtual IPs of the load balancer
     */
    Collection findVirtualIpsByLoadBalancerId(int loadBalancerId);

    // --- access control lists

    Collection findAllAcls();

    void updateAcl(Acl acl) throws DataCenterException;

    /**
     * Deletes the ACL with its rules and its mappings to network interfaces.
     */
    void deleteAcl(int id) throws DataCenterException;

    AccessRule findAccessRule(int id);

    /**
     * @return the rules of the ACL, by position
     */
    Collection findAccessRulesByAclId(int aclId);

    void updateAccessRule(AccessRule accessRule) throws DataCenterException;

    void deleteAccessRule(int id) throws DataCenterException;

    // --- service access points

    /**
     * @return the SAPs of the system of that protocol type
     */
    Collection findProtocolEndPointsByTypeAndSystemId(int protocolTypeId, Integer systemId);

    // --- software

    SoftwareProductCategory findSoftwareProductCategory(int id);

    /**
     * @param parentId the parent category's id; 0 or less for the categories without parent
     * @return the categories in the category
     */
    Collection findSoftwareProductCategoriesByParentId(int parentId);

    /**
     * @param categoryId the category's id; 0 for the products without category
     * @return the products (not the patches) of the category
     */
    Collection findSoftwareProductsByCategoryId(int categoryId);

    /**
     * @return the id of the new category
     */
    int createSoftwareProductCategory(SoftwareProductCategory softwareProductCategory) throws DataCenterException;

    void updateSoftwareProductCategory(SoftwareProductCategory softwareProductCategory) throws DataCenterException;

    void deleteSoftwareProductCategory(int id) throws DataCenterException;

    /**
     * @return the products that are not patches
     */
    Collection findAllSoftwareProducts();

    Collection findAllSoftwarePatches();

    void updateSoftwareProduct(SoftwareProduct softwareProduct) throws DataCenterException;

    /**
     * @return the parameters of the product itself (not of its stack entries)
     */
    Collection findSoftwareEntityParametersByProductId(int productId);

    /**
     * @return the states of the products on the system (SoftwareAssociations)
     */
    Collection findSoftwareAssocByManagedSystemId(int managedSystemId);

    /**
     * @param fromClause further tables, joined to <code>dcm_object do</code>
     *            and <code>server</code>, or null
     * @param whereClause the condition on them, or null
     * @param orderBy the order of the servers, such as <code>do.name</code>
     * @return the query of the ids of the servers that match
     */
    String buildServerSQL(String fromClause, String whereClause, String orderBy);

    /**
     * @param sql a query of server ids, as buildServerSQL makes it
     * @return the servers it finds
     */
    Collection findServersUsingSQL(String sql);

    /**
     * @return the declared and the inherited stacks (the stacks of objects)
     */
    Collection findAllSoftwareStacks();

    void updateSoftwareStack(SoftwareStack softwareStack) throws DataCenterException;

    /**
     * Deletes the stack with its entries.
     */
    void deleteSoftwareStack(int id) throws DataCenterException;

    void updateSoftwareStackEntry(SoftwareStackEntry softwareStackEntry) throws DataCenterException;

    /**
     * @return the parameters of the product of a stack entry
     */
    Collection findSoftwareEntityParametersByEntryId(int entryId);

    /**
     * @return the id of the new broker
     */
    int createLicenseBroker(LicenseBroker licenseBroker) throws DataCenterException;

    void deleteLicenseBroker(Integer id) throws DataCenterException;

    /**
     * @return the license keys of the pool that are allocated to a system
     */
    Collection findLicenseAllocationsByLicensePoolId(Integer licensePoolId);

    // --- license pools and their keys

    Collection findAllLicensePools();

    /**
     * @return the id of the new pool
     */
    int createLicensePool(LicensePool licensePool) throws DataCenterException;

    void updateLicensePool(LicensePool licensePool) throws DataCenterException;

    /**
     * Deletes the pool with its keys.
     */
    void deleteLicensePool(int id) throws DataCenterException;

    LicenseKey findLicenseKey(int id);

    Collection findLicenseKeysByLicensePoolId(int licensePoolId);

    /**
     * @return the id of the new key
     */
    int createLicenseKey(LicenseKey licenseKey) throws DataCenterException;

    void deleteLicenseKey(int id) throws DataCenterException;

    // --- application protocols

    /**
     * @return the application protocols of the protocol type (its id)
     */
    Collection findApplicationProtocolsByTypeId(int typeId);

    void createApplicationProtocol(ApplicationProtocol applicationProtocol) throws DataCenterException;

    void updateApplicationProtocol(ApplicationProtocol applicationProtocol) throws DataCenterException;

    void deleteApplicationProtocol(int id) throws DataCenterException;
}
