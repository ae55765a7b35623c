/*
 * Answers the data center model's finders and changes on a JDBC database. Every public method ends
 * in one of two helpers. The read helper runs a Query on a fresh connection with auto-commit off
 * and closes it. The change helper runs a Change in one transaction and commits it, or rolls it
 * back if anything fails. RowMapper does the row work on the connection it is handed. A compound
 * step, such as replacing by key, cloning a stack or deleting with children, runs inside a single
 * Change so its parts commit together. A switch port is stored either in its own row or in its
 * NIC's row.
 */
package com.quasavio.kanaha.datacentermodel.inprocess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.AccessRule;
import com.quasavio.kanaha.datacentermodel.Acl;
import com.quasavio.kanaha.datacentermodel.AclNetworkInterface;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocolOperation;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.ClusterAdminServer;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.CompatibleAppProtocol;
import com.quasavio.kanaha.datacentermodel.Customer;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DatabaseConstraintSystemException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.InterfaceCard;
import com.quasavio.kanaha.datacentermodel.InterfaceCardPort;
import com.quasavio.kanaha.datacentermodel.IpaddressRange;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.LicenseBroker;
import com.quasavio.kanaha.datacentermodel.LicenseKey;
import com.quasavio.kanaha.datacentermodel.LicensePool;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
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
import com.quasavio.kanaha.datacentermodel.SoftwareStackType;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.SwitchFabric;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.TerminalServer;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.datacentermodel.VlanLink;
import com.quasavio.kanaha.datacentermodel.BladeAdminServer;
import com.quasavio.kanaha.datacentermodel.BootServer;
import com.quasavio.kanaha.datacentermodel.DeviceModelCategory;
import com.quasavio.kanaha.datacentermodel.PortConnection;
import com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO;
import com.quasavio.kanaha.datacentermodel.dao.RowMapper;
import com.quasavio.kanaha.util.IPAddressHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * The facades of the data center model over its JDBC database: each call
 * takes a connection from <code>ConnectionManager</code> and reads or writes
 * the entities through <code>RowMapper</code>. A finder answers null for a
 * missing id and throws DataCenterSystemException when the database fails;
 * a change throws DataCenterException for a missing object or a refused
 * change. It holds the members of every facade but findRoutingInfo, which
 * the deployment engine and the console declare apart:
 * <code>DeploymentEngineUCImpl</code> and <code>UserInterfaceUCImpl</code>
 * serve them.
 */
public class DataCenterUCImpl implements CommonUC {

    /**
     * Only the change helper writes to this logger: failed changes and failed rollbacks.
     */
    private static final Logger log = Logger.getLogger(DataCenterUCImpl.class);

    /** serializes the lock changes */
    private static final Object LOCKS = new Object();

    /** orders SoftwareStackEntries and AccessRules by position */
    private static final Comparator BY_POSITION = new Comparator() {
        // Subtracts the positions, so the result is negative when o1 sits lower. For example,
        // positions 1 and 3 give -2, and Collections.sort puts position 1 first whatever order the
        // rows came in.
        public int compare(Object o1, Object o2) {
            return getPosition(o1) - getPosition(o2);
        }

        // Anything that is not an AccessRule is cast to SoftwareStackEntry. Sorting a list of any
        // other type therefore throws ClassCastException.
        private int getPosition(Object o) {
            return o instanceof AccessRule ? ((AccessRule) o).getPosition() : ((SoftwareStackEntry) o).getPosition();
        }
    };

    /**
     * PropertiesDAO has no fields, so this one instance serves every call. It always works on the
     * connection of the read or change that calls it.
     */
    private final PropertiesDAO propertiesDAO = new PropertiesDAO();

    // --- objects, devices, properties

    public DcmObject findDcmObject(int id) {
        // The shared find helper answers null when no row has that id. A database failure comes
        // out as the unchecked DataCenterSystemException.
        return (DcmObject) find(DcmObject.class, id);
    }

    public ManagedSystem findManagedSystem(int id) {
        return (ManagedSystem) find(ManagedSystem.class, id);
    }

    public ManagedSystem findManagedSystemByIpaddress(String ipaddress) {
        // The system is found through the first network interface carrying the address. No
        // interface with that address, or an interface whose system row is gone, gives null.
        NetworkInterface networkInterface = findNetworkInterfaceByIPAddress(ipaddress);
        return networkInterface == null ? null : findManagedSystem(networkInterface.getSystemId());
    }

    public String findManagementIpaddress(int deviceId) {
        // Uses only the system's first interface flagged as managed. A system without one gives
        // null.
        NetworkInterface networkInterface = findManagementNetworkInterface(deviceId);
        return networkInterface == null ? null : networkInterface.getIpaddress();
    }

    public void updateDcmObject(DcmObject dcmObject) throws DataCenterException {
        // Throws DataCenterException when RowMapper.update finds no row to change.
        update(dcmObject);
    }

    public String getProperty(final DcmObjectId objectId, final int componentId, final String key, String defaultValue) {
        // The read runs on its own connection. A database failure raises DataCenterSystemException
        // instead of yielding the default.
        String value = (String) read(new Query() {
            Object run(Connection c) throws SQLException {
                return propertiesDAO.findProperty(c, componentId, objectId.getId(), key);
            }
        });
        // The default is used only when no row exists for the object, component and key. A stored
        // value is returned as it is.
        return value == null ? defaultValue : value;
    }

    public String getProperty(int dcmObjectId, String key) {
        // The four-argument form reads only the id of the DcmObjectId, so the null first argument
        // is never used. The component is KANAHA's, and a missing property gives null.
        return getProperty(new DcmObjectId(null, dcmObjectId), KanahaComponent.KANAHA.getId(), key, null);
    }

    public String getProperty(int dcmObjectId, int componentId, String key) {
        // Same lookup for any component. A missing property gives null rather than a default.
        return getProperty(new DcmObjectId(null, dcmObjectId), componentId, key, null);
    }

    public void deleteProperty(final int dcmObjectId, final int componentId, final String key)
        throws DataCenterException {
        // The count of deleted rows goes back to change and is dropped there. Deleting a key that
        // does not exist therefore succeeds silently, unlike the private delete by properties,
        // which throws on zero rows.
        change(new Change() {
            Object run(Connection c) throws SQLException {
                return new Integer(RowMapper.delete(c, DcmObjectProperty.class, new String[] {"dcmObjectId", "component",
                    "key"}, new Object[] {new Integer(dcmObjectId), new Integer(componentId), key}));
            }
        });
    }

    public void setProperty(final DcmObjectId objectId, final int componentId, final String key, final String value)
        throws DataCenterException {
        change(new Change() {
            Object run(Connection c) throws SQLException {
                // The delete and the insert share one transaction. A failing insert rolls back the
                // delete and leaves the old value in place. After a successful call, only the new
                // row remains for that object, component and key.
                RowMapper.delete(c, DcmObjectProperty.class, new String[] {"dcmObjectId", "component", "key"},
                    new Object[] {new Integer(objectId.getId()), new Integer(componentId), key});
                // PropertiesDAO builds the new row with id -1 and the KanahaComponent constant
                // looked up from componentId.
                propertiesDAO.create(c, componentId, objectId.getId(), key, value);
                return null;
            }
        });
    }

    public void deleteDcmObjectWorkflowsByObjectId(final int dcmObjectId) throws DataCenterException {
        change(new Change() {
            Object run(Connection c) throws SQLException {
                // Plain SQL by column. The update count is not checked, so an object with no
                // workflows still succeeds.
                PreparedStatement statement = c.prepareStatement(
                    "DELETE FROM dcm_object_workflow WHERE dcm_object_id = ?");
                try {
                    statement.setInt(1, dcmObjectId);
                    statement.executeUpdate();
                } finally {
                    // Closing in finally frees the statement even when executeUpdate throws. The
                    // connection itself is closed by change.
                    statement.close();
                }
                return null;
            }
        });
    }

    public DeviceModel findDeviceModel(int id) {
        return (DeviceModel) find(DeviceModel.class, id);
    }

    public DeviceModel findDeviceModelByName(String name) {
        // Reads every model with that name and answers the first. Uniqueness of names is not
        // checked here.
        return (DeviceModel) findFirst(DeviceModel.class, "name", name);
    }

    public Collection findAllDeviceModels() {
        // Empty property and value arrays mean no criteria, so every row of the class is read. The
        // other findAll… methods that pass empty arrays rely on the same rule.
        return findAll(DeviceModel.class, new String[0], new Object[0]);
    }

    public Server findServer(int id) {
        return (Server) find(Server.class, id);
    }

    public Server findServer(String name) {
        return (Server) findFirst(Server.class, "name", name);
    }

    public String buildServerSQL(String fromClause, String whereClause, String orderBy) {
        // Only the id column of dcm_object is selected. The answer feeds findServersUsingSQL,
        // which loads each server by id.
        StringBuffer sql = new StringBuffer("SELECT do.id FROM dcm_object do, server");
        if (fromClause != null && fromClause.trim().length() > 0) {
            sql.append(", ").append(fromClause.trim());
        }
        // The join ties each server row to its dcm_object row, so the result lists ids of DCM
        // objects that are servers.
        sql.append(" WHERE server.server_id = do.id");
        if (whereClause != null && whereClause.trim().length() > 0) {
            // The caller's clause is wrapped in parentheses so an OR inside it cannot escape the
            // join condition. A null or blank clause, like a blank from clause, is left out.
            sql.append(" AND (").append(whereClause.trim()).append(')');
        }
        // Example: from "cluster c", where "c.id = 5" and order "do.name" give SELECT do.id FROM
        // dcm_object do, server, cluster c WHERE server.server_id = do.id AND (c.id = 5) ORDER BY
        // do.name.
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }

    public Collection findServersUsingSQL(String sql) {
        ArrayList servers = new ArrayList();
        // The caller's SQL runs with no bound parameter, so it must have no placeholder. Its first
        // column must hold server ids. Repeated ids are dropped and the query's order is kept.
        for (Iterator it = ids(sql, null).iterator(); it.hasNext();) {
            Server server = findServer(((Integer) it.next()).intValue());
            // An id with no server row is skipped rather than added as null. Each server is read
            // on its own connection.
            if (server != null) {
                servers.add(server);
            }
        }
        return servers;
    }

    public Collection findServersByClusterId(int clusterId) {
        // Matches servers whose clusterId equals the given id. A cluster with no servers gives an
        // empty list.
        return findAll(Server.class, "clusterId", new Integer(clusterId));
    }

    public void setServerOwner(int serverId, Integer ownerId) throws DataCenterException {
        // A missing server throws objectNotFound before anything is changed.
        Server server = (Server) findExisting(Server.class, serverId);
        // An owner id that names no object leaves the owner type null, while the id is still
        // stored.
        DcmObject owner = ownerId == null ? null : findDcmObject(ownerId.intValue());
        // The owner's object type is stored beside its id. findServersByPoolId matches on both, so
        // a spare pool owner must be stored with the SPARE_POOL type id.
        server.setOwner(ownerId, owner == null ? null : new Integer(owner.getObjectTypeId()));
        // The read above and this update use separate connections and separate transactions.
        update(server);
    }

    public Cluster findCluster(int id) {
        return (Cluster) find(Cluster.class, id);
    }

    public Collection findClustersByApplicationId(int applicationId) {
        return findAll(Cluster.class, "applicationId", new Integer(applicationId));
    }

    public ClusterAdminServer findAnyClusterAdminServerByClusterId(int clusterId) {
        // "Any" is the first row findAll answers for the cluster, or null when there is none.
        return (ClusterAdminServer) findFirst(ClusterAdminServer.class, "clusterId", new Integer(clusterId));
    }

    public SparePool findSparePool(int id) {
        return (SparePool) find(SparePool.class, id);
    }

    public Switch findSwitch(int id) {
        return (Switch) find(Switch.class, id);
    }

    public Router findRouter(int id) {
        return (Router) find(Router.class, id);
    }

    public LoadBalancer findLoadBalancer(int id) {
        return (LoadBalancer) find(LoadBalancer.class, id);
    }

    public PowerUnit findPowerUnit(int id) {
        return (PowerUnit) find(PowerUnit.class, id);
    }

    public Collection findPowerOutletsByDeviceId(int deviceId) {
        return findAll(PowerOutlet.class, "deviceId", new Integer(deviceId));
    }

    public TerminalServer findTerminalServer(int id) {
        return (TerminalServer) find(TerminalServer.class, id);
    }

    public InterfaceCard findInterfaceCard(int id) {
        return (InterfaceCard) find(InterfaceCard.class, id);
    }

    public Collection findInterfaceCardsBySystemId(int systemId) {
        return findAll(InterfaceCard.class, "systemId", new Integer(systemId));
    }

    public Collection findPortsByCardIdAndPortType(int interfaceCardId, int portTypeId) {
        return findAll(InterfaceCardPort.class, new String[] {"interfaceCardId", "portTypeId"},
            new Object[] {new Integer(interfaceCardId), new Integer(portTypeId)});
    }

    /**
     * A connection is kept on one of its two ports.
     */
    public InterfaceCardPort findPortByConnectedPort(int portId) {
        // First looks for a port whose connectedPortId is portId, that is, a connection stored on
        // the other end.
        InterfaceCardPort port = (InterfaceCardPort) findFirst(InterfaceCardPort.class, "connectedPortId",
            new Integer(portId));
        // Otherwise the connection may be stored on portId itself. Its connectedPortId names the
        // other end, which is then loaded.
        if (port == null) {
            InterfaceCardPort own = (InterfaceCardPort) find(InterfaceCardPort.class, portId);
            if (own != null && own.getConnectedPortId() != null) {
                port = (InterfaceCardPort) find(InterfaceCardPort.class, own.getConnectedPortId().intValue());
            }
        }
        // Null when neither end stores a connection, when portId names no port, or when the stored
        // other end is gone.
        return port;
    }

    // --- the console's trees: customers, pools, fabrics

    public Collection findAllCustomers() {
        // All customers, read as one list without criteria.
        return findAll(Customer.class, new String[0], new Object[0]);
    }

    public Customer findCustomer(int id) {
        return (Customer) find(Customer.class, id);
    }

    public Collection findApplicationsByCustomerId(int customerId) {
        // Applications are matched by customerId. An unknown customer gives an empty list, not an
        // error.
        return findAll(Application.class, "customerId", new Integer(customerId));
    }

    public Application findApplication(int id) {
        return (Application) find(Application.class, id);
    }

    public Collection findAllSparePools() {
        return findAll(SparePool.class, new String[0], new Object[0]);
    }

    public Collection findAllServers() {
        return findAll(Server.class, new String[0], new Object[0]);
    }

    public Collection findAllSwitchFabrics() {
        return findAll(SwitchFabric.class, new String[0], new Object[0]);
    }

    public SwitchFabric findSwitchFabric(int id) {
        return (SwitchFabric) find(SwitchFabric.class, id);
    }

    public Collection findSwitchesByFabricId(int switchFabricId) {
        // Switches are matched by switchFabricId. VLANs of the fabric come from the next finder by
        // the same property.
        return findAll(Switch.class, "switchFabricId", new Integer(switchFabricId));
    }

    public Collection findVlansByFabricId(int switchFabricId) {
        return findAll(Vlan.class, "switchFabricId", new Integer(switchFabricId));
    }

    public Collection findAllSubnetworks() {
        return findAll(Subnetwork.class, new String[0], new Object[0]);
    }

    public Collection findAllLoadBalancers() {
        return findAll(LoadBalancer.class, new String[0], new Object[0]);
    }

    public void updateServer(Server server) throws DataCenterException {
        // Writes the server's row in a new transaction. A missing server throws
        // DataCenterException.
        update(server);
    }

    /**
     * @return the clusters that have a virtual IP on the load balancer
     */
    public Collection findClustersByLoadBalancerId(int loadBalancerId) {
        // The list keeps the order in which each cluster's first virtual IP is read.
        ArrayList clusters = new ArrayList();
        // Holds the cluster ids already added, so a cluster served by several virtual IPs of the
        // balancer appears once.
        Set clusterIds = new HashSet();
        Collection virtualIps = findAll(VirtualIp.class, "loadBalancerId", new Integer(loadBalancerId));
        for (Iterator it = virtualIps.iterator(); it.hasNext();) {
            Integer clusterId = ((VirtualIp) it.next()).getClusterId();
            // Virtual IPs without a cluster are skipped. add answers false for a cluster already
            // seen, and then nothing is added.
            if (clusterId != null && clusterIds.add(clusterId)) {
                clusters.add(findCluster(clusterId.intValue()));
            }
        }
        return clusters;
    }

    public MetricSnapshot findMetricSnapshot(int clusterId) {
        // Answers the last row in whatever order findAll returns; no sorting happens here. No
        // snapshot gives null.
        ArrayList snapshots = findAll(MetricSnapshot.class, "clusterId", new Integer(clusterId));
        return snapshots.isEmpty() ? null : (MetricSnapshot) snapshots.get(snapshots.size() - 1);
    }

    // --- NICs, switch ports, network interfaces, routes

    public Nic findNic(int id) {
        return (Nic) find(Nic.class, id);
    }

    public Collection findNicsBySystemId(int systemId) {
        return findAll(Nic.class, "systemId", new Integer(systemId));
    }

    public Nic findNetbootNic(int systemId) {
        // Only the first NIC of the system with netbootEnabled TRUE is answered.
        return (Nic) first(findAll(Nic.class, new String[] {"systemId", "netbootEnabled"},
            new Object[] {new Integer(systemId), Boolean.TRUE}));
    }

    public SwitchPort findSwitchPortByNic(int nicId) {
        // A NIC's port is stored on the NIC's own row, so the NIC id is looked up as a port id.
        SwitchPort port = findSwitchPort(nicId);
        // A free port row that happens to have that id carries no NIC id and is not reported.
        return port == null || port.getNicId() == null ? null : port;
    }

    /**
     * A row keeps a switch port when it names a switch.
     */
    public SwitchPort findSwitchPort(int id) {
        // withNic fills the NIC id before the check. A NIC row cleared by removePort has system id
        // 0 and so reads as no port.
        SwitchPort port = withNic((SwitchPort) find(SwitchPort.class, id));
        return port == null || port.getSystemId() == 0 ? null : port;
    }

    /**
     * Sets the NIC of a port read from a row: the row's own, unless the row is
     * a free port's.
     */
    private static SwitchPort withNic(SwitchPort port) {
        if (port != null) {
            // For a NIC's row the NIC id is the row's own id. A row with no NIC system id is a
            // free port and gets null. Example: row 42 with a NIC system id set yields nicId 42.
            port.setNicId(port.getNicSystemId() == null ? null : port.getIntegerId());
        }
        return port;
    }

    public Collection findNicsBySwitchId(int switchId) {
        ArrayList nics = new ArrayList();
        // findPortsBySwitchId fills each port's NIC id. For such rows the NIC id equals the port
        // id, which is why findNic is given port.getId().
        for (Iterator it = findPortsBySwitchId(switchId).iterator(); it.hasNext();) {
            SwitchPort port = (SwitchPort) it.next();
            if (port.getNicId() != null) {
                // Free ports of the switch are left out. A NIC read as null would still be added.
                nics.add(findNic(port.getId()));
            }
        }
        return nics;
    }

    public Collection findPortsByConnectedSystemId(int systemId) {
        ArrayList ports = new ArrayList();
        // Goes from the system's NICs to their ports. A NIC whose row holds no switch port adds
        // nothing.
        for (Iterator it = findNicsBySystemId(systemId).iterator(); it.hasNext();) {
            SwitchPort port = findSwitchPortByNic(((Nic) it.next()).getId());
            if (port != null) {
                ports.add(port);
            }
        }
        return ports;
    }

    public Collection findManagedSystemByVlanId(int vlanId) {
        ArrayList systems = new ArrayList();
        Set systemIds = new HashSet();
        // Reads raw ports through findAll, not findPorts, so their NIC ids are not filled. The
        // port id is used directly as a NIC id.
        for (Iterator it = findAll(SwitchPort.class, "vlanId", new Integer(vlanId)).iterator(); it.hasNext();) {
            // addManagedSystem keeps each system once, in the order its first port is read.
            addManagedSystem(systems, systemIds, findNic(((SwitchPort) it.next()).getId()).getSystemId());
        }
        return systems;
    }

    /**
     * Adds the system of that id unless it is missing or already added.
     */
    private void addManagedSystem(Collection systems, Set systemIds, int systemId) {
        // The null check comes before add, so a missing system is never recorded in the set.
        ManagedSystem system = findManagedSystem(systemId);
        if (system != null && systemIds.add(new Integer(systemId))) {
            systems.add(system);
        }
    }

    public void setSwitchPortVlan(int switchPortId, Integer vlanId) throws DataCenterException {
        // Goes through findSwitchPort, so a NIC row cleared to system id 0 counts as missing and
        // throws objectNotFound with the id.
        SwitchPort port = findSwitchPort(switchPortId);
        if (port == null) {
            throw notFound(new Integer(switchPortId));
        }
        // A null vlanId detaches the port from every VLAN.
        port.setVlanId(vlanId);
        // The port was read with its NIC id set by withNic. The update writes that row in a new
        // transaction.
        update(port);
    }

    public NetworkInterface findNetworkInterface(int id) {
        return (NetworkInterface) find(NetworkInterface.class, id);
    }

    public NetworkInterface findNetworkInterfaceByIPAddress(String ipaddress) {
        // First interface with that address. Addresses are compared as the strings given.
        return (NetworkInterface) findFirst(NetworkInterface.class, "ipaddress", ipaddress);
    }

    public NetworkInterface findNetworkInterfaceByIpaddress(String ipaddress) {
        // The same lookup under the other spelling of the name.
        return findNetworkInterfaceByIPAddress(ipaddress);
    }

    public NetworkInterface findManagementNetworkInterface(int systemId) {
        // Both criteria must match: the system and the managed flag TRUE.
        return (NetworkInterface) first(findAll(NetworkInterface.class, new String[] {"systemId", "managed"},
            new Object[] {new Integer(systemId), Boolean.TRUE}));
    }

    public Collection findNetworkInterfacesBySystemId(int systemId) {
        return findAll(NetworkInterface.class, "systemId", new Integer(systemId));
    }

    public Collection findNetworkInterfacesByNicId(int nicId) {
        return findAll(NetworkInterface.class, "nicId", new Integer(nicId));
    }

    public int createNetworkInterface(NetworkInterface networkInterface) throws DataCenterException {
        // Returns the id that RowMapper.insert answers for the new row.
        return insert(networkInterface);
    }

    public void deleteNetworkInterface(int id) throws DataCenterException {
        // Only the interface row is deleted. Routes or real IPs that name it are not removed here.
        delete(NetworkInterface.class, id);
    }

    public void setNetworkInterfaceIPAddress(int networkInterfaceId, int subnetworkId, String ipaddress)
        throws DataCenterException {
        // A missing interface throws objectNotFound before anything is set.
        NetworkInterface networkInterface = (NetworkInterface) findExisting(NetworkInterface.class, networkInterfaceId);
        // The subnetwork and the address are written together in one update. No check is made that
        // the address lies in that subnetwork.
        networkInterface.setSubnetworkId(new Integer(subnetworkId));
        networkInterface.setIpaddress(ipaddress);
        update(networkInterface);
    }

    public Subnetwork findSubnetwork(int id) {
        return (Subnetwork) find(Subnetwork.class, id);
    }

    public Subnetwork findSubnetwork(Integer id) {
        // A null id gives null without a query.
        return id == null ? null : findSubnetwork(id.intValue());
    }

    public Vlan findVlan(int id) {
        return (Vlan) find(Vlan.class, id);
    }

    /**
     * A router that has network interfaces in the VLAN's subnetwork links it
     * to the VLANs of its other subnetworks.
     */
    public Collection findVlanLinksBySourceId(int vlanId) {
        ArrayList links = new ArrayList();
        Vlan source = findVlan(vlanId);
        // A missing VLAN, or one bound to no subnetwork, has no links. An empty list is answered,
        // not null.
        if (source == null || source.getSubnetworkId() == null) {
            return links;
        }
        Integer subnetworkId = source.getSubnetworkId();
        // Each interface in the source subnetwork is visited, and its system counts only when it
        // is a Router.
        for (Iterator it = findNetworkInterfacesBySubnetworkId(subnetworkId.intValue()).iterator(); it.hasNext();) {
            ManagedSystem router = findManagedSystem(((NetworkInterface) it.next()).getSystemId());
            // instanceof is false for null, so interfaces whose system row is missing are skipped
            // too.
            if (!(router instanceof Router)) {
                continue;
            }
            // All interfaces of the router are read to find its other subnetworks.
            for (Iterator i = findNetworkInterfacesBySystemId(router.getId()).iterator(); i.hasNext();) {
                Integer otherId = ((NetworkInterface) i.next()).getSubnetworkId();
                // Interfaces with no subnetwork, or in the source subnetwork itself, lead to no
                // link.
                if (otherId == null || otherId.equals(subnetworkId)) {
                    continue;
                }
                for (Iterator v = findAll(Vlan.class, "subnetworkId", otherId).iterator(); v.hasNext();) {
                    // Example: VLAN 5 on subnetwork 10, and router 7 with interfaces on
                    // subnetworks 10 and 20. This yields a link to each VLAN on subnetwork 20,
                    // carrying 7 and the router's object type id.
                    links.add(new VlanLink(((Vlan) v.next()).getId(), router.getId(), router.getObjectType().getId()));
                }
            }
        }
        return links;
    }

    public Route findRoute(int id) {
        return (Route) find(Route.class, id);
    }

    public Collection findRouteByNetworkInterface(int networkInterfaceId) {
        // Routes are matched by the interface id held in their interfaceId property.
        return findAll(Route.class, "interfaceId", new Integer(networkInterfaceId));
    }

    public void deleteRoute(int id) throws DataCenterException {
        // A missing route throws objectNotFound with its id.
        delete(Route.class, id);
    }

    public RoutingInfo findDefaultRoutingInfo(int groupId) {
        // The group's default is the first row flagged default; any further ones are ignored.
        return (RoutingInfo) first(findAll(RoutingInfo.class, new String[] {"groupId", "default"},
            new Object[] {new Integer(groupId), Boolean.TRUE}));
    }

    // --- load balancing and access control

    public VirtualIp findVirtualIp(int id) {
        return (VirtualIp) find(VirtualIp.class, id);
    }

    public Collection findVirtualIpsByClusterId(int clusterId) {
        return findAll(VirtualIp.class, "clusterId", new Integer(clusterId));
    }

    public Collection findVirtualIpByNetworkInterfaceId(int networkInterfaceId) {
        // The list keeps the order in which each VIP is first met among the real IPs.
        ArrayList virtualIps = new ArrayList();
        Set virtualIpIds = new HashSet();
        Collection realIps = findAll(RealIp.class, "ifaceId", new Integer(networkInterfaceId));
        for (Iterator it = realIps.iterator(); it.hasNext();) {
            int virtualIpId = ((RealIp) it.next()).getVipId();
            // VIP ids are deduplicated, so an interface with several real IPs in one VIP lists
            // that VIP once. A VIP whose row is gone is added as null.
            if (virtualIpIds.add(new Integer(virtualIpId))) {
                virtualIps.add(findVirtualIp(virtualIpId));
            }
        }
        return virtualIps;
    }

    public Collection findManagedSystemsByVirtualIp(int virtualIpId) {
        ArrayList systems = new ArrayList();
        Set systemIds = new HashSet();
        // Each real IP of the VIP leads to its interface and then to that interface's system.
        for (Iterator it = findAll(RealIp.class, "vipId", new Integer(virtualIpId)).iterator(); it.hasNext();) {
            NetworkInterface networkInterface = findNetworkInterface(((RealIp) it.next()).getIfaceId());
            // Real IPs whose interface row is gone are skipped. addManagedSystem drops missing and
            // repeated systems.
            if (networkInterface != null) {
                addManagedSystem(systems, systemIds, networkInterface.getSystemId());
            }
        }
        return systems;
    }

    public RealIp findRealIp(int id) {
        return (RealIp) find(RealIp.class, id);
    }

    public Collection findRealIpByNetworkInterface(int networkInterfaceId) throws DataCenterException {
        try {
            // The finder's unchecked DataCenterSystemException is turned into the checked
            // DataCenterException with the dcmSqlException code, which this method declares.
            return findAll(RealIp.class, "ifaceId", new Integer(networkInterfaceId));
        } catch (DataCenterSystemException e) {
            throw new DataCenterException(ErrorCode.dcmSqlException, e.getMessage(), e);
        }
    }

    public Acl findAcl(int id) {
        return (Acl) find(Acl.class, id);
    }

    public int createAcl(Acl acl) throws DataCenterException {
        return insert(acl);
    }

    public void createAccessRule(AccessRule accessRule) throws DataCenterException {
        insert(accessRule);
    }

    public Collection findAclRules(int aclId) {
        ArrayList rules = findAll(AccessRule.class, "aclId", new Integer(aclId));
        // Sorted by position, so a rule at position 1 comes before one at 3 whatever the row
        // order.
        Collections.sort(rules, BY_POSITION);
        return rules;
    }

    public Collection findAclInterface(int aclId) {
        return findAll(AclNetworkInterface.class, "aclId", new Integer(aclId));
    }

    public AclNetworkInterface findAclByNetworkInterface(int networkInterfaceId) {
        return (AclNetworkInterface) findFirst(AclNetworkInterface.class, "networkInterfaceId",
            new Integer(networkInterfaceId));
    }

    public void deleteAclInterface(int aclId, int networkInterfaceId) throws DataCenterException {
        // Throws objectNotFound, with the ACL id as message, when no mapping of the pair exists.
        delete(AclNetworkInterface.class, new String[] {"aclId", "networkInterfaceId"},
            new Object[] {new Integer(aclId), new Integer(networkInterfaceId)});
    }

    // --- service access points and credentials

    public ProtocolEndPoint findProtocolEndPoint(int id) {
        return (ProtocolEndPoint) find(ProtocolEndPoint.class, id);
    }

    public Collection findProtocolEndPointsByDevice(int deviceId) {
        return findAll(ProtocolEndPoint.class, "managedSystemId", new Integer(deviceId));
    }

    public Collection findProtocolEndPointsBySystemAppProtocolHost(int systemId, int appProtocolId, boolean host) {
        // The host flag is boxed with Boolean.valueOf and matched along with system and protocol.
        return findAll(ProtocolEndPoint.class, new String[] {"managedSystemId", "appProtocolId", "host"},
            new Object[] {new Integer(systemId), new Integer(appProtocolId), Boolean.valueOf(host)});
    }

    public Collection findProtocolEndPointBySystemAppProtocolContext(int systemId, int appProtocolId, String context) {
        return findAll(ProtocolEndPoint.class, new String[] {"managedSystemId", "appProtocolId", "context"},
            new Object[] {new Integer(systemId), new Integer(appProtocolId), context});
    }

    public ProtocolEndPoint findProtocolEndPointBySystemAppProtocolPortContext(int systemId, int appProtocolId,
        int port, String context) {
        // All four values must match, and the first match is answered.
        return (ProtocolEndPoint) first(findAll(ProtocolEndPoint.class,
            new String[] {"managedSystemId", "appProtocolId", "port", "context"},
            new Object[] {new Integer(systemId), new Integer(appProtocolId), new Integer(port), context}));
    }

    public ProtocolEndPoint findProtocolEndPointBySystemProtocolPortContext(int systemId, int protocolTypeId, int port,
        String context) {
        // Like the lookup above, but keyed by protocol type instead of application protocol.
        return (ProtocolEndPoint) first(findAll(ProtocolEndPoint.class,
            new String[] {"managedSystemId", "protocolTypeId", "port", "context"},
            new Object[] {new Integer(systemId), new Integer(protocolTypeId), new Integer(port), context}));
    }

    public ProtocolEndPoint findProtocolEndPointByInterfaceCardPort(int portId) {
        return (ProtocolEndPoint) findFirst(ProtocolEndPoint.class, "interfaceCardPortId", new Integer(portId));
    }

    public void updateProtocolEndPoint(ProtocolEndPoint protocolEndPoint) throws DataCenterException {
        update(protocolEndPoint);
    }

    public DefaultProtocolEndPoint findDefaultProtocolEndPoint(int deviceId, int operationTypeId) {
        return (DefaultProtocolEndPoint) first(findAll(DefaultProtocolEndPoint.class,
            new String[] {"managedSystemId", "operationTypeId"},
            new Object[] {new Integer(deviceId), new Integer(operationTypeId)}));
    }

    public Collection findDefaultProtocolEndPoint(int protocolEndPointId) {
        return findAll(DefaultProtocolEndPoint.class, "defaultEndPointId", new Integer(protocolEndPointId));
    }

    /**
     * Makes the SAP the device's default for the operation type, in place of
     * the former default.
     */
    public void createDefaultProtocolEndPoint(final DefaultProtocolEndPoint defaultProtocolEndPoint)
        throws DataCenterException {
        change(new Change() {
            Object run(Connection c) throws SQLException {
                // The delete and the insert share one transaction, so one default remains per
                // system and operation type. A new default replaces the old. A failed insert
                // leaves the old default in place.
                RowMapper.delete(c, DefaultProtocolEndPoint.class, new String[] {"managedSystemId", "operationTypeId"},
                    new Object[] {new Integer(defaultProtocolEndPoint.getManagedSystemId()),
                        new Integer(defaultProtocolEndPoint.getOperationTypeId())});
                // The new row's id is returned to change but not to the caller.
                return new Integer(RowMapper.insert(c, defaultProtocolEndPoint));
            }
        });
    }

    public ApplicationProtocol findApplicationProtocol(int id) {
        return (ApplicationProtocol) find(ApplicationProtocol.class, id);
    }

    public Collection findApplicationProtocolsByTypeId(int typeId) {
        return findAll(ApplicationProtocol.class, "typeId", new Integer(typeId));
    }

    public void createApplicationProtocol(ApplicationProtocol applicationProtocol) throws DataCenterException {
        insert(applicationProtocol);
    }

    public void updateApplicationProtocol(ApplicationProtocol applicationProtocol) throws DataCenterException {
        update(applicationProtocol);
    }

    public void deleteApplicationProtocol(int id) throws DataCenterException {
        // A missing protocol throws objectNotFound. Rows that name the protocol are not removed
        // here.
        delete(ApplicationProtocol.class, id);
    }

    public ApplicationProtocol findApplicationProtocolByName(String name) {
        return (ApplicationProtocol) findFirst(ApplicationProtocol.class, "name", name);
    }

    public Collection findAppProtocolByOperationType(int operationTypeId) {
        return findAll(ApplicationProtocolOperation.class, "operationTypeId", new Integer(operationTypeId));
    }

    public Collection findCompatibleAppProtocolByHostProtocol(int hostAppProtocolId) {
        // The property name ends in a capital ID. It must be written exactly so for the criterion
        // to name the entity's property.
        return findAll(CompatibleAppProtocol.class, "hostAppProtocolID", new Integer(hostAppProtocolId));
    }

    public Collection findCompatibleAppProtocolByClientProtocol(int clientAppProtocolId) {
        return findAll(CompatibleAppProtocol.class, "clientAppProtocolID", new Integer(clientAppProtocolId));
    }

    public UserCredentials findUserCredential(int id) {
        return (UserCredentials) find(UserCredentials.class, id);
    }

    public PasswordCredentials findPasswordCredential(int id) {
        return (PasswordCredentials) find(PasswordCredentials.class, id);
    }

    public RsaCredentials findRsaCredential(int id) {
        return (RsaCredentials) find(RsaCredentials.class, id);
    }

    public SNMPCredentials findSNMPCredential(int id) {
        return (SNMPCredentials) find(SNMPCredentials.class, id);
    }

    public Collection findUserCredentialsByProtocolEndPointId(int protocolEndPointId) {
        return findAll(UserCredentials.class, "protocolEndPointId", new Integer(protocolEndPointId));
    }

    public Collection findAllRsaCredentialsBySearchKey(String searchKey) {
        // Every RSA credential with that search key, compared as the string given.
        return findAll(RsaCredentials.class, "searchKey", searchKey);
    }

    // --- software

    public SoftwareProduct findSoftwareProduct(int id) {
        return (SoftwareProduct) find(SoftwareProduct.class, id);
    }

    public SoftwareProduct findSoftwareProductByProductId(int id) {
        // Forwards the id unchanged to findSoftwareProduct.
        return findSoftwareProduct(id);
    }

    public SoftwarePatch findSoftwarePatch(int id) {
        return (SoftwarePatch) find(SoftwarePatch.class, id);
    }

    public Collection findAllSoftwareProducts() {
        // Restricted to objectType SOFTWARE_PRODUCT, so rows of other object types read through
        // the SoftwareProduct class are left out.
        return findAll(SoftwareProduct.class, "objectType", DcmObjectType.SOFTWARE_PRODUCT);
    }

    public Collection findAllSoftwarePatches() {
        return findAll(SoftwarePatch.class, new String[0], new Object[0]);
    }

    public int createSoftwareProduct(SoftwareProduct softwareProduct) throws DataCenterException {
        return insert(softwareProduct);
    }

    public void updateSoftwareProduct(SoftwareProduct softwareProduct) throws DataCenterException {
        update(softwareProduct);
    }

    public void deleteSoftwareProduct(int id) throws DataCenterException {
        delete(SoftwareProduct.class, id);
    }

    public int createSoftwarePatch(SoftwarePatch softwarePatch) throws DataCenterException {
        return insert(softwarePatch);
    }

    public void updateSoftwarePatch(SoftwarePatch softwarePatch) throws DataCenterException {
        update(softwarePatch);
    }

    public void deleteSoftwarePatch(int id) throws DataCenterException {
        delete(SoftwarePatch.class, id);
    }

    public SoftwareProductCategory findSoftwareProductCategory(int id) {
        return (SoftwareProductCategory) find(SoftwareProductCategory.class, id);
    }

    public Collection findSoftwareProductCategoriesByParentId(int parentId) {
        // A parentId of 0 or less is put in the criteria as null instead of a number, asking for
        // categories with a null parentCategoryId.
        return findAll(SoftwareProductCategory.class, "parentCategoryId", parentId > 0 ? new Integer(parentId) : null);
    }

    public Collection findSoftwareProductsByCategoryId(int categoryId) {
        // Same objectType restriction as findAllSoftwareProducts, applied within one category.
        return findAll(SoftwareProduct.class, new String[] {"categoryId", "objectType"},
            new Object[] {new Integer(categoryId), DcmObjectType.SOFTWARE_PRODUCT});
    }

    public int createSoftwareProductCategory(SoftwareProductCategory softwareProductCategory)
        throws DataCenterException {
        return insert(softwareProductCategory);
    }

    public void updateSoftwareProductCategory(SoftwareProductCategory softwareProductCategory)
        throws DataCenterException {
        update(softwareProductCategory);
    }

    public void deleteSoftwareProductCategory(int id) throws DataCenterException {
        delete(SoftwareProductCategory.class, id);
    }

    public Collection findSoftwareEntityParametersByProductId(int productId) {
        // entryId is put in the criteria as null, asking only for parameters not bound to a stack
        // entry.
        return findAll(SoftwareEntityParameter.class, new String[] {"productId", "entryId"},
            new Object[] {new Integer(productId), null});
    }

    public void createSoftwareEntityParameter(SoftwareEntityParameter softwareEntityParameter)
        throws DataCenterException {
        insert(softwareEntityParameter);
    }

    public void updateSoftwareEntityParameter(SoftwareEntityParameter softwareEntityParameter)
        throws DataCenterException {
        update(softwareEntityParameter);
    }

    public void deleteSoftwareEntityParameter(int id) throws DataCenterException {
        delete(SoftwareEntityParameter.class, id);
    }

    public SoftwareEntityParameter findSoftwareEntityParameterByProductIdAndName(int productId, String name) {
        // Adds the name to the criteria of the previous finder and answers the first match.
        return (SoftwareEntityParameter) first(findAll(SoftwareEntityParameter.class,
            new String[] {"productId", "entryId", "name"}, new Object[] {new Integer(productId), null, name}));
    }

    public SoftwareEntityParameter findSoftwareEntityParameterByEntryIdAndName(int entryId, String name) {
        // Parameters of one stack entry, matched by name. The first match is answered.
        return (SoftwareEntityParameter) first(findAll(SoftwareEntityParameter.class, new String[] {"entryId", "name"},
            new Object[] {new Integer(entryId), name}));
    }

    public SoftwareStack findSoftwareStack(int id) {
        return (SoftwareStack) find(SoftwareStack.class, id);
    }

    public int createSoftwareStack(SoftwareStack softwareStack) throws DataCenterException {
        return insert(softwareStack);
    }

    public Collection findAllSoftwareStacks() {
        return findAll(SoftwareStack.class, new String[0], new Object[0]);
    }

    public void updateSoftwareStack(SoftwareStack softwareStack) throws DataCenterException {
        update(softwareStack);
    }

    public void deleteSoftwareStack(int id) throws DataCenterException {
        // Entries whose parentStackId is this stack are deleted first, in the same transaction.
        // Entries of other stacks that name it as a child stay.
        delete(SoftwareStack.class, id, "parentStackId", new Class[] {SoftwareStackEntry.class});
    }

    public int cloneSoftwareStack(final int stackId, final String newName) throws DataCenterException {
        return ((Integer) change(new Change() {
            Object run(Connection c) throws SQLException, DataCenterException {
                // Reading and copying share one transaction, so a failure at any entry rolls back
                // the new stack and every entry copied before it.
                SoftwareStack stack = (SoftwareStack) RowMapper.find(c, SoftwareStack.class, stackId);
                if (stack == null) {
                    throw notFound(new Integer(stackId));
                }
                // Id 0 makes the insert store a new row instead of reusing the source's id.
                stack.setId(0);
                stack.setName(newName);
                // The copy is always of declared type, whatever type the source had.
                stack.setStackType(SoftwareStackType.DECLARED.getId());
                Integer cloneId = new Integer(RowMapper.insert(c, stack));
                // Entries are read by the source's id, taken from stackId, because the loaded
                // stack now carries id 0.
                for (Iterator it = RowMapper.findAll(c, SoftwareStackEntry.class, new String[] {"parentStackId"},
                    new Object[] {new Integer(stackId)}).iterator(); it.hasNext();) {
                    SoftwareStackEntry entry = (SoftwareStackEntry) it.next();
                    // Each entry gets a new id and points to the clone. Its product or child stack
                    // reference stays, so child stacks are shared, not copied.
                    entry.setEntryId(0);
                    entry.setParentStackId(cloneId.intValue());
                    RowMapper.insert(c, entry);
                }
                return cloneId;
            }
        })).intValue();
    }

    public void updateSoftwareStackEntry(SoftwareStackEntry softwareStackEntry) throws DataCenterException {
        update(softwareStackEntry);
    }

    public Collection findSoftwareEntityParametersByEntryId(int entryId) {
        return findAll(SoftwareEntityParameter.class, "entryId", new Integer(entryId));
    }

    public SoftwareStackEntry findSoftwareStackEntry(int id) {
        return (SoftwareStackEntry) find(SoftwareStackEntry.class, id);
    }

    public Collection findStackEntriesByParentStackId(int stackId) {
        ArrayList entries = findAll(SoftwareStackEntry.class, "parentStackId", new Integer(stackId));
        // Sorted by position, so callers walk the stack in declared order. addChildStacks and
        // addProducts depend on that order.
        Collections.sort(entries, BY_POSITION);
        return entries;
    }

    public Collection findStackEntriesByProductId(int productId) {
        return findAll(SoftwareStackEntry.class, "productId", new Integer(productId));
    }

    public SoftwareStackEntry findStackEntryByParentStackIdAndProductId(int stackId, int productId) {
        return (SoftwareStackEntry) first(findAll(SoftwareStackEntry.class, new String[] {"parentStackId", "productId"},
            new Object[] {new Integer(stackId), new Integer(productId)}));
    }

    public SoftwareStackEntry findStackEntryByStackIds(int parentStackId, int childStackId)
        throws DataCenterException {
        try {
            // Parent and child must both match. The first entry that links them is answered.
            return (SoftwareStackEntry) first(findAll(SoftwareStackEntry.class,
                new String[] {"parentStackId", "childStackId"},
                new Object[] {new Integer(parentStackId), new Integer(childStackId)}));
        } catch (DataCenterSystemException e) {
            // The unchecked finder failure becomes the checked DataCenterException this method
            // declares.
            throw new DataCenterException(ErrorCode.dcmSqlException, e.getMessage(), e);
        }
    }

    public int createSoftwareStackEntry(SoftwareStackEntry softwareStackEntry) throws DataCenterException {
        return insert(softwareStackEntry);
    }

    public void deleteSoftwareStackEntry(int entryId) throws DataCenterException {
        delete(SoftwareStackEntry.class, entryId);
    }

    public Collection findChildStacksByParentStackId(int stackId, boolean recursive) throws DataCenterException {
        ArrayList stacks = new ArrayList();
        Set visited = new HashSet();
        // The start stack is in the set from the outset. Any entry naming it as a child is
        // reported as nesting, even without recursion.
        visited.add(new Integer(stackId));
        addChildStacks(stackId, recursive, stacks, visited);
        return stacks;
    }

    private void addChildStacks(int stackId, boolean recursive, Collection stacks, Set visited)
        throws DataCenterException {
        for (Iterator it = findStackEntriesByParentStackId(stackId).iterator(); it.hasNext();) {
            Integer childId = ((SoftwareStackEntry) it.next()).getChildStackId();
            // Entries that hold a product and no child stack are skipped.
            if (childId == null) {
                continue;
            }
            // The set holds the stacks on the current path, so meeting one again means a cycle.
            // Example: 1 contains 2 and 2 contains 1; the recursion from 2 meets 1 and throws
            // "Stack 1 is nested in itself".
            if (!visited.add(childId)) {
                throw new DataCenterException(ErrorCode.softwareStackError, "Stack " + childId
                    + " is nested in itself");
            }
            // A stack is listed before its own children, so the result is depth first in position
            // order. A missing stack row is added as null.
            stacks.add(findSoftwareStack(childId.intValue()));
            if (recursive) {
                addChildStacks(childId.intValue(), true, stacks, visited);
            }
            // Removing the child after its subtree lets the same stack be reached along two
            // branches. It is then listed once per branch.
            visited.remove(childId);
        }
    }

    public Collection findAllProductsByParentStackId(int stackId, boolean recursive) {
        ArrayList products = new ArrayList();
        // A fresh set records every stack whose entries have been read.
        addProducts(stackId, recursive, products, new HashSet());
        return products;
    }

    private void addProducts(int stackId, boolean recursive, Collection products, Set visited) {
        // Each stack's entries are read at most once. A cycle ends quietly, and a stack reached
        // along two branches adds its products once.
        if (!visited.add(new Integer(stackId))) {
            return;
        }
        for (Iterator it = findStackEntriesByParentStackId(stackId).iterator(); it.hasNext();) {
            SoftwareStackEntry entry = (SoftwareStackEntry) it.next();
            // An entry with a product adds that product and is not followed as a child, even when
            // it also names a child stack. Without recursion, child stacks are skipped.
            if (entry.getProductId() != null) {
                products.add(findSoftwareProduct(entry.getProductId().intValue()));
            } else if (recursive && entry.getChildStackId() != null) {
                addProducts(entry.getChildStackId().intValue(), true, products, visited);
            }
        }
    }

    public DcmObjectSoftwareStack findDcmObjectStackByDcmObjectId(int dcmObjectId) {
        // The object's stack link is the first row with that dcmObjectId, or null.
        return (DcmObjectSoftwareStack) findFirst(DcmObjectSoftwareStack.class, "dcmObjectId", new Integer(dcmObjectId));
    }

    public int createDcmObjectSoftwareStack(DcmObjectSoftwareStack dcmObjectSoftwareStack) throws DataCenterException {
        return insert(dcmObjectSoftwareStack);
    }

    public SoftwareAssociation findSoftwareAssocByProductAndManagedSystemId(int productId, int managedSystemId) {
        // Product and system must both match. The first association is answered.
        return (SoftwareAssociation) first(findAll(SoftwareAssociation.class,
            new String[] {"productId", "managedSystemId"},
            new Object[] {new Integer(productId), new Integer(managedSystemId)}));
    }

    public Collection findSoftwareAssocByProductId(int productId) {
        return findAll(SoftwareAssociation.class, "productId", new Integer(productId));
    }

    public Collection findSoftwareAssocByManagedSystemId(int managedSystemId) {
        return findAll(SoftwareAssociation.class, "managedSystemId", new Integer(managedSystemId));
    }

    public void createSoftwareAssociation(SoftwareAssociation softwareAssociation) throws DataCenterException {
        insert(softwareAssociation);
    }

    /**
     * Replaces the association of the same product and system.
     */
    public void updateSoftwareAssociation(final SoftwareAssociation softwareAssociation) throws DataCenterException {
        change(new Change() {
            Object run(Connection c) throws SQLException, DataCenterException {
                String[] key = new String[] {"productId", "managedSystemId"};
                Object[] values = new Object[] {new Integer(softwareAssociation.getProductId()),
                    new Integer(softwareAssociation.getManagedSystemId())};
                // No row of the pair is an error. For example, product 12 on system 34 gives
                // objectNotFound with message 12/34, so this method never creates an association.
                if (RowMapper.delete(c, SoftwareAssociation.class, key, values) == 0) {
                    throw new DataCenterException(ErrorCode.objectNotFound, values[0] + "/" + values[1]);
                }
                // The entity is inserted in place of the rows just removed, in the same
                // transaction.
                return new Integer(RowMapper.insert(c, softwareAssociation));
            }
        });
    }

    public void deleteSoftwareAssociation(int productId, int managedSystemId) throws DataCenterException {
        // Throws objectNotFound with the product id when nothing matches the pair.
        delete(SoftwareAssociation.class, new String[] {"productId", "managedSystemId"},
            new Object[] {new Integer(productId), new Integer(managedSystemId)});
    }

    // --- resources handed out by the EJB layer: locks, spare pool servers, IP addresses, credentials

    /**
     * Checks and sets the lock in one step for every caller of this JVM.
     */
    public boolean lockDcmObject(final int id, final long lockKey, final Timestamp lockedUntil)
        throws DataCenterException {
        // The monitor makes each call's read and write one step against other lockDcmObject and
        // unlockDcmObject calls in this JVM. Other writers of the same rows are not held back by
        // it.
        synchronized (LOCKS) {
            return ((Boolean) change(new Change() {
                Object run(Connection c) throws SQLException, DataCenterException {
                    DcmObject object = (DcmObject) RowMapper.find(c, DcmObject.class, id);
                    if (object == null) {
                        throw notFound(new Integer(id));
                    }
                    // A lock is held while lockedUntil lies in the future. One set 60 seconds
                    // ahead refuses the call. One that passed 1 ms ago is overwritten whatever key
                    // it had.
                    if (object.getLockedUntil() != null && object.getLockedUntil().getTime() > System.currentTimeMillis()) {
                        return Boolean.FALSE;
                    }
                    // The new time and key are stored together so unlockDcmObject can check the
                    // key later.
                    object.setLockedUntil(lockedUntil);
                    object.setLockKey(new Long(lockKey));
                    RowMapper.update(c, object);
                    return Boolean.TRUE;
                }
            })).booleanValue();
        }
    }

    public boolean unlockDcmObject(final int id, final long lockKey) throws DataCenterException {
        synchronized (LOCKS) {
            return ((Boolean) change(new Change() {
                Object run(Connection c) throws SQLException, DataCenterException {
                    DcmObject object = (DcmObject) RowMapper.find(c, DcmObject.class, id);
                    if (object == null) {
                        throw notFound(new Integer(id));
                    }
                    // Only the matching key releases. The time is not checked, so a holder may
                    // release an expired lock as long as no one else has taken it over.
                    if (object.getLockedUntil() == null || !new Long(lockKey).equals(object.getLockKey())) {
                        return Boolean.FALSE;
                    }
                    // Clearing both fields frees the object for the next lockDcmObject.
                    object.setLockedUntil(null);
                    object.setLockKey(null);
                    RowMapper.update(c, object);
                    return Boolean.TRUE;
                }
            })).booleanValue();
        }
    }

    public Collection findServersByPoolId(int poolId) {
        // Servers in a pool are those owned by the pool with owner type SPARE_POOL, as
        // setServerOwner stores them.
        return findAll(Server.class, new String[] {"ownerId", "ownerTypeId"},
            new Object[] {new Integer(poolId), new Integer(DcmObjectType.SPARE_POOL.getId())});
    }

    public Collection findNetworkInterfacesBySubnetworkId(int subnetworkId) {
        // Interfaces are matched by subnetworkId. findVlanLinksBySourceId uses this finder to find
        // routers.
        return findAll(NetworkInterface.class, "subnetworkId", new Integer(subnetworkId));
    }

    public int createUserCredentials(UserCredentials userCredentials) throws DataCenterException {
        return insert(userCredentials);
    }

    public void updateUserCredentials(UserCredentials userCredentials) throws DataCenterException {
        update(userCredentials);
    }

    /**
     * Deletes the credentials from the table of their kind too.
     */
    public void deleteUserCredentials(final int id) throws DataCenterException {
        change(new Change() {
            Object run(Connection c) throws SQLException, DataCenterException {
                // && stops at the first class whose delete reports a row. Password, RSA and SNMP
                // credentials are tried before the base class. It throws only when all four report
                // none.
                if (!RowMapper.delete(c, PasswordCredentials.class, id) && !RowMapper.delete(c, RsaCredentials.class, id)
                    && !RowMapper.delete(c, SNMPCredentials.class, id) && !RowMapper.delete(c, UserCredentials.class, id)) {
                    throw notFound(new Integer(id));
                }
                return null;
            }
        });
    }

    // --- licenses and recommendations

    public LicenseBroker findLicenseBroker(Integer id) {
        // The id is unboxed, so a null id throws NullPointerException before any query.
        return (LicenseBroker) find(LicenseBroker.class, id.intValue());
    }

    public int createLicenseBroker(LicenseBroker licenseBroker) throws DataCenterException {
        return insert(licenseBroker);
    }

    public void deleteLicenseBroker(Integer id) throws DataCenterException {
        delete(LicenseBroker.class, id.intValue());
    }

    public Collection findLicenseAllocationsByLicensePoolId(Integer licensePoolId) {
        ArrayList allocated = new ArrayList();
        for (Iterator it = findAll(LicenseKey.class, "licensePoolId", licensePoolId).iterator(); it.hasNext();) {
            LicenseKey key = (LicenseKey) it.next();
            // A key bound to a system counts as allocated. findFreeLicenseKeysByLicensePoolId asks
            // for the keys with no system.
            if (key.getManagedSystemId() != null) {
                allocated.add(key);
            }
        }
        return allocated;
    }

    public void updateLicenseKey(LicenseKey licenseKey) throws DataCenterException {
        update(licenseKey);
    }

    public LicensePool findLicensePool(int id) {
        return (LicensePool) find(LicensePool.class, id);
    }

    public Collection findAllLicensePools() {
        return findAll(LicensePool.class, new String[0], new Object[0]);
    }

    public int createLicensePool(LicensePool licensePool) throws DataCenterException {
        return insert(licensePool);
    }

    public void updateLicensePool(LicensePool licensePool) throws DataCenterException {
        update(licensePool);
    }

    public void deleteLicensePool(int id) throws DataCenterException {
        // The pool's keys are deleted first, in the same transaction. A missing pool rolls those
        // deletions back.
        delete(LicensePool.class, id, "licensePoolId", new Class[] {LicenseKey.class});
    }

    public LicenseKey findLicenseKey(int id) {
        return (LicenseKey) find(LicenseKey.class, id);
    }

    public Collection findLicenseKeysByLicensePoolId(int licensePoolId) {
        return findAll(LicenseKey.class, "licensePoolId", new Integer(licensePoolId));
    }

    public int createLicenseKey(LicenseKey licenseKey) throws DataCenterException {
        return insert(licenseKey);
    }

    public void deleteLicenseKey(int id) throws DataCenterException {
        delete(LicenseKey.class, id);
    }

    public Collection findFreeLicenseKeysByLicensePoolId(int licensePoolId) {
        // A null managedSystemId in the criteria asks for keys not bound to any system.
        return findAll(LicenseKey.class, new String[] {"licensePoolId", "managedSystemId"},
            new Object[] {new Integer(licensePoolId), null});
    }

    public Collection findLicenseKeysByProductAndManagedSystemId(int productId, int managedSystemId) {
        // Product and system must both match. Several keys may come back.
        return findAll(LicenseKey.class, new String[] {"softwareProductId", "managedSystemId"},
            new Object[] {new Integer(productId), new Integer(managedSystemId)});
    }

    public Recommendation findRecommendation(int id) {
        return (Recommendation) find(Recommendation.class, id);
    }

    public Collection findRecommendationsByClusterIdAndStatus(int clusterId, int statusId) {
        return findAll(Recommendation.class, new String[] {"clusterId", "statusId"},
            new Object[] {new Integer(clusterId), new Integer(statusId)});
    }

    public Collection findRecommendationsByServerIdAndType(int serverId, int recommendationTypeId) {
        return findAll(Recommendation.class, new String[] {"serverId", "recommendationTypeId"},
            new Object[] {new Integer(serverId), new Integer(recommendationTypeId)});
    }

    public Collection findInProgressRecommendationsByPeriod(Date start, Date end) {
        // A real status and null ids: every recommendation of that status made in the period.
        return findRecommendations(Recommendation.IN_PROGRESS, false, null, start, end);
    }

    public Collection findPendingRecommendationsByPeriod(Date start, Date end) {
        return findRecommendations(Recommendation.PENDING, false, null, start, end);
    }

    public Collection findCancelledRecommendationsByPeriod(Date start, Date end) {
        return findRecommendations(Recommendation.CANCELLED, false, null, start, end);
    }

    public Collection findDeployedRecommendationsByPeriod(Date start, Date end) {
        return findRecommendations(Recommendation.DEPLOYED, false, null, start, end);
    }

    public Collection findDeployedWithFailureRecommendationsByPeriod(Date start, Date end) {
        return findRecommendations(Recommendation.DEPLOYED_WITH_FAILURE, false, null, start, end);
    }

    public Collection findObsoleteRecommendationsByPeriod(Date start, Date end) {
        return findRecommendations(Recommendation.OBSOLETE, false, null, start, end);
    }

    public Collection findAllRecommendationsByPeriod(Date start, Date end) {
        // Status 0 reads every recommendation regardless of status.
        return findRecommendations(0, false, null, start, end);
    }

    public Collection findInProgressRecommendationsByServerAndPeriod(int id, Date start, Date end) {
        // byServer true: the given id is compared with each recommendation's server id.
        return findRecommendations(Recommendation.IN_PROGRESS, true, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findPendingRecommendationsByServerAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.PENDING, true, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findCanceledRecommendationsByServerAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.CANCELLED, true, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findDeployedRecommendationsByServerAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.DEPLOYED, true, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findDeployedWithFailureRecommendationsByServerAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.DEPLOYED_WITH_FAILURE, true, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findObsoleteRecommendationsByServerAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.OBSOLETE, true, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findAllRecommendationsByServerAndPeriod(int id, Date start, Date end) {
        return findRecommendations(0, true, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findInProgressRecommendationsByClusterAndPeriod(int id, Date start, Date end) {
        // byServer false: the given id is compared with each recommendation's cluster id.
        return findRecommendations(Recommendation.IN_PROGRESS, false, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findPendingRecommendationsByClusterAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.PENDING, false, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findCanceledRecommendationsByClusterAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.CANCELLED, false, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findDeployedRecommendationsByClusterAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.DEPLOYED, false, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findDeployedWithFailureRecommendationsByClusterAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.DEPLOYED_WITH_FAILURE, false, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findObsoleteRecommendationsByClusterAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.OBSOLETE, false, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findAllRecommendationsByClusterAndPeriod(int id, Date start, Date end) {
        return findRecommendations(0, false, Collections.singleton(new Integer(id)), start, end);
    }

    public Collection findInProgressRecommendationsByPoolAndPeriod(int id, Date start, Date end) {
        // The ids are those of the clusters with that poolId. A pool without clusters gives an
        // empty set, so nothing matches, unlike null, which matches all.
        return findRecommendations(Recommendation.IN_PROGRESS, false, clusterIds(findAll(Cluster.class, "poolId", new Integer(id))), start, end);
    }

    public Collection findPendingRecommendationsByPoolAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.PENDING, false, clusterIds(findAll(Cluster.class, "poolId", new Integer(id))), start, end);
    }

    public Collection findCanceledRecommendationsByPoolAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.CANCELLED, false, clusterIds(findAll(Cluster.class, "poolId", new Integer(id))), start, end);
    }

    public Collection findDeployedRecommendationsByPoolAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.DEPLOYED, false, clusterIds(findAll(Cluster.class, "poolId", new Integer(id))), start, end);
    }

    public Collection findDeployedWithFailureRecommendationsByPoolAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.DEPLOYED_WITH_FAILURE, false, clusterIds(findAll(Cluster.class, "poolId", new Integer(id))), start, end);
    }

    public Collection findObsoleteRecommendationsByPoolAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.OBSOLETE, false, clusterIds(findAll(Cluster.class, "poolId", new Integer(id))), start, end);
    }

    public Collection findAllRecommendationsByPoolAndPeriod(int id, Date start, Date end) {
        return findRecommendations(0, false, clusterIds(findAll(Cluster.class, "poolId", new Integer(id))), start, end);
    }

    public Collection findInProgressRecommendationsByApplicationAndPeriod(int id, Date start, Date end) {
        // The ids are those of the application's clusters. An application without clusters gives
        // no recommendations.
        return findRecommendations(Recommendation.IN_PROGRESS, false, clusterIds(findClustersByApplicationId(id)), start, end);
    }

    public Collection findPendingRecommendationsByApplicationAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.PENDING, false, clusterIds(findClustersByApplicationId(id)), start, end);
    }

    public Collection findCanceledRecommendationsByApplicationAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.CANCELLED, false, clusterIds(findClustersByApplicationId(id)), start, end);
    }

    public Collection findDeployedRecommendationsByApplicationAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.DEPLOYED, false, clusterIds(findClustersByApplicationId(id)), start, end);
    }

    public Collection findDeployedWithFailureRecommendationsByApplicationAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.DEPLOYED_WITH_FAILURE, false, clusterIds(findClustersByApplicationId(id)), start, end);
    }

    public Collection findObsoleteRecommendationsByApplicationAndPeriod(int id, Date start, Date end) {
        return findRecommendations(Recommendation.OBSOLETE, false, clusterIds(findClustersByApplicationId(id)), start, end);
    }

    public Collection findAllRecommendationsByApplicationAndPeriod(int id, Date start, Date end) {
        return findRecommendations(0, false, clusterIds(findClustersByApplicationId(id)), start, end);
    }

    /**
     * @param statusId the status of the recommendations, 0 for all
     * @param byServer whether the ids are those of the recommendations' servers (else of their clusters)
     * @param ids the ids of their servers or clusters, null for all
     * @return the recommendations made in the period
     */
    private static Collection findRecommendations(int statusId, boolean byServer, Collection ids, Date start, Date end) {
        ArrayList found = new ArrayList();
        // The status filter runs in the query. The id and period filters run in memory over every
        // row read.
        Iterator it = (statusId == 0 ? findAll(Recommendation.class, new String[0], new Object[0])
            : findAll(Recommendation.class, "statusId", new Integer(statusId))).iterator();
        while (it.hasNext()) {
            Recommendation recommendation = (Recommendation) it.next();
            // The server id is used as the object the entity gives, while the cluster id is boxed.
            // Both compare with the Integer members of ids by value.
            Object id = byServer ? recommendation.getServerId() : new Integer(recommendation.getClusterId());
            Timestamp created = recommendation.getCreationTime();
            // Both ends of the period are included. A creation time equal to end matches, one 1 ms
            // later does not, and a recommendation without a creation time never matches.
            if ((ids == null || ids.contains(id)) && created != null && !created.before(start) && !created.after(end)) {
                found.add(recommendation);
            }
        }
        return found;
    }

    private static Collection clusterIds(Collection clusters) {
        Set ids = new HashSet();
        for (Iterator it = clusters.iterator(); it.hasNext();) {
            // getIntegerId gives the boxed id, so contains works against the Integer built in
            // findRecommendations. The set also drops repeated clusters.
            ids.add(((Cluster) it.next()).getIntegerId());
        }
        return ids;
    }

    public int createRecommendation(Recommendation recommendation) throws DataCenterException {
        return insert(recommendation);
    }

    public void updateRecommendation(Recommendation recommendation) throws DataCenterException {
        update(recommendation);
    }

    public void createRecommendationRequest(int recommendationId, int requestId) throws DataCenterException {
        // The pair is stored as a new link row, and its id is not returned.
        insert(new RecommendationRequest(recommendationId, requestId));
    }

    // --- network objects recorded by the console and by the EJBs of logical device operations

    public Collection findPortsBySwitchId(int switchId) {
        // findPorts fills each port's NIC id. Free ports and NIC rows that hold a port of this
        // switch are both answered.
        return findPorts(new String[] {"systemId"}, new Object[] {new Integer(switchId)});
    }

    private static ArrayList findPorts(String[] properties, Object[] values) {
        // withNic changes the entities in place, so the list returned is the same one findAll
        // built.
        ArrayList ports = findAll(SwitchPort.class, properties, values);
        for (Iterator it = ports.iterator(); it.hasNext();) {
            withNic((SwitchPort) it.next());
        }
        return ports;
    }

    public int createVlan(Vlan vlan) throws DataCenterException {
        return insert(vlan);
    }

    public void deleteVlan(int id) throws DataCenterException {
        delete(Vlan.class, id);
    }

    public int createVirtualIp(VirtualIp virtualIp) throws DataCenterException {
        return insert(virtualIp);
    }

    public void deleteVirtualIp(int id) throws DataCenterException {
        // The VIP's real IPs, matched by vipId, are deleted first in the same transaction.
        delete(VirtualIp.class, id, "vipId", new Class[] {RealIp.class});
    }

    public int createRealIp(RealIp realIp) throws DataCenterException {
        return insert(realIp);
    }

    public void deleteRealIp(int id) throws DataCenterException {
        delete(RealIp.class, id);
    }

    public int createRoute(Route route) throws DataCenterException {
        return insert(route);
    }

    public Subnetwork findSubnetwork(String ipaddress, String netmask) {
        // Address and netmask must match as the strings given. The first match is answered.
        return (Subnetwork) first(findAll(Subnetwork.class, new String[] {"ipaddress", "netmask"},
            new Object[] {ipaddress, netmask}));
    }

    public void createAclMapping(AclNetworkInterface aclNetworkInterface) throws DataCenterException {
        insert(aclNetworkInterface);
    }

    public int createProtocolEndPoint(ProtocolEndPoint protocolEndPoint) throws DataCenterException {
        return insert(protocolEndPoint);
    }

    public void deleteProtocolEndPoint(int id) throws DataCenterException {
        delete(ProtocolEndPoint.class, id);
    }

    // --- the console's forms: customers, applications, clusters, spare pools, servers

    public int createCustomer(Customer customer) throws DataCenterException {
        return insert(customer);
    }

    public void updateCustomer(Customer customer) throws DataCenterException {
        update(customer);
    }

    public void deleteCustomer(int id) throws DataCenterException {
        delete(Customer.class, id);
    }

    public int createApplication(Application application) throws DataCenterException {
        return insert(application);
    }

    public void updateApplication(Application application) throws DataCenterException {
        update(application);
    }

    public void deleteApplication(int id) throws DataCenterException {
        // The application's service level objectives are deleted with it, in one transaction.
        delete(Application.class, id, "applicationId", new Class[] {ServiceLevelObjective.class});
    }

    public Collection findExternalSLOsByApplicationId(int applicationId) {
        // Each objective takes the name of its type. Types are read once and scanned for every
        // objective.
        Collection objectives = findAll(ServiceLevelObjective.class, "applicationId", new Integer(applicationId));
        Collection types = findExternalSLOTypes();
        for (Iterator it = objectives.iterator(); it.hasNext();) {
            ServiceLevelObjective objective = (ServiceLevelObjective) it.next();
            for (Iterator t = types.iterator(); t.hasNext();) {
                ServiceLevelObjectiveType type = (ServiceLevelObjectiveType) t.next();
                // Ids are compared as ints. An objective whose type is missing keeps the name it
                // was read with.
                if (type.getId() == objective.getTypeId()) {
                    objective.setName(type.getName());
                }
            }
        }
        return objectives;
    }

    public Collection findExternalSLOTypes() {
        return findAll(ServiceLevelObjectiveType.class, new String[0], new Object[0]);
    }

    public void storeExternalSLO(int applicationId, int sloTypeId, double value) throws DataCenterException {
        // The objective is built before the transaction. Delete and insert then commit together,
        // so an application keeps one value per SLO type.
        final ServiceLevelObjective objective = new ServiceLevelObjective();
        objective.setApplicationId(applicationId);
        objective.setTypeId(sloTypeId);
        objective.setValue(value);
        change(new Change() {
            Object run(Connection c) throws SQLException {
                RowMapper.delete(c, ServiceLevelObjective.class, new String[] {"applicationId", "typeId"},
                    new Object[] {new Integer(objective.getApplicationId()), new Integer(objective.getTypeId())});
                return new Integer(RowMapper.insert(c, objective));
            }
        });
    }

    public Collection findAllVlans() {
        return findAll(Vlan.class, new String[0], new Object[0]);
    }

    public int createCluster(Cluster cluster) throws DataCenterException {
        return insert(cluster);
    }

    public void updateCluster(Cluster cluster) throws DataCenterException {
        update(cluster);
    }

    public void deleteCluster(int id) throws DataCenterException {
        // Only the cluster's row is deleted. Servers or virtual IPs that name it stay.
        delete(Cluster.class, id);
    }

    public void updateVirtualIp(VirtualIp virtualIp) throws DataCenterException {
        update(virtualIp);
    }

    public int createSparePool(SparePool sparePool) throws DataCenterException {
        return insert(sparePool);
    }

    public void updateSparePool(SparePool sparePool) throws DataCenterException {
        update(sparePool);
    }

    public void deleteSparePool(int id) throws DataCenterException {
        delete(SparePool.class, id);
    }

    public int createServer(Server server) throws DataCenterException {
        return insert(server);
    }

    public void deleteServer(int id) throws DataCenterException {
        // Only the server's row is deleted, unlike deleteApplication, which removes children too.
        delete(Server.class, id);
    }

    public void deleteRouter(int id) throws DataCenterException {
        delete(Router.class, id);
    }

    // --- the console's network forms

    public void createSwitchFabric(SwitchFabric switchFabric) throws DataCenterException {
        insert(switchFabric);
    }

    public void updateSwitchFabric(SwitchFabric switchFabric) throws DataCenterException {
        update(switchFabric);
    }

    public void deleteSwitchFabric(int id) throws DataCenterException {
        delete(SwitchFabric.class, id);
    }

    public int createSwitch(Switch aSwitch) throws DataCenterException {
        return insert(aSwitch);
    }

    public void updateSwitch(Switch aSwitch) throws DataCenterException {
        update(aSwitch);
    }

    public void deleteSwitch(final int id) throws DataCenterException {
        // The ports are read on their own connection before the transaction starts.
        final Collection ports = findPortsBySwitchId(id);
        change(new Change() {
            Object run(Connection c) throws SQLException, DataCenterException {
                // Each port is handled as removePort decides: free ports are deleted, and NIC rows
                // are cleared.
                for (Iterator it = ports.iterator(); it.hasNext();) {
                    removePort(c, (SwitchPort) it.next());
                }
                // A missing switch throws and rolls back the port removals above.
                if (!RowMapper.delete(c, Switch.class, id)) {
                    throw notFound(new Integer(id));
                }
                return null;
            }
        });
    }

    public void createSwitchPort(final SwitchPort switchPort) throws DataCenterException {
        change(new Change() {
            Object run(Connection c) throws SQLException, DataCenterException {
                // addPort decides between a free port row and the NIC's row from the port's NIC
                // id.
                addPort(c, switchPort);
                return null;
            }
        });
    }

    public void updateSwitchPort(final SwitchPort switchPort) throws DataCenterException {
        // findSwitchPort fills the stored NIC id. A cleared or missing port throws objectNotFound
        // with the port's id.
        final SwitchPort stored = findSwitchPort(switchPort.getId());
        if (stored == null) {
            throw notFound(switchPort.getIntegerId());
        }
        Integer nicId = switchPort.getNicId();
        // When the NIC is unchanged (both null, or equal), a plain update writes the port's row.
        if (nicId == null ? stored.getNicId() == null : nicId.equals(stored.getNicId())) {
            update(switchPort);
            return;
        }
        change(new Change() {
            Object run(Connection c) throws SQLException, DataCenterException {
                // A changed NIC moves the port in one transaction. Example: a free port given NIC
                // 42 has its row deleted, and its fields are written into row 42.
                removePort(c, stored);
                addPort(c, switchPort);
                return null;
            }
        });
    }

    public void deleteSwitchPort(final int id) throws DataCenterException {
        // Same check as in updateSwitchPort: a cleared or missing port throws before any change.
        final SwitchPort stored = findSwitchPort(id);
        if (stored == null) {
            throw notFound(new Integer(id));
        }
        change(new Change() {
            Object run(Connection c) throws SQLException {
                removePort(c, stored);
                return null;
            }
        });
    }

    /**
     * Writes the port into its NIC's row, or adds it as a free port.
     */
    private static void addPort(Connection c, SwitchPort port) throws SQLException, DataCenterException {
        if (port.getNicId() == null) {
            // A free port gets its own dcm_object row of type SWITCH_PORT.
            port.setObjectType(DcmObjectType.SWITCH_PORT);
            // No NIC system id is what withNic later reads as a free port.
            port.setNicSystemId(null);
            // Example: module A and port 3 give the name A/3. Without a module the name is just 3.
            port.setName((port.getModuleName() == null ? "" : port.getModuleName() + "/") + port.getPortNumber());
            // -1 makes the insert store a new row rather than reuse the port's id.
            port.setId(-1);
            RowMapper.insert(c, port);
            return;
        }
        SwitchPort row = (SwitchPort) RowMapper.find(c, SwitchPort.class, port.getNicId().intValue());
        // With a NIC, the port lives on the NIC's row. That row must exist and carry a NIC system
        // id, else objectNotFound is raised with the NIC id.
        if (row == null || row.getNicSystemId() == null) {
            throw notFound(port.getNicId());
        }
        // Only the port fields are copied onto the row. Its NIC fields stay as stored.
        row.setSystemId(port.getSystemId());
        row.setModuleName(port.getModuleName());
        row.setPortNumber(port.getPortNumber());
        row.setVlanId(port.getVlanId());
        row.setLayer1InterfaceType(port.getLayer1InterfaceType());
        row.setEnabled(port.isEnabled());
        RowMapper.update(c, row);
    }

    /**
     * Deletes a free port, or clears the port of a NIC's row.
     */
    private static void removePort(Connection c, SwitchPort port) throws SQLException {
        if (port.getNicId() == null) {
            // A free port is its own row and is deleted. The boolean answer is not checked.
            RowMapper.delete(c, SwitchPort.class, port.getId());
            return;
        }
        // A NIC's row is kept and its port fields are reset. System id 0 then makes findSwitchPort
        // treat it as no port.
        SwitchPort row = (SwitchPort) RowMapper.find(c, SwitchPort.class, port.getId());
        row.setSystemId(0);
        row.setModuleName(null);
        row.setPortNumber(0);
        row.setVlanId(null);
        row.setEnabled(false);
        RowMapper.update(c, row);
    }

    public SwitchPort findBySwitchAndModuleAndPort(int switchId, String module, int port) {
        // Switch, module and port number are matched together, and the first port found is
        // answered.
        return (SwitchPort) first(findPorts(new String[] {"systemId", "moduleName", "portNumber"},
            new Object[] {new Integer(switchId), module, new Integer(port)}));
    }

    public SwitchPort findBySwitchAndPort(int switchId, int port) {
        // Passes null as the module for ports without one.
        return findBySwitchAndModuleAndPort(switchId, null, port);
    }

    public void updateVlan(Vlan vlan) throws DataCenterException {
        update(vlan);
    }

    public void createSubnetwork(Subnetwork subnetwork) throws DataCenterException {
        insert(subnetwork);
    }

    public void updateSubnetwork(Subnetwork subnetwork) throws DataCenterException {
        update(subnetwork);
    }

    public void deleteSubnetwork(int id) throws DataCenterException {
        // The subnetwork's IP address ranges are deleted first, in the same transaction.
        delete(Subnetwork.class, id, "subnetworkId", new Class[] {IpaddressRange.class});
    }

    public IpaddressRange findIpaddressRange(int id) {
        return (IpaddressRange) find(IpaddressRange.class, id);
    }

    public Collection findIpaddressRangesBySubnetworkId(int subnetworkId) {
        return findAll(IpaddressRange.class, "subnetworkId", new Integer(subnetworkId));
    }

    public void persistIpaddressRange(IpaddressRange range) throws DataCenterException {
        // -1 marks a range not yet stored. Any other id is updated and must exist.
        if (range.getId() == -1) {
            insert(range);
        } else {
            update(range);
        }
    }

    public void deleteIpaddressRange(int id) throws DataCenterException {
        delete(IpaddressRange.class, id);
    }

    // --- NICs, network interfaces and routes of the console

    public int createNic(Nic nic) throws DataCenterException {
        return insert(nic);
    }

    public void updateNic(Nic nic) throws DataCenterException {
        update(nic);
    }

    public void deleteNic(int id) throws DataCenterException {
        delete(Nic.class, id);
    }

    public void updateNetworkInterface(NetworkInterface networkInterface) throws DataCenterException {
        update(networkInterface);
    }

    public AclNetworkInterface findAclMappingByInterfaceId(int networkInterfaceId) {
        return findAclByNetworkInterface(networkInterfaceId);
    }

    public void deleteAclMapping(int aclId, int networkInterfaceId) throws DataCenterException {
        deleteAclInterface(aclId, networkInterfaceId);
    }

    public void updateRoute(Route route) throws DataCenterException {
        update(route);
    }

    // --- the routing information of an IP system in the console

    public void createRoutingInfo(RoutingInfo routingInfo) throws DataCenterException {
        insert(routingInfo);
    }

    public void updateRoutingInfo(RoutingInfo routingInfo) throws DataCenterException {
        update(routingInfo);
    }

    public void deleteRoutingInfo(int id) throws DataCenterException {
        delete(RoutingInfo.class, id);
    }

    public DcmObject findSubnetworkByIPAddress(String ipAddressSpace, String ipaddress) {
        // Collects the ids of subnetworks whose address space has the given name, bound as the one
        // parameter.
        Collection ids = ids("SELECT s.subnet_id FROM subnetwork s, address_space a"
            + " WHERE s.address_space_id = a.address_space_id AND a.name = ?", ipAddressSpace);
        for (Iterator it = ids.iterator(); it.hasNext();) {
            Subnetwork subnetwork = findSubnetwork(((Integer) it.next()).intValue());
            // Subnetworks lacking an address or netmask are skipped. One matches when
            // IPAddressHelper.getBroadcastIP answers the same for the given address and for the
            // subnetwork's address under its netmask. The first match in query order wins.
            if (subnetwork != null && subnetwork.getIpaddress() != null && subnetwork.getNetmask() != null
                && IPAddressHelper.getBroadcastIP(ipaddress, subnetwork.getNetmask()).equals(
                IPAddressHelper.getBroadcastIP(subnetwork.getIpaddress(), subnetwork.getNetmask()))) {
                return subnetwork;
            }
        }
        return null;
    }

    // --- load balancers and virtual IPs of the console

    public int createLoadBalancer(LoadBalancer loadBalancer) throws DataCenterException {
        return insert(loadBalancer);
    }

    public void updateLoadBalancer(LoadBalancer loadBalancer) throws DataCenterException {
        update(loadBalancer);
    }

    public void deleteLoadBalancer(int id) throws DataCenterException {
        delete(LoadBalancer.class, id);
    }

    public Collection findVirtualIpsByLoadBalancerId(int loadBalancerId) {
        return findAll(VirtualIp.class, "loadBalancerId", new Integer(loadBalancerId));
    }

    /**
     * @return the real IP as an object of its id, which the load balancer's
     *         operations take, or null
     */
    public DcmObject findRealIpByVirtualIpAndNetworkInterface(int virtualIpId, Integer networkInterfaceId)
        throws DataCenterException {
        // networkInterfaceId may be null and is then put in the criteria as null.
        RealIp realIp = (RealIp) first(findAll(RealIp.class, new String[] {"vipId", "ifaceId"},
            new Object[] {new Integer(virtualIpId), networkInterfaceId}));
        if (realIp == null) {
            return null;
        }
        // Only the id is set on the returned object. It carries no other field of the real IP.
        DcmObject object = new DcmObject();
        object.setId(realIp.getId());
        return object;
    }

    // --- access control lists of the console

    public Collection findAllAcls() {
        // Restricted to objectType ACL.
        return findAll(Acl.class, "objectType", DcmObjectType.ACL);
    }

    public void updateAcl(Acl acl) throws DataCenterException {
        update(acl);
    }

    public void deleteAcl(int id) throws DataCenterException {
        // The ACL's access rules and interface mappings are deleted first, in the same
        // transaction.
        delete(Acl.class, id, "aclId", new Class[] {AccessRule.class, AclNetworkInterface.class});
    }

    public AccessRule findAccessRule(int id) {
        return (AccessRule) find(AccessRule.class, id);
    }

    public Collection findAccessRulesByAclId(int aclId) {
        return findAclRules(aclId);
    }

    public void updateAccessRule(AccessRule accessRule) throws DataCenterException {
        update(accessRule);
    }

    public void deleteAccessRule(int id) throws DataCenterException {
        delete(AccessRule.class, id);
    }

    public Collection findAclMappingsByAclId(int aclId) {
        return findAclInterface(aclId);
    }

    // --- service access points of the console

    public Collection findProtocolEndPointsByTypeAndSystemId(int protocolTypeId, Integer systemId) {
        // systemId may be null and is then put in the criteria as null.
        return findAll(ProtocolEndPoint.class, new String[] {"protocolTypeId", "managedSystemId"},
            new Object[] {new Integer(protocolTypeId), systemId});
    }

    public void updateDefaultProtocolEndPoint(DefaultProtocolEndPoint defaultProtocolEndPoint)
        throws DataCenterException {
        // An update is a replace: the device's default for the operation type is deleted and
        // inserted anew.
        createDefaultProtocolEndPoint(defaultProtocolEndPoint);
    }

    public void deleteDefaultProtocolEndPoint(int deviceId, int operationTypeId) throws DataCenterException {
        // Throws objectNotFound with the device id when there is no such default.
        delete(DefaultProtocolEndPoint.class, new String[] {"managedSystemId", "operationTypeId"},
            new Object[] {new Integer(deviceId), new Integer(operationTypeId)});
    }

    // --- the console's device forms: device models and their categories, blade admin servers, boot and terminal
    // servers, power units and their outlets, interface cards and their ports

    public int createDeviceModel(DeviceModel deviceModel) throws DataCenterException {
        return insert(deviceModel);
    }

    public void updateDeviceModel(DeviceModel deviceModel) throws DataCenterException {
        update(deviceModel);
    }

    public void deleteDeviceModel(int id) throws DataCenterException {
        delete(DeviceModel.class, id);
    }

    public Collection findDcmObjectByDeviceModelId(int deviceModelId) {
        ArrayList objects = new ArrayList();
        // Plain SQL reads the ids by device_model_id. Each object is then loaded on its own
        // connection, and a missing one is added as null.
        Collection ids = ids("SELECT id FROM dcm_object WHERE device_model_id = ?", new Integer(deviceModelId));
        for (Iterator it = ids.iterator(); it.hasNext();) {
            objects.add(findDcmObject(((Integer) it.next()).intValue()));
        }
        return objects;
    }

    public Collection findAllDeviceModelCategories() {
        return findAll(DeviceModelCategory.class, new String[0], new Object[0]);
    }

    public DeviceModelCategory findDeviceModelCategory(int id) {
        return (DeviceModelCategory) find(DeviceModelCategory.class, id);
    }

    public Collection findDeviceModelCategoriesByParentId(int parentId) {
        // Subcategories are matched by parentCategoryId as given. Unlike the software categories,
        // 0 is not turned into null.
        return findAll(DeviceModelCategory.class, "parentCategoryId", new Integer(parentId));
    }

    public Collection findDeviceModelsByCategoryId(int categoryId) {
        return findAll(DeviceModel.class, "categoryId", new Integer(categoryId));
    }

    public void createDeviceModelCategory(DeviceModelCategory category) throws DataCenterException {
        insert(category);
    }

    public void updateDeviceModelCategory(DeviceModelCategory category) throws DataCenterException {
        update(category);
    }

    public void deleteDeviceModelCategory(int id) throws DataCenterException {
        delete(DeviceModelCategory.class, id);
    }

    public Collection findAllBladeAdminServers() {
        return findAll(BladeAdminServer.class, new String[0], new Object[0]);
    }

    public BladeAdminServer findBladeAdminServer(int id) {
        return (BladeAdminServer) find(BladeAdminServer.class, id);
    }

    public int createBladeAdminServer(BladeAdminServer bladeAdminServer) throws DataCenterException {
        return insert(bladeAdminServer);
    }

    public void updateBladeAdminServer(BladeAdminServer bladeAdminServer) throws DataCenterException {
        update(bladeAdminServer);
    }

    public void deleteBladeAdminServer(int id) throws DataCenterException {
        delete(BladeAdminServer.class, id);
    }

    public Collection findServersByBladeAdminServerId(int bladeAdminServerId) {
        // Servers are matched by bladeAdminServerId. An unknown id gives an empty list.
        return findAll(Server.class, "bladeAdminServerId", new Integer(bladeAdminServerId));
    }

    public Collection findAllBootServers() {
        return findAll(BootServer.class, new String[0], new Object[0]);
    }

    public BootServer findBootServer(int id) {
        return (BootServer) find(BootServer.class, id);
    }

    public int createBootServer(BootServer bootServer) throws DataCenterException {
        return insert(bootServer);
    }

    public void updateBootServer(BootServer bootServer) throws DataCenterException {
        update(bootServer);
    }

    public void deleteBootServer(int id) throws DataCenterException {
        delete(BootServer.class, id);
    }

    public Collection findAllTerminalServers() {
        return findAll(TerminalServer.class, new String[0], new Object[0]);
    }

    public int createTerminalServer(TerminalServer terminalServer) throws DataCenterException {
        return insert(terminalServer);
    }

    public void updateTerminalServer(TerminalServer terminalServer) throws DataCenterException {
        update(terminalServer);
    }

    public void deleteTerminalServer(int id) throws DataCenterException {
        delete(TerminalServer.class, id);
    }

    public Collection findAllPowerUnits() {
        return findAll(PowerUnit.class, new String[0], new Object[0]);
    }

    public int createPowerUnit(PowerUnit powerUnit) throws DataCenterException {
        return insert(powerUnit);
    }

    public void updatePowerUnit(PowerUnit powerUnit) throws DataCenterException {
        update(powerUnit);
    }

    public void deletePowerUnit(int id) throws DataCenterException {
        delete(PowerUnit.class, id);
    }

    public Collection findPowerOutletsByPowerUnitId(int powerUnitId) {
        return findAll(PowerOutlet.class, "powerUnitId", new Integer(powerUnitId));
    }

    public PowerOutlet findPowerOutlet(int powerUnitId, String outletNumber) {
        // Unit and outlet number together pick the outlet. The number is matched as a string.
        return (PowerOutlet) first(findAll(PowerOutlet.class, new String[] {"powerUnitId", "outletNumber"},
            new Object[] {new Integer(powerUnitId), outletNumber}));
    }

    public void createPowerOutlet(PowerOutlet powerOutlet) throws DataCenterException {
        insert(powerOutlet);
    }

    public void updatePowerOutlet(PowerOutlet powerOutlet) throws DataCenterException {
        // The outlet is found by unit and number, and its stored id replaces whatever id the
        // caller's object carried.
        PowerOutlet stored = findPowerOutlet(powerOutlet.getPowerUnitId(), powerOutlet.getOutletNumber());
        if (stored == null) {
            // A missing outlet throws objectNotFound with the outlet number as message.
            throw notFound(powerOutlet.getOutletNumber());
        }
        powerOutlet.setId(stored.getId());
        update(powerOutlet);
    }

    public void deletePowerOutlet(int powerUnitId, String outletNumber) throws DataCenterException {
        delete(PowerOutlet.class, new String[] {"powerUnitId", "outletNumber"},
            new Object[] {new Integer(powerUnitId), outletNumber});
    }

    /**
     * A card without name (one added for a serial connection) is named after
     * its system.
     */
    public int createInterfaceCard(InterfaceCard interfaceCard) throws DataCenterException {
        if (interfaceCard.getName() == null) {
            // Example: a card of system 12 with no name is stored as "card of 12".
            interfaceCard.setName("card of " + interfaceCard.getSystemId());
        }
        return insert(interfaceCard);
    }

    public void updateInterfaceCard(InterfaceCard interfaceCard) throws DataCenterException {
        update(interfaceCard);
    }

    public void deleteInterfaceCard(int id) throws DataCenterException {
        delete(InterfaceCard.class, id);
    }

    public DcmObject findSystemByCardId(int interfaceCardId) {
        InterfaceCard card = findInterfaceCard(interfaceCardId);
        // A missing card gives null without a second read.
        return card == null ? null : findDcmObject(card.getSystemId());
    }

    public Collection findInterfaceCardPortsByCardId(int interfaceCardId) {
        return findAll(InterfaceCardPort.class, "interfaceCardId", new Integer(interfaceCardId));
    }

    public InterfaceCardPort findInterfaceCardPortByPortId(int portId) {
        return (InterfaceCardPort) find(InterfaceCardPort.class, portId);
    }

    public InterfaceCardPort findByCardIdAndPortTypeAndPortNumber(int interfaceCardId, int portTypeId, int portNumber) {
        return (InterfaceCardPort) first(findAll(InterfaceCardPort.class,
            new String[] {"interfaceCardId", "portTypeId", "portNumber"},
            new Object[] {new Integer(interfaceCardId), new Integer(portTypeId), new Integer(portNumber)}));
    }

    public int createInterfaceCardPort(InterfaceCardPort port) throws DataCenterException {
        return insert(port);
    }

    public void updateInterfaceCardPort(InterfaceCardPort port) throws DataCenterException {
        update(port);
    }

    public void deleteInterfaceCardPort(int portId) throws DataCenterException {
        delete(InterfaceCardPort.class, portId);
    }

    /**
     * A connection is kept on one of its two ports: its first.
     */
    public PortConnection findPortConnectionByPortId(int portId) {
        // The port's own connectedPortId is checked first and gives (portId, other end).
        InterfaceCardPort port = findInterfaceCardPortByPortId(portId);
        if (port != null && port.getConnectedPortId() != null) {
            return new PortConnection(portId, port.getConnectedPortId().intValue());
        }
        // Otherwise the port that names portId gives (that port, portId). Either way portId1 is
        // the port that stores the connection.
        InterfaceCardPort other = (InterfaceCardPort) findFirst(InterfaceCardPort.class, "connectedPortId",
            new Integer(portId));
        return other == null ? null : new PortConnection(other.getPortId(), portId);
    }

    public void createPortConnection(PortConnection connection) throws DataCenterException {
        // The connection is stored on portId1. That port must exist, and any connection it held is
        // overwritten.
        InterfaceCardPort port = (InterfaceCardPort) findExisting(InterfaceCardPort.class, connection.getPortId1());
        port.setConnectedPortId(new Integer(connection.getPortId2()));
        update(port);
    }

    public void deletePortConnection(int connectionId) throws DataCenterException {
        // connectionId is a port id. Clearing its connectedPortId ends a connection only when this
        // port stores it, as portId1 from findPortConnectionByPortId does.
        InterfaceCardPort port = (InterfaceCardPort) findExisting(InterfaceCardPort.class, connectionId);
        port.setConnectedPortId(null);
        update(port);
    }

    // --- the console's pages of any object: its variables, its software stack

    public Collection findDcmObjectProperties(int dcmObjectId) {
        // Answers the properties of every component, not only KANAHA's.
        return findAll(DcmObjectProperty.class, "dcmObjectId", new Integer(dcmObjectId));
    }

    public void setNullableProperty(DcmObjectId objectId, int componentId, String key, String value)
        throws DataCenterException {
        // Same replace as setProperty: delete and insert in one transaction.
        setProperty(objectId, componentId, key, value);
    }

    public void deleteNullableProperty(DcmObjectId objectId, int componentId, String key) throws DataCenterException {
        // Like deleteProperty, a missing key is no error.
        deleteProperty(objectId.getId(), componentId, key);
    }

    public void updateDcmObjectSoftwareStack(DcmObjectSoftwareStack dcmObjectSoftwareStack) throws DataCenterException {
        update(dcmObjectSoftwareStack);
    }

    public void deleteDcmObjectSoftwareStack(int id) throws DataCenterException {
        delete(DcmObjectSoftwareStack.class, id);
    }

    // --- helpers: one connection per call

    /**
     * A read of the model.
     */
    private abstract static class Query {
        /**
         * Runs on a connection that read opens and closes. The query itself must not close it.
         */
        abstract Object run(Connection c) throws SQLException;
    }

    /**
     * A change of the model, made in one transaction.
     */
    private abstract static class Change {
        /**
         * Runs on a connection with auto-commit off. change commits after it returns and rolls
         * back if it throws, so a run must not commit itself.
         */
        abstract Object run(Connection c) throws SQLException, DataCenterException;
    }

    /**
     * @param parameter the query's parameter, or null if it has none
     * @return the values of the first column of the rows the query answers, each once, as Integers
     */
    private static Collection ids(final String sql, final Object parameter) {
        return (Collection) read(new Query() {
            Object run(Connection c) throws SQLException {
                // LinkedHashSet drops repeated ids and keeps the order in which the rows first
                // give them.
                Set result = new LinkedHashSet();
                PreparedStatement statement = c.prepareStatement(sql);
                try {
                    // A null parameter binds nothing, so the SQL must then have no placeholder.
                    if (parameter != null) {
                        statement.setObject(1, parameter);
                    }
                    ResultSet rs = statement.executeQuery();
                    while (rs.next()) {
                        // getInt answers 0 for SQL NULL, so a null id shows up as 0.
                        result.add(new Integer(rs.getInt(1)));
                    }
                } finally {
                    // Closing the statement also closes its result set, as JDBC specifies.
                    statement.close();
                }
                return result;
            }
        });
    }

    /**
     * @throws DataCenterSystemException if the database fails
     */
    private static Object read(Query query) {
        // The connection has auto-commit off, and read never commits.
        Connection c = open();
        try {
            return query.run(c);
        } catch (SQLException e) {
            // SQLException becomes DataCenterSystemException, which read does not declare, so it
            // is unchecked. Runtime exceptions from the query pass unchanged.
            throw new DataCenterSystemException(ErrorCode.dcmSqlException, e);
        } finally {
            // Runs in every case, after a result or an exception.
            ConnectionManager.closeConnection(c);
        }
    }

    /**
     * Commits the change, or rolls it back.
     *
     * @throws DataCenterException if the change fails
     */
    private static Object change(Change change) throws DataCenterException {
        Connection c = open();
        // done turns true only after the commit succeeds. Any other exit, including a
        // DataCenterException from run or a failed commit, rolls back in finally.
        boolean done = false;
        try {
            Object result = change.run(c);
            c.commit();
            done = true;
            return result;
        } catch (SQLIntegrityConstraintViolationException e) {
            // Constraint violations become DatabaseConstraintSystemException. It is not declared
            // here, so it is unchecked, and it is not logged.
            throw new DatabaseConstraintSystemException(ErrorCode.dcmSqlException, e);
        } catch (SQLException e) {
            log.error("Cannot change the data center model", e);
            // Other database errors are logged and become the checked DataCenterException.
            throw new DataCenterException(ErrorCode.dcmSqlException, e.getMessage(), e);
        } finally {
            if (!done) {
                try {
                    // A failed rollback is only logged, so the caller sees the change's own
                    // exception.
                    c.rollback();
                } catch (SQLException e) {
                    log.error("Cannot roll back", e);
                }
            }
            // The connection is closed last, after any rollback.
            ConnectionManager.closeConnection(c);
        }
    }

    private static Connection open() {
        try {
            // false: every read and every change gets a connection with auto-commit off.
            return ConnectionManager.getConnection(false);
        } catch (SQLException e) {
            // A connection failure is unchecked, even inside change, whose callers declare only
            // DataCenterException.
            throw new DataCenterSystemException(ErrorCode.databaseConnectionError, e);
        }
    }

    private static Object first(Collection entities) {
        Iterator it = entities.iterator();
        // Null for an empty collection. Only the first element is taken.
        return it.hasNext() ? it.next() : null;
    }

    private static DataCenterException notFound(Object id) {
        // The message is the id as text. String.valueOf gives "null" for a null id.
        return new DataCenterException(ErrorCode.objectNotFound, String.valueOf(id));
    }

    static Object find(final Class type, final int id) {
        // Package visibility lets other classes of this package call it. It answers null when no
        // row has the id.
        return read(new Query() {
            Object run(Connection c) throws SQLException {
                return RowMapper.find(c, type, id);
            }
        });
    }

    /**
     * @throws DataCenterException if there is no such object
     */
    private static Object findExisting(Class type, int id) throws DataCenterException {
        Object entity = find(type, id);
        if (entity == null) {
            // The message is the id, as for every notFound of this class.
            throw notFound(new Integer(id));
        }
        return entity;
    }

    private static Object findFirst(Class type, String property, Object value) {
        // All matching rows are read and only the first is kept.
        return first(findAll(type, new String[] {property}, new Object[] {value}));
    }

    static ArrayList findAll(Class type, String property, Object value) {
        // Package visible like find. It wraps one property and value into the array form.
        return findAll(type, new String[] {property}, new Object[] {value});
    }

    private static ArrayList findAll(final Class type, final String[] properties, final Object[] values) {
        return (ArrayList) read(new Query() {
            Object run(Connection c) throws SQLException {
                // The result is cast to ArrayList by the caller of read. Sorting and indexing
                // callers rely on a list.
                return RowMapper.findAll(c, type, properties, values);
            }
        });
    }

    private static int insert(final Object entity) throws DataCenterException {
        // One transaction per insert. The answered id becomes the caller's result.
        return ((Integer) change(new Change() {
            Object run(Connection c) throws SQLException {
                return new Integer(RowMapper.insert(c, entity));
            }
        })).intValue();
    }

    /**
     * @throws DataCenterException if there is no such object
     */
    private static void update(final Object entity) throws DataCenterException {
        change(new Change() {
            Object run(Connection c) throws SQLException, DataCenterException {
                // A false answer from RowMapper.update means no row matched. The message is then
                // the entity's class name, not its id.
                if (!RowMapper.update(c, entity)) {
                    throw notFound(entity.getClass().getName());
                }
                return null;
            }
        });
    }

    /**
     * @throws DataCenterException if there is no such object
     */
    private static void delete(Class type, int id) throws DataCenterException {
        // No children, so only the object's row is deleted.
        delete(type, id, null, new Class[0]);
    }

    /**
     * Deletes the object with the rows of the child classes whose property
     * holds its id.
     *
     * @throws DataCenterException if there is no such object
     */
    private static void delete(final Class type, final int id, final String property, final Class[] children)
        throws DataCenterException {
        change(new Change() {
            Object run(Connection c) throws SQLException, DataCenterException {
                for (int i = 0; i < children.length; i++) {
                    // Children go first, matched by property equal to the id. Example:
                    // deleteLicensePool(3) removes every LicenseKey with licensePoolId 3, then
                    // pool 3; if pool 3 is missing, the throw rolls back the key deletions.
                    RowMapper.delete(c, children[i], new String[] {property}, new Object[] {new Integer(id)});
                }
                if (!RowMapper.delete(c, type, id)) {
                    throw notFound(new Integer(id));
                }
                return null;
            }
        });
    }

    /**
     * @throws DataCenterException if nothing matches
     */
    private static void delete(final Class type, final String[] properties, final Object[] values)
        throws DataCenterException {
        change(new Change() {
            Object run(Connection c) throws SQLException, DataCenterException {
                // Zero rows is an error here, reported with the first criterion's value.
                if (RowMapper.delete(c, type, properties, values) == 0) {
                    throw notFound(values[0]);
                }
                return null;
            }
        });
    }
}
