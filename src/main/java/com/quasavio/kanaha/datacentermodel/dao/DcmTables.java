/*
 * Builds, once when the class loads, a static registry that tells the DAO layer which tables hold
 * each entity class and which class stands for each DCM object type. Every call to map in the
 * static block records the class's tables in order, base tables first and its own table last. When
 * a type is given, it also records the class-to-type entry and the type-id-to-class entry. Classes
 * with a type but no table of their own are noted as well, so their rows can be told apart on the
 * tables they share. After loading, the four maps are only read, through the static getters.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import java.util.HashMap;
import java.util.Map;

import com.quasavio.kanaha.datacentermodel.AccessRule;
import com.quasavio.kanaha.datacentermodel.Acl;
import com.quasavio.kanaha.datacentermodel.AclNetworkInterface;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocolOperation;
import com.quasavio.kanaha.datacentermodel.BladeAdminServer;
import com.quasavio.kanaha.datacentermodel.BootServer;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.ClusterAdminServer;
import com.quasavio.kanaha.datacentermodel.CompatibleAppProtocol;
import com.quasavio.kanaha.datacentermodel.Customer;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.DeviceModelCategory;
import com.quasavio.kanaha.datacentermodel.InterfaceCard;
import com.quasavio.kanaha.datacentermodel.InterfaceCardPort;
import com.quasavio.kanaha.datacentermodel.IpaddressRange;
import com.quasavio.kanaha.datacentermodel.LicenseBroker;
import com.quasavio.kanaha.datacentermodel.LicenseKey;
import com.quasavio.kanaha.datacentermodel.LicensePool;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.MetricSnapshot;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.PowerOutlet;
import com.quasavio.kanaha.datacentermodel.PowerUnit;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.RecommendationRequest;
import com.quasavio.kanaha.datacentermodel.RealIp;
import com.quasavio.kanaha.datacentermodel.Route;
import com.quasavio.kanaha.datacentermodel.Router;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.ServiceLevelObjective;
import com.quasavio.kanaha.datacentermodel.ServiceLevelObjectiveType;
import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;
import com.quasavio.kanaha.datacentermodel.SoftwareEntityParameter;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareProductCategory;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.SwitchFabric;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.TCDriver;
import com.quasavio.kanaha.datacentermodel.TerminalServer;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.datacentermodel.Vlan;

/**
 * The tables of each entity class, for <code>RowMapper</code>, and the class
 * of each DCM object type. A DCM object's first table is
 * <code>dcm_object</code> (its id is generated there); a failable object has
 * a row in <code>failable</code>, an object that can be put in maintenance
 * one in <code>maintainable</code>. Other tables are named after their entity
 * and keyed by <code>&lt;table&gt;_id</code>, unless the product's SQL names
 * them otherwise (<code>cluster_of_servers</code>, <code>subnet_id</code>,
 * <code>lbalancer_id</code>, ...). The schema is
 * <code>src/main/resources/schema.sql</code>.
 */
final class DcmTables {

    /**
     * Entity class to its Table array, in the order map built it.
     */
    private static final Map tables = new HashMap();
    /**
     * Entity class to DCM object type; only classes mapped with a non-null type are here.
     */
    private static final Map types = new HashMap();
    /**
     * Boxed type id to entity class. Each type is mapped once below, so each id has one class; a
     * second map call with the same type would replace the first.
     */
    private static final Map classes = new HashMap();
    /** the types of the DCM object classes that have no table of their own */
    private static final Map sharedTableTypes = new HashMap();

    /**
     * Each Table takes a table name, a key column and a space-separated list of properties; a name
     * after a colon, as in objectType:type_id, is the column where it differs from the property.
     */
    private static final Table DCM_OBJECT = new Table("dcm_object", "id",
        "objectType:type_id name deviceModelId lockedUntil lockKey");
    /**
     * Keyed by the same id column as dcm_object, so an object's rows in these tables share one id.
     */
    private static final Table FAILABLE = new Table("failable", "id", "failed");
    private static final Table MAINTAINABLE = new Table("maintainable", "id", "inMaintenance");
    /**
     * Base tables of servers, switches, routers, load balancers, power units, terminal servers,
     * boot servers and blade admin servers.
     */
    private static final Table[] MANAGED_SYSTEM = {DCM_OBJECT, FAILABLE, MAINTAINABLE};
    /**
     * One instance serves as UserCredentials' own table and as the base of the password, RSA and
     * SNMP credentials tables.
     */
    private static final Table USER_CREDENTIALS = new Table("user_credentials", "user_credentials_id",
        "protocolEndPointId credentialsTypeId searchKey");
    /**
     * Own table of SoftwareProduct and a base of SoftwarePatch, so a patch is spread over
     * dcm_object, software_product and software_patch.
     */
    private static final Table SOFTWARE_PRODUCT = new Table("software_product", "software_product_id",
        "version description packagePath installPath configurationData licenceFile categoryId service typeId");

    static {
        // Server ends up with four tables: dcm_object, failable, maintainable, server.
        map(Server.class, DcmObjectType.SERVER, MANAGED_SYSTEM, new Table("server", "server_id",
            "clusterId ownerId ownerTypeId tcpPort bladeSlot bladeAdminServerId"));
        map(Switch.class, DcmObjectType.SWITCH, MANAGED_SYSTEM, new Table("switch", "switch_id", "switchFabricId numberOfPorts"));
        // An empty property list gives router a table with just its key.
        map(Router.class, DcmObjectType.ROUTER, MANAGED_SYSTEM, new Table("router", "router_id", ""));
        map(LoadBalancer.class, DcmObjectType.LOAD_BALANCER, MANAGED_SYSTEM, new Table("load_balancer", "lbalancer_id", "loadBalancerTypeId"));
        // No own table: a power unit lives only on the three managed-system tables and is recorded
        // as a shared-table type.
        map(PowerUnit.class, DcmObjectType.POWER_UNIT, MANAGED_SYSTEM, null);
        map(TerminalServer.class, DcmObjectType.TERMINALSERVER, MANAGED_SYSTEM, null);
        // A cluster can be put in maintenance but has no failable row.
        map(Cluster.class, DcmObjectType.CLUSTER, new Table[] {DCM_OBJECT, MAINTAINABLE}, new Table("cluster_of_servers",
            "cluster_id", "applicationId tier poolId vlanId minServers maxServers managed"));
        map(SparePool.class, DcmObjectType.SPARE_POOL, new Table[] {DCM_OBJECT}, new Table("spare_pool", "spare_pool_id", "vlanId"));
        map(Customer.class, DcmObjectType.CUSTOMER, new Table[] {DCM_OBJECT}, new Table("customer", "customer_id", ""));
        map(Application.class, DcmObjectType.APPLICATION, new Table[] {DCM_OBJECT, MAINTAINABLE}, new Table("application",
            "application_id", "customerId priority"));
        map(SwitchFabric.class, DcmObjectType.SWITCH_FABRIC, new Table[] {DCM_OBJECT}, new Table("switch_fabric",
            "switch_fabric_id", ""));
        // Null type and no base: one table, not a DCM object, so it is in neither types nor
        // classes.
        map(MetricSnapshot.class, null, new Table[0], new Table("metric_snapshot", "metric_snapshot_id",
            "clusterId value:metric_value"));
        map(ClusterAdminServer.class, DcmObjectType.CLUSTER_ADMIN_SERVER, new Table[] {DCM_OBJECT},
            new Table("cluster_admin_server", "cluster_admin_server_id", "clusterId"));
        // Nic and SwitchPort below both use the nic table keyed by nic_id; only Nic has a failable
        // row.
        map(Nic.class, DcmObjectType.NIC, new Table[] {DCM_OBJECT, FAILABLE},
            new Table("nic", "nic_id", "systemId macaddress:mac_address managed netbootEnabled"));
        // A switch port's systemId is the switch_id column, while nicSystemId reads system_id, the
        // column Nic's systemId uses.
        map(SwitchPort.class, DcmObjectType.SWITCH_PORT, new Table[] {DCM_OBJECT}, new Table("nic", "nic_id",
            "systemId:switch_id moduleName:port_module portNumber vlanId layer1InterfaceType enabled nicSystemId:system_id"));
        map(NetworkInterface.class, DcmObjectType.NETWORK_INTERFACE, new Table[] {DCM_OBJECT, FAILABLE},
            new Table("network_interface", "network_interface_id", "systemId nicId subnetworkId:subnet_id ipaddress managed"));
        // Subnetwork is keyed by subnet_id, the column Vlan, IpaddressRange and RoutingInfo point
        // to.
        map(Subnetwork.class, DcmObjectType.SUBNETWORK, new Table[] {DCM_OBJECT}, new Table("subnetwork", "subnet_id",
            "ipaddress netmask"));
        map(Vlan.class, DcmObjectType.VLAN, new Table[] {DCM_OBJECT, MAINTAINABLE}, new Table("vlan", "vlan_id",
            "vlanNumber subnetworkId:subnet_id switchFabricId"));
        map(IpaddressRange.class, null, new Table[0], new Table("ip_address_range", "ip_address_range_id",
            "fromAddress toAddress subnetworkId:subnet_id"));
        map(Route.class, null, new Table[0], new Table("route", "route_id", "interfaceId subnetId gateway"));
        map(RoutingInfo.class, null, new Table[0], new Table("routing_info", "routing_info_id",
            "groupId ipaddress netmask gateway default:is_default groupType subnetworkId:subnet_id"));
        // The properties listed here are the fields of VirtualIp, in the same order.
        map(VirtualIp.class, DcmObjectType.VIRTUAL_IP, new Table[] {DCM_OBJECT}, new Table("virtual_ip", "virtual_ip_id",
            "loadBalancerId clusterId virtualIpAddress inTcpPortFirst inTcpPortLast defaultOutputTcpPort balancingAlgorithm"));
        map(RealIp.class, null, new Table[0], new Table("real_ip", "real_ip_id", "vipId ifaceId port maxcon protocol weight"));
        map(PowerOutlet.class, null, new Table[0], new Table("power_outlet", "power_outlet_id", "powerUnitId outletNumber deviceId"));
        // With no own table an ACL is only a dcm_object row, and it is recorded as a shared-table
        // type.
        map(Acl.class, DcmObjectType.ACL, new Table[] {DCM_OBJECT}, null);
        map(AccessRule.class, null, new Table[0], new Table("access_rule", "access_rule_id", "aclId position target protocol "
            + "sourceSubnetId sourceFirstPort sourceLastPort destinationSubnetId destinationFirstPort destinationLastPort "
            + "options"));
        // A null key column: this link table has no id of its own, like the other maps below with
        // null keys.
        map(AclNetworkInterface.class, null, new Table[0], new Table("acl_network_interface", null, "aclId networkInterfaceId type"));
        map(ProtocolEndPoint.class, DcmObjectType.PROTOCOL_END_POINT, new Table[] {DCM_OBJECT}, new Table("protocol_end_point",
            "protocol_end_point_id", "managedSystemId appProtocolId protocolTypeId port context domain host authentication "
            + "otherTypeDescription defaultCredentialsId interfaceCardPortId"));
        map(DefaultProtocolEndPoint.class, null, new Table[0], new Table("default_protocol_end_point", null,
            "managedSystemId operationTypeId defaultEndPointId"));
        map(ApplicationProtocol.class, null, new Table[0], new Table("application_protocol", "application_protocol_id",
            "name description defaultClientPort defaultHostPort typeId"));
        map(ApplicationProtocolOperation.class, null, new Table[0], new Table("application_protocol_operation", null,
            "appProtocolID:app_protocol_id operationTypeId"));
        map(CompatibleAppProtocol.class, null, new Table[0], new Table("compatible_app_protocol", null,
            "hostAppProtocolID:host_app_protocol_id clientAppProtocolID:client_app_protocol_id"));
        // Credentials are not DCM objects: no type and no dcm_object row.
        map(UserCredentials.class, null, new Table[0], USER_CREDENTIALS);
        // A password credential has a user_credentials row, then a password_credentials row.
        map(PasswordCredentials.class, null, new Table[] {USER_CREDENTIALS}, new Table("password_credentials",
            "password_credentials_id", "username password enablePassword keyFingerPrint"));
        map(RsaCredentials.class, null, new Table[] {USER_CREDENTIALS}, new Table("rsa_credentials", "rsa_credentials_id",
            "username passPhrase publicKey privateKey"));
        map(SNMPCredentials.class, null, new Table[] {USER_CREDENTIALS}, new Table("snmp_credentials", "snmp_credentials_id",
            "community"));
        map(SoftwareProduct.class, DcmObjectType.SOFTWARE_PRODUCT, new Table[] {DCM_OBJECT}, SOFTWARE_PRODUCT);
        // Both SOFTWARE_PRODUCT and the patch's own table follow dcm_object, so a patch reads
        // product properties too.
        map(SoftwarePatch.class, DcmObjectType.SOFTWARE_PATCH, new Table[] {DCM_OBJECT, SOFTWARE_PRODUCT},
            new Table("software_patch", "software_patch_id", "approved coexist restart reboot"));
        map(SoftwareProductCategory.class, null, new Table[0], new Table("software_product_category",
            "software_product_category_id", "name description parentCategoryId"));
        map(SoftwareStack.class, DcmObjectType.SOFTWARE_STACK, new Table[] {DCM_OBJECT}, new Table("software_stack",
            "software_stack_id", "stackType imageStack description bootServerId"));
        // The key is given in property:column form, so the entry's id property is entryId.
        map(SoftwareStackEntry.class, null, new Table[0], new Table("software_stack_entry", "entryId:software_stack_entry_id",
            "parentStackId position productId expectedState childStackId brokerId"));
        map(SoftwareEntityParameter.class, null, new Table[0], new Table("software_entity_parameter",
            "software_entity_parameter_id", "productId entryId name value:param_value"));
        map(SoftwareAssociation.class, null, new Table[0], new Table("software_association", null,
            "productId managedSystemId softwareState"));
        map(DcmObjectSoftwareStack.class, null, new Table[0], new Table("dcm_object_software_stack",
            "dcm_object_software_stack_id", "stackId dcmObjectId"));
        map(DeviceModel.class, DcmObjectType.DEVICE_MODEL, new Table[] {DCM_OBJECT}, new Table("device_model",
            "device_model_id", "categoryId"));
        map(DeviceModelCategory.class, null, new Table[0], new Table("device_model_category", "device_model_category_id",
            "name description parentCategoryId"));
        // Like ACL, a TC driver is only a dcm_object row and is recorded as a shared-table type.
        map(TCDriver.class, DcmObjectType.TC_DRIVER, new Table[] {DCM_OBJECT}, null);
        map(DcmObjectProperty.class, null, new Table[0], new Table("dcm_property", "dcm_property_id",
            "dcmObjectId component:component_id key:property_key value:property_value"));
        map(InterfaceCard.class, DcmObjectType.INTERFACE_CARD, new Table[] {DCM_OBJECT}, new Table("interface_card",
            "interface_card_id", "systemId"));
        // The key again uses property:column form, making the id property portId.
        map(InterfaceCardPort.class, null, new Table[0], new Table("interface_card_port", "portId:interface_card_port_id",
            "interfaceCardId portTypeId connectedPortId portNumber speed"));
        map(LicensePool.class, DcmObjectType.LICENSE_POOL, new Table[] {DCM_OBJECT}, new Table("license_pool",
            "license_pool_id", "fromDate toDate owner unlimited licenseType softwareProductId licenseAtInstall"));
        map(LicenseKey.class, DcmObjectType.LICENSE_KEY, new Table[] {DCM_OBJECT}, new Table("license_key",
            "license_key_id", "licensePoolId softwareProductId managedSystemId"));
        map(LicenseBroker.class, null, new Table[0], new Table("license_broker", "license_broker_id",
            "brokerProxyClassName licensePoolId"));
        // Boot servers and blade admin servers, like power units, use only the managed-system
        // tables.
        map(BootServer.class, DcmObjectType.BOOT_SERVER, MANAGED_SYSTEM, null);
        map(BladeAdminServer.class, DcmObjectType.BLADE_ADMIN_SERVER, MANAGED_SYSTEM, null);
        map(ServiceLevelObjectiveType.class, null, new Table[0], new Table("slo_type", "slo_type_id", "name description"));
        // Keyed by no column; the SLO type is stored as slo_type_id.
        map(ServiceLevelObjective.class, null, new Table[0], new Table("application_slo", null,
            "applicationId typeId:slo_type_id value:slo_value"));
        map(Recommendation.class, null, new Table[0], new Table("recommendation", "recommendation_id",
            "statusId recommendationTypeId clusterId serverId numberOfServers description approvedBy creationTime"));
        map(RecommendationRequest.class, null, new Table[0], new Table("recommendation_request", null,
            "recommendationId requestId"));
    }

    /**
     * Only static members; no instances.
     */
    private DcmTables() {
    }

    /**
     * Describes an entity class: its base tables, then its own table.
     *
     * @param type the DCM object type of the class (null: none, or not the
     *            class of its type's objects)
     * @param own the class's own table, or null if it has none
     */
    private static void map(Class entityClass, DcmObjectType type, Table[] base, Table own) {
        // Size is the base count plus one when there is an own table: Server gives 3 + 1 = 4,
        // PowerUnit 3 + 0 = 3, MetricSnapshot 0 + 1 = 1.
        Table[] all = new Table[base.length + (own == null ? 0 : 1)];
        // Copies into a new array so shared base arrays such as MANAGED_SYSTEM are never written
        // to; the Table objects themselves stay shared.
        System.arraycopy(base, 0, all, 0, base.length);
        if (own != null) {
            all[base.length] = own;
        }
        // A later map call for the same class would replace this entry.
        tables.put(entityClass, all);
        if (type != null) {
            types.put(entityClass, type);
            // The type id is boxed so getClass can look it up with an equal Integer.
            classes.put(new Integer(type.getId()), entityClass);
            // Only typed classes can land here; a class mapped with neither type nor own table
            // would be in no map but tables.
            if (own == null) {
                sharedTableTypes.put(entityClass, type);
            }
        }
    }

    /**
     * @return the tables of an entity class, the first one first; null if the
     *         class has none of its own (DcmObject, ManagedSystem)
     */
    static Table[] getTables(Class entityClass) {
        // Returns the stored array itself, so writing into it changes what every later caller
        // sees; classes never passed to map give null.
        return (Table[]) tables.get(entityClass);
    }

    /**
     * @return the DCM object type of an entity class, or null
     */
    static DcmObjectType getType(Class entityClass) {
        // Null also for mapped classes with no type, such as MetricSnapshot or
        // PasswordCredentials.
        return (DcmObjectType) types.get(entityClass);
    }

    /**
     * @return the DCM object type that tells the rows of a class without table
     *         of its own (a power unit, a terminal server, ...) from those of
     *         the other classes on the same tables; null for other classes
     */
    static DcmObjectType getSharedTableType(Class entityClass) {
        // For example PowerUnit gives POWER_UNIT, while Server gives null because it has the
        // server table.
        return (DcmObjectType) sharedTableTypes.get(entityClass);
    }

    /**
     * @return the entity class of a DCM object type, or null
     */
    static Class getClass(int typeId) {
        // Boxes the id to match the keys map stored; an id whose type was never mapped gives null.
        return (Class) classes.get(new Integer(typeId));
    }
}
