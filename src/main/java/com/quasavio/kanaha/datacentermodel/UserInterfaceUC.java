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
}
