package com.quasavio.kanaha.datacentermodel.inprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.FaultManagementUC;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareEntityParameter;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.datacentermodel.dao.RowMapper;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * The facade rules the drivers rest on, through the JDBC implementation and
 * the row mapper; the rows are made with the mapper.
 */
public class DataCenterUCImplTest {

    private final String unique = "-" + System.nanoTime();
    private final DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();

    @Test
    public void serverWithItsNicsAndInterfacesIsFoundAndItsOwnerSet() throws Exception {
        SparePool pool = (SparePool) insert(named(new SparePool(), "pool"));
        Switch aSwitch = (Switch) insert(named(new Switch(), "switch"));
        Server server = (Server) named(new Server(), "server");
        server.setOwnerId(pool.getIntegerId());
        server.setPoolId(pool.getIntegerId());
        insert(server);
        Nic cabled = nic(server.getId(), true);
        Nic loose = nic(server.getId(), false);
        cable(cabled, aSwitch.getId(), 7);
        insert(networkInterface(server.getId(), cabled.getIntegerId(), ip(server, 5), false));
        insert(networkInterface(server.getId(), cabled.getIntegerId(), ip(server, 6), true));

        Server found = uc.findServer(server.getId());
        assertEquals(server.getName(), found.getName());
        assertEquals(pool.getIntegerId(), found.getPoolId());
        assertFalse(found.isFailed());
        assertEquals(server.getId(), uc.findServer(server.getName()).getId());
        assertTrue(uc.findDcmObject(server.getId()) instanceof Server);
        assertEquals(DcmObjectType.SERVER, found.getObjectType());

        Collection nics = uc.findNicsBySystemId(server.getId());
        assertEquals(2, nics.size());
        assertEquals(cabled.getId(), ((Nic) nics.iterator().next()).getId());
        SwitchPort port = uc.findSwitchPortByNic(cabled.getId());
        assertEquals(aSwitch.getId(), port.getSystemId());
        assertEquals("2", port.getModuleName());
        assertEquals(7, port.getPortNumber());
        assertNull(uc.findSwitchPortByNic(loose.getId()));

        assertEquals(ip(server, 6), uc.findManagementIpaddress(server.getId()));
        FaultManagementUC fm = UCFactory.newFaultManagementUC();
        assertEquals(server.getId(), fm.findManagedSystemByIpaddress(ip(server, 6)).getId());

        // the console's count of the idle servers of a spare pool reads the same rows
        assertEquals(1, countServersInPool(pool.getId()));
        uc.setServerOwner(server.getId(), null);
        assertNull(uc.findServer(server.getId()).getOwnerId());
        assertEquals(0, countServersInPool(pool.getId()));
    }

    @Test
    public void networkInterfaceAndSwitchPortChanges() throws Exception {
        Server server = (Server) insert(named(new Server(), "server"));
        Switch aSwitch = (Switch) insert(named(new Switch(), "switch"));
        Vlan vlan = (Vlan) insert(named(new Vlan(), "vlan"));
        Nic nic = nic(server.getId(), true);
        cable(nic, aSwitch.getId(), 3);

        int id = uc.createNetworkInterface(new NetworkInterface(-1, null, "eth0" + unique, true, false, ip(server, 1),
            server.getId(), nic.getIntegerId(), new Integer(5)));
        NetworkInterface created = uc.findNetworkInterface(id);
        assertEquals(DcmObjectType.NETWORK_INTERFACE, created.getObjectType());
        assertEquals(new Integer(5), created.getSubnetworkId());
        uc.setNetworkInterfaceIPAddress(id, 6, ip(server, 2));
        assertEquals(ip(server, 2), uc.findNetworkInterfaceByIPAddress(ip(server, 2)).getIpaddress());
        assertEquals(new Integer(6), uc.findNetworkInterface(id).getSubnetworkId());
        uc.deleteNetworkInterface(id);
        assertNull(uc.findNetworkInterface(id));

        uc.setSwitchPortVlan(nic.getId(), vlan.getIntegerId());
        assertEquals(vlan.getIntegerId(), uc.findSwitchPortByNic(nic.getId()).getVlanId());
        assertTrue(nicIdsOnVlan(vlan.getId()).contains(nic.getIntegerId()));
        uc.setSwitchPortVlan(nic.getId(), null);
        assertNull(uc.findSwitchPort(nic.getId()).getVlanId());
        assertEquals(server.getId(), uc.findNic(nic.getId()).getSystemId());
    }

    @Test
    public void missingIdsAreNullToFindersAndDataCenterExceptionsToChanges() throws Exception {
        Vlan vlan = (Vlan) insert(named(new Vlan(), "vlan"));
        Nic loose = nic(((Server) insert(named(new Server(), "server"))).getId(), false);
        int missing = -4711;
        assertNull(uc.findServer(missing));
        assertNull(uc.findDcmObject(missing));
        assertNull(uc.findManagedSystem(vlan.getId()));
        assertNull(uc.findServer(vlan.getId()));
        assertNull(UCFactory.newFaultManagementUC().findSubnetwork((Integer) null));
        assertNull(uc.getProperty(missing, "nothing"));
        try {
            uc.setServerOwner(missing, null);
            fail();
        } catch (DataCenterException e) {
            assertEquals(ErrorCode.objectNotFound, e.getErrorCode());
        }
        try {
            uc.deleteNetworkInterface(missing);
            fail();
        } catch (DataCenterException e) {
            assertEquals(ErrorCode.objectNotFound, e.getErrorCode());
        }
        try {
            uc.setSwitchPortVlan(loose.getId(), vlan.getIntegerId());
            fail();
        } catch (DataCenterException e) {
            assertEquals(ErrorCode.objectNotFound, e.getErrorCode());
        }
        try {
            uc.updateDcmObject(named(new Server(), "never saved"));
            fail();
        } catch (DataCenterException e) {
            assertEquals(ErrorCode.objectNotFound, e.getErrorCode());
        }
    }

    @Test
    public void propertiesAndDeviceModelOfAnObject() throws Exception {
        DcmObject server = insert(named(new Server(), "server"));
        int de = KanahaComponent.DEPLOYMENT_ENGINE.getId();
        assertEquals("default", uc.getProperty(server.getObjectId(), de, "key", "default"));
        uc.setProperty(server.getObjectId(), de, "key", "one");
        uc.setProperty(server.getObjectId(), de, "key", "two");
        assertEquals("two", uc.getProperty(server.getObjectId(), de, "key", null));
        assertNull(uc.getProperty(server.getId(), "key"));
        uc.setProperty(new DcmObjectId(DcmObjectType.SERVER, server.getId()), KanahaComponent.KANAHA.getId(), "key", "k");
        assertEquals("k", uc.getProperty(server.getId(), "key"));

        DcmObject found = uc.findDcmObject(server.getId());
        found.setDeviceModelId(new Integer(1));
        uc.updateDcmObject(found);
        assertEquals(new Integer(1), uc.findServer(server.getId()).getDeviceModelId());
    }

    @Test
    public void stacksNestAndTheirProductsAndParametersAreFound() throws Exception {
        SoftwareStack outer = (SoftwareStack) insert(new SoftwareStack(-1, "outer" + unique, 1, false));
        SoftwareStack inner = (SoftwareStack) insert(new SoftwareStack(-1, "inner" + unique, 1, false));
        SoftwareProduct first = (SoftwareProduct) insert(named(new SoftwareProduct(), "first"));
        SoftwareProduct second = (SoftwareProduct) insert(named(new SoftwareProduct(), "second"));
        SoftwareStackEntry productEntry = new SoftwareStackEntry(-1, outer.getId(), 200, first.getIntegerId(), null, null);
        insertRow(productEntry);
        insertRow(new SoftwareStackEntry(-1, outer.getId(), 100, null, null, inner.getIntegerId()));
        insertRow(new SoftwareStackEntry(-1, inner.getId(), 100, second.getIntegerId(), null, null));

        Iterator entries = uc.findStackEntriesByParentStackId(outer.getId()).iterator();
        assertEquals(inner.getIntegerId(), ((SoftwareStackEntry) entries.next()).getChildStackId());
        assertEquals(first.getIntegerId(), ((SoftwareStackEntry) entries.next()).getProductId());
        assertEquals(inner.getId(), ((SoftwareStack) uc.findChildStacksByParentStackId(outer.getId(), true)
            .iterator().next()).getId());
        assertEquals(2, uc.findAllProductsByParentStackId(outer.getId(), true).size());
        assertEquals(1, uc.findAllProductsByParentStackId(outer.getId(), false).size());
        assertEquals(productEntry.getEntryId(),
            uc.findStackEntryByParentStackIdAndProductId(outer.getId(), first.getId()).getEntryId());
        assertNull(uc.findStackEntryByStackIds(inner.getId(), outer.getId()));

        // a product's own parameter and the parameter of its entry in a stack
        insertRow(parameter(first.getIntegerId(), null, "port", "80"));
        insertRow(parameter(null, new Integer(productEntry.getEntryId()), "port", "8080"));
        assertEquals("80", uc.findSoftwareEntityParameterByProductIdAndName(first.getId(), "port").getValue());
        assertEquals("8080", uc.findSoftwareEntityParameterByEntryIdAndName(productEntry.getEntryId(), "port")
            .getValue());

        uc.createSoftwareStackEntry(new SoftwareStackEntry(-1, inner.getId(), 200, null, null, outer.getIntegerId()));
        try {
            uc.findChildStacksByParentStackId(outer.getId(), true);
            fail();
        } catch (DataCenterException e) {
            assertEquals(ErrorCode.softwareStackError, e.getErrorCode());
        }
    }

    /**
     * @return an address of the server's own (its ids are never reused)
     */
    public static String ip(DcmObject server, int host) {
        return "10." + (server.getId() / 256 % 256) + "." + (server.getId() % 256) + "." + host;
    }

    public DcmObject named(DcmObject object, String name) {
        object.setName(name + unique);
        return object;
    }

    public DcmObject insert(DcmObject object) throws Exception {
        insertRow(object);
        return object;
    }

    private Object insertRow(Object row) throws Exception {
        Connection c = ConnectionManager.getConnection(true);
        try {
            RowMapper.insert(c, row);
            return row;
        } finally {
            ConnectionManager.closeConnection(c);
        }
    }

    public Nic nic(int systemId, boolean managed) throws Exception {
        Nic nic = (Nic) named(new Nic(), "nic");
        nic.setSystemId(systemId);
        nic.setManaged(managed);
        return (Nic) insert(nic);
    }

    /**
     * Cables the NIC to a port of the switch.
     */
    public void cable(Nic nic, int switchId, int portNumber) throws Exception {
        Connection c = ConnectionManager.getConnection(true);
        try {
            SwitchPort port = (SwitchPort) RowMapper.find(c, SwitchPort.class, nic.getId());
            port.setSystemId(switchId);
            port.setModuleName("2");
            port.setPortNumber(portNumber);
            RowMapper.update(c, port);
        } finally {
            ConnectionManager.closeConnection(c);
        }
    }

    private NetworkInterface networkInterface(int systemId, Integer nicId, String ipaddress, boolean managed) {
        return new NetworkInterface(-1, null, "if" + ipaddress + unique, managed, false, ipaddress, systemId, nicId, null);
    }

    private SoftwareEntityParameter parameter(Integer productId, Integer entryId, String name, String value) {
        SoftwareEntityParameter parameter = new SoftwareEntityParameter();
        parameter.setProductId(productId);
        parameter.setEntryId(entryId);
        parameter.setName(name);
        parameter.setValue(value);
        return parameter;
    }

    /**
     * The spare pool query of the console's applet feeder.
     */
    private int countServersInPool(int poolId) throws Exception {
        Connection c = ConnectionManager.getConnection(true);
        try {
            String sql = "" + "SELECT " + " do.id, " + " do.name, " + " COUNT(*), "
                + " SUM(NVL2(s.cluster_id,0,1)) " + "FROM " + " dcm_object do, " + " failable f, " + " server s "
                + "WHERE do.type_id=" + DcmObjectType.SPARE_POOL.getId() + " " + " AND s.owner_id=do.id"
                + "  AND f.id=s.server_id" + "  AND f.failed='N'" + " GROUP BY do.id, do.name";
            ResultSet rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                if (rs.getInt(1) == poolId) {
                    return rs.getInt(3);
                }
            }
            return 0;
        } finally {
            ConnectionManager.closeConnection(c);
        }
    }

    /**
     * The console's query of the NICs on a VLAN.
     */
    private Collection nicIdsOnVlan(int vlanId) throws Exception {
        Connection c = ConnectionManager.getConnection(true);
        try {
            PreparedStatement statement = c.prepareStatement("SELECT NIC_ID FROM NIC WHERE VLAN_ID=" + vlanId);
            ResultSet rs = statement.executeQuery();
            Collection ids = new ArrayList();
            while (rs.next()) {
                ids.add(new Integer(rs.getInt(1)));
            }
            return ids;
        } finally {
            ConnectionManager.closeConnection(c);
        }
    }
}
