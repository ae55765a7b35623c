package com.quasavio.kanaha.datacentermodel;

import java.util.Collection;
import java.util.Date;

/**
 * The finders of the data center model that every facade offers, and the
 * changes of credentials and network objects that the console and the EJB
 * layer make. A finder by
 * id answers null when there is no such object; a finder of several objects
 * answers a list, empty when there is none.
 */
public interface CommonUC {

    /**
     * @return the object with that id, of its own class, or null
     */
    DcmObject findDcmObject(int id);

    /**
     * @return the device with that id, or null
     */
    ManagedSystem findManagedSystem(int id);

    /**
     * @return the IP address of the device's first managed network interface,
     *         or null
     */
    String findManagementIpaddress(int deviceId);

    Server findServer(int id);

    /**
     * @return the server of that name, or null
     */
    Server findServer(String name);

    Collection findServersByClusterId(int clusterId);

    /**
     * @return the servers of the spare pool, idle or serving a cluster
     */
    Collection findServersByPoolId(int poolId);

    Cluster findCluster(int id);

    Collection findClustersByApplicationId(int applicationId);

    SparePool findSparePool(int id);

    LoadBalancer findLoadBalancer(int id);

    Switch findSwitch(int id);

    Subnetwork findSubnetwork(int id);

    /**
     * @return the subnetwork of the address space (by its name) that holds
     *         the address, or null
     */
    DcmObject findSubnetworkByIPAddress(String ipAddressSpace, String ipaddress);

    Vlan findVlan(int id);

    VirtualIp findVirtualIp(int id);

    Collection findVirtualIpsByClusterId(int clusterId);

    /**
     * @return the clusters that have a virtual IP on the load balancer
     */
    Collection findClustersByLoadBalancerId(int loadBalancerId);

    /**
     * @return the latest measurement of the cluster's load, or null
     */
    MetricSnapshot findMetricSnapshot(int clusterId);

    /**
     * Writes the object, as the object of its class (a server with its
     * cluster, failed and maintenance flags, lock, ...).
     */
    void updateDcmObject(DcmObject dcmObject) throws DataCenterException;

    /**
     * @return the network interfaces on the NIC
     */
    Collection findNetworkInterfacesByNicId(int nicId);

    ProtocolEndPoint findProtocolEndPoint(int id);

    /**
     * @param host true for the host (server side) SAPs, false for the client ones
     * @return the device's SAPs of that application protocol
     */
    Collection findProtocolEndPointsBySystemAppProtocolHost(int systemId, int appProtocolId, boolean host);

    /**
     * @return the CompatibleAppProtocols whose client protocol is that one
     */
    Collection findCompatibleAppProtocolByClientProtocol(int clientAppProtocolId);

    /**
     * @return the ApplicationProtocolOperations of that DeviceOperationType id
     */
    Collection findAppProtocolByOperationType(int operationTypeId);

    /**
     * @return the property of the object for the component, or defaultValue
     */
    String getProperty(DcmObjectId objectId, int componentId, String key, String defaultValue);

    /**
     * @return the property of the object (for the KANAHA component), or null
     */
    String getProperty(int dcmObjectId, String key);

    DeviceModel findDeviceModel(int id);

    DeviceModel findDeviceModelByName(String name);

    SoftwareProduct findSoftwareProduct(int id);

    /**
     * @return the parameter of the software product, or null
     */
    SoftwareEntityParameter findSoftwareEntityParameterByProductIdAndName(int productId, String name);

    /**
     * @return the parameter of the product of a stack entry, or null
     */
    SoftwareEntityParameter findSoftwareEntityParameterByEntryIdAndName(int entryId, String name);

    /**
     * @return the entry of the stack that holds the product, or null
     */
    SoftwareStackEntry findStackEntryByParentStackIdAndProductId(int stackId, int productId);

    /**
     * @param recursive also the children's children, and so on
     * @return the child stacks of the stack
     * @throws DataCenterException if the stacks nest in a cycle
     */
    Collection findChildStacksByParentStackId(int stackId, boolean recursive) throws DataCenterException;

    /**
     * @return the id of the new credentials (of their kind: password, RSA or SNMP)
     */
    int createUserCredentials(UserCredentials userCredentials) throws DataCenterException;

    void updateUserCredentials(UserCredentials userCredentials) throws DataCenterException;

    void deleteUserCredentials(int id) throws DataCenterException;

    /**
     * @return the license broker, or null
     */
    LicenseBroker findLicenseBroker(Integer id);

    void updateLicenseKey(LicenseKey licenseKey) throws DataCenterException;

    /**
     * @return the license pool, or null
     */
    LicensePool findLicensePool(int id);

    /**
     * @return the switches of the switch fabric
     */
    Collection findSwitchesByFabricId(int switchFabricId);

    /**
     * @return the ports of the switch (SwitchPorts)
     */
    Collection findPortsBySwitchId(int switchId);

    /**
     * @return the VLANs of the switch fabric
     */
    Collection findVlansByFabricId(int switchFabricId);

    /**
     * @return the id of the new VLAN
     */
    int createVlan(Vlan vlan) throws DataCenterException;

    void deleteVlan(int id) throws DataCenterException;

    /**
     * @return the id of the new virtual IP
     */
    int createVirtualIp(VirtualIp virtualIp) throws DataCenterException;

    /**
     * Deletes the virtual IP with its real IPs.
     */
    void deleteVirtualIp(int id) throws DataCenterException;

    /**
     * @return the id of the new route
     */
    int createRoute(Route route) throws DataCenterException;

    /**
     * Records that the ACL is enabled on the network interface.
     */
    void createAclMapping(AclNetworkInterface aclNetworkInterface) throws DataCenterException;

    /**
     * @return the id of the new service access point
     */
    int createProtocolEndPoint(ProtocolEndPoint protocolEndPoint) throws DataCenterException;

    void deleteProtocolEndPoint(int id) throws DataCenterException;

    // --- NICs, switch ports and the systems on a VLAN or behind a virtual IP

    Router findRouter(int id);

    Nic findNic(int id);

    Collection findNicsBySystemId(int systemId);

    /**
     * @return the NICs cabled to the ports of the switch
     */
    Collection findNicsBySwitchId(int switchId);

    /**
     * @return the switch port the NIC is cabled to, or null
     */
    SwitchPort findSwitchPortByNic(int nicId);

    /**
     * @return the switch port of that id (the NIC's id), or null
     */
    SwitchPort findSwitchPort(int id);

    Collection findNetworkInterfacesBySystemId(int systemId);

    /**
     * @return the systems that have a NIC on a switch port of the VLAN
     */
    Collection findManagedSystemByVlanId(int vlanId);

    /**
     * @return the systems whose network interfaces are real IPs of the virtual IP
     */
    Collection findManagedSystemsByVirtualIp(int virtualIpId);

    // --- devices removed by the console

    /**
     * @return the device's service access points
     */
    Collection findProtocolEndPointsByDevice(int deviceId);

    void deleteRouter(int id) throws DataCenterException;

    // --- device models, blade admin servers, interface cards and their ports

    /**
     * @return the id of the new device model
     */
    int createDeviceModel(DeviceModel deviceModel) throws DataCenterException;

    void updateDeviceModel(DeviceModel deviceModel) throws DataCenterException;

    void deleteDeviceModel(int id) throws DataCenterException;

    /**
     * @return the objects of the device model
     */
    Collection findDcmObjectByDeviceModelId(int deviceModelId);

    /**
     * @return the id of the new blade admin server
     */
    int createBladeAdminServer(BladeAdminServer bladeAdminServer) throws DataCenterException;

    void updateBladeAdminServer(BladeAdminServer bladeAdminServer) throws DataCenterException;

    void deleteBladeAdminServer(int id) throws DataCenterException;

    /**
     * @return the servers in the slots of the blade admin server's chassis
     */
    Collection findServersByBladeAdminServerId(int bladeAdminServerId);

    /**
     * @return the device's interface cards
     */
    Collection findInterfaceCardsBySystemId(int systemId);

    Collection findPortsByCardIdAndPortType(int interfaceCardId, int portTypeId);

    /**
     * @return the port connected to that port, or null
     */
    InterfaceCardPort findPortByConnectedPort(int portId);

    ProtocolEndPoint findProtocolEndPointByInterfaceCardPort(int portId);

    void updateProtocolEndPoint(ProtocolEndPoint protocolEndPoint) throws DataCenterException;

    /**
     * @return the SAP's credentials (as UserCredentials)
     */
    Collection findUserCredentialsByProtocolEndPointId(int protocolEndPointId);

    // --- network interfaces with their routes and ACL, edited by the console

    NetworkInterface findNetworkInterface(int id);

    /**
     * @return the id of the new network interface
     */
    int createNetworkInterface(NetworkInterface networkInterface) throws DataCenterException;

    void deleteNetworkInterface(int id) throws DataCenterException;

    /**
     * @return the mapping of an ACL to the network interface, or null
     */
    AclNetworkInterface findAclMappingByInterfaceId(int networkInterfaceId);

    void deleteAclMapping(int aclId, int networkInterfaceId) throws DataCenterException;

    Route findRoute(int id);

    /**
     * @return the routes of the network interface
     */
    Collection findRouteByNetworkInterface(int networkInterfaceId);

    void deleteRoute(int id) throws DataCenterException;

    /**
     * @return the real IPs of virtual IPs that the network interface is
     */
    Collection findRealIpByNetworkInterface(int networkInterfaceId) throws DataCenterException;

    /**
     * @return the real IP of the virtual IP that the network interface is, or null
     */
    DcmObject findRealIpByVirtualIpAndNetworkInterface(int virtualIpId, Integer networkInterfaceId)
        throws DataCenterException;

    /**
     * @return the mappings of the ACL to the network interfaces it is enabled on
     */
    Collection findAclMappingsByAclId(int aclId);

    Acl findAcl(int id);

    // --- the defaults and credentials of service access points, edited by the console

    /**
     * @return the device's default SAP for the operation type, or null
     */
    DefaultProtocolEndPoint findDefaultProtocolEndPoint(int deviceId, int operationTypeId);

    /**
     * Makes the SAP the device's default for the operation type, in place of
     * the former default.
     */
    void createDefaultProtocolEndPoint(DefaultProtocolEndPoint defaultProtocolEndPoint) throws DataCenterException;

    /**
     * Same as {@link #createDefaultProtocolEndPoint(DefaultProtocolEndPoint)}.
     */
    void updateDefaultProtocolEndPoint(DefaultProtocolEndPoint defaultProtocolEndPoint) throws DataCenterException;

    void deleteDefaultProtocolEndPoint(int deviceId, int operationTypeId) throws DataCenterException;

    PasswordCredentials findPasswordCredential(int id);

    RsaCredentials findRsaCredential(int id);

    SNMPCredentials findSNMPCredential(int id);

    // --- software products and patches, their parameters and the systems they are on

    /**
     * @return the property of the object for the component, or null
     */
    String getProperty(int dcmObjectId, int componentId, String key);

    /**
     * Sets the property of the object for the component, replacing its value.
     */
    void setProperty(DcmObjectId objectId, int componentId, String key, String value) throws DataCenterException;

    SoftwareProduct findSoftwareProductByProductId(int id);

    /**
     * @return the id of the new product
     */
    int createSoftwareProduct(SoftwareProduct softwareProduct) throws DataCenterException;

    void deleteSoftwareProduct(int id) throws DataCenterException;

    /**
     * @return the id of the new patch
     */
    int createSoftwarePatch(SoftwarePatch softwarePatch) throws DataCenterException;

    void updateSoftwarePatch(SoftwarePatch softwarePatch) throws DataCenterException;

    void deleteSoftwarePatch(int id) throws DataCenterException;

    /**
     * @return the stack entries that hold the product
     */
    Collection findStackEntriesByProductId(int productId);

    /**
     * @return the states of the product on the systems it is on (SoftwareAssociations)
     */
    Collection findSoftwareAssocByProductId(int productId);

    /**
     * @return the state of the product on the system, or null
     */
    SoftwareAssociation findSoftwareAssocByProductAndManagedSystemId(int productId, int managedSystemId);

    void createSoftwareAssociation(SoftwareAssociation softwareAssociation) throws DataCenterException;

    void createSoftwareEntityParameter(SoftwareEntityParameter softwareEntityParameter) throws DataCenterException;

    void updateSoftwareEntityParameter(SoftwareEntityParameter softwareEntityParameter) throws DataCenterException;

    void deleteSoftwareEntityParameter(int id) throws DataCenterException;

    // --- software stacks, their entries and the stacks of objects

    SoftwareStack findSoftwareStack(int id);

    /**
     * @return the id of the new stack
     */
    int createSoftwareStack(SoftwareStack softwareStack) throws DataCenterException;

    SoftwareStackEntry findSoftwareStackEntry(int id);

    /**
     * @return the entries of the stack, by position
     */
    Collection findStackEntriesByParentStackId(int stackId);

    /**
     * @return the id of the new entry
     */
    int createSoftwareStackEntry(SoftwareStackEntry softwareStackEntry) throws DataCenterException;

    void deleteSoftwareStackEntry(int entryId) throws DataCenterException;

    /**
     * @param recursive also the products of the child stacks, and so on
     * @return the products of the stack
     */
    Collection findAllProductsByParentStackId(int stackId, boolean recursive);

    /**
     * @return the software stack of the object, or null
     */
    DcmObjectSoftwareStack findDcmObjectStackByDcmObjectId(int dcmObjectId);

    /**
     * @return the id of the new association
     */
    int createDcmObjectSoftwareStack(DcmObjectSoftwareStack dcmObjectSoftwareStack) throws DataCenterException;

    /**
     * @return the id of the new stack: a declared stack of that name with the
     *         entries of the stack
     */
    int cloneSoftwareStack(int stackId, String newName) throws DataCenterException;

    /**
     * Removes the property of the object for the component, if it has it.
     */
    void deleteProperty(int dcmObjectId, int componentId, String key) throws DataCenterException;

    // --- recommendations made in a period (of a status, or all), in the data center or for an object: a server (its
    // own), a cluster, a resource pool or an application (those of its clusters)

    Collection findInProgressRecommendationsByPeriod(Date start, Date end);
    Collection findPendingRecommendationsByPeriod(Date start, Date end);
    Collection findCancelledRecommendationsByPeriod(Date start, Date end);
    Collection findDeployedRecommendationsByPeriod(Date start, Date end);
    Collection findDeployedWithFailureRecommendationsByPeriod(Date start, Date end);
    Collection findObsoleteRecommendationsByPeriod(Date start, Date end);
    Collection findAllRecommendationsByPeriod(Date start, Date end);
    Collection findInProgressRecommendationsByServerAndPeriod(int id, Date start, Date end);
    Collection findPendingRecommendationsByServerAndPeriod(int id, Date start, Date end);
    Collection findCanceledRecommendationsByServerAndPeriod(int id, Date start, Date end);
    Collection findDeployedRecommendationsByServerAndPeriod(int id, Date start, Date end);
    Collection findDeployedWithFailureRecommendationsByServerAndPeriod(int id, Date start, Date end);
    Collection findObsoleteRecommendationsByServerAndPeriod(int id, Date start, Date end);
    Collection findAllRecommendationsByServerAndPeriod(int id, Date start, Date end);
    Collection findInProgressRecommendationsByClusterAndPeriod(int id, Date start, Date end);
    Collection findPendingRecommendationsByClusterAndPeriod(int id, Date start, Date end);
    Collection findCanceledRecommendationsByClusterAndPeriod(int id, Date start, Date end);
    Collection findDeployedRecommendationsByClusterAndPeriod(int id, Date start, Date end);
    Collection findDeployedWithFailureRecommendationsByClusterAndPeriod(int id, Date start, Date end);
    Collection findObsoleteRecommendationsByClusterAndPeriod(int id, Date start, Date end);
    Collection findAllRecommendationsByClusterAndPeriod(int id, Date start, Date end);
    Collection findInProgressRecommendationsByPoolAndPeriod(int id, Date start, Date end);
    Collection findPendingRecommendationsByPoolAndPeriod(int id, Date start, Date end);
    Collection findCanceledRecommendationsByPoolAndPeriod(int id, Date start, Date end);
    Collection findDeployedRecommendationsByPoolAndPeriod(int id, Date start, Date end);
    Collection findDeployedWithFailureRecommendationsByPoolAndPeriod(int id, Date start, Date end);
    Collection findObsoleteRecommendationsByPoolAndPeriod(int id, Date start, Date end);
    Collection findAllRecommendationsByPoolAndPeriod(int id, Date start, Date end);
    Collection findInProgressRecommendationsByApplicationAndPeriod(int id, Date start, Date end);
    Collection findPendingRecommendationsByApplicationAndPeriod(int id, Date start, Date end);
    Collection findCanceledRecommendationsByApplicationAndPeriod(int id, Date start, Date end);
    Collection findDeployedRecommendationsByApplicationAndPeriod(int id, Date start, Date end);
    Collection findDeployedWithFailureRecommendationsByApplicationAndPeriod(int id, Date start, Date end);
    Collection findObsoleteRecommendationsByApplicationAndPeriod(int id, Date start, Date end);
    Collection findAllRecommendationsByApplicationAndPeriod(int id, Date start, Date end);

    /**
     * @return the application protocol, or null
     */
    ApplicationProtocol findApplicationProtocol(int id);
}
