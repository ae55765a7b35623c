/*
 * Tests facade rules through the JDBC implementation: switch port and address lookups, finder and
 * change behaviour for missing ids, properties per component, and nested software stacks. Rows are
 * written directly with RowMapper, each on its own connection, while the reads go through the
 * deployment engine and fault management facades. Every name gets the instance's unique suffix,
 * and addresses come from ip, so each run builds rows of its own without reusing names from
 * earlier runs.
 */
package com.quasavio.kanaha.datacentermodel.inprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.Iterator;

import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareEntityParameter;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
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

    /**
     * A per-instance suffix such as "-123456789" appended to every name this test makes, so a
     * later run's names differ from an earlier one's.
     */
    private final String unique = "-" + System.nanoTime();
    private final DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();

    @Test
    public void aNicHasASwitchPortWhenCabledAndADeviceIsFoundByItsAddresses() throws Exception {
        Switch aSwitch = (Switch) insert(named(new Switch(), "switch"));
        Server server = (Server) insert(named(new Server(), "server"));
        // cabled gets a switch port below and loose is left uncabled; both belong to the same
        // server.
        Nic cabled = nic(server.getId(), true);
        Nic loose = nic(server.getId(), false);
        // Puts the cabled NIC on port 7 of the switch.
        cable(cabled, aSwitch.getId(), 7);
        // Host 5 is not a management interface and host 6 is; only 6 is expected back from
        // findManagementIpaddress.
        insert(networkInterface(server.getId(), cabled.getIntegerId(), ip(server, 5), false));
        insert(networkInterface(server.getId(), cabled.getIntegerId(), ip(server, 6), true));

        assertEquals(aSwitch.getId(), uc.findSwitchPortByNic(cabled.getId()).getSystemId());
        // The uncabled NIC has no switch port, so the finder returns null.
        assertNull(uc.findSwitchPortByNic(loose.getId()));
        assertEquals(ip(server, 6), uc.findManagementIpaddress(server.getId()));
        // The fault management facade finds the server by its non-management address as well.
        assertEquals(server.getId(), UCFactory.newFaultManagementUC().findManagedSystemByIpaddress(ip(server, 5)).getId());
    }

    @Test
    public void missingIdsAreNullToFindersAndDataCenterExceptionsToChanges() throws Exception {
        Vlan vlan = (Vlan) insert(named(new Vlan(), "vlan"));
        Nic loose = nic(((Server) insert(named(new Server(), "server"))).getId(), false);
        // An id the test expects to match no row.
        int missing = -4711;
        assertNull(uc.findServer(missing));
        assertNull(uc.findDcmObject(missing));
        // The VLAN is found as a plain DCM object, but the typed finders for managed systems and
        // servers return null for it.
        assertTrue(uc.findDcmObject(vlan.getId()) instanceof Vlan);
        assertNull(uc.findManagedSystem(vlan.getId()));
        assertNull(uc.findServer(vlan.getId()));
        // A null subnetwork id also gives null and not an exception.
        assertNull(UCFactory.newFaultManagementUC().findSubnetwork((Integer) null));
        assertNull(uc.getProperty(missing, "nothing"));
        // Changes to missing objects throw DataCenterException with objectNotFound, unlike
        // finders.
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
            // The loose NIC was never cabled, so setting a VLAN on its port is refused as not
            // found.
            uc.setSwitchPortVlan(loose.getId(), vlan.getIntegerId());
            fail();
        } catch (DataCenterException e) {
            assertEquals(ErrorCode.objectNotFound, e.getErrorCode());
        }
        try {
            // A server never inserted cannot be updated.
            uc.updateDcmObject(named(new Server(), "never saved"));
            fail();
        } catch (DataCenterException e) {
            assertEquals(ErrorCode.objectNotFound, e.getErrorCode());
        }
    }

    @Test
    public void propertiesAreKeptPerComponentAndReplaced() throws Exception {
        DcmObject server = insert(named(new Server(), "server"));
        int de = KanahaComponent.DEPLOYMENT_ENGINE.getId();
        // When nothing has been set, the given default comes back.
        assertEquals("default", uc.getProperty(server.getObjectId(), de, "key", "default"));
        uc.setProperty(server.getObjectId(), de, "key", "one");
        // The second set replaces the first, leaving one value, "two".
        uc.setProperty(server.getObjectId(), de, "key", "two");
        assertEquals("two", uc.getProperty(server.getObjectId(), de, "key", null));
        // The two-argument getter does not see the deployment engine's value; it sees the KANAHA
        // component's value set next.
        assertNull(uc.getProperty(server.getId(), "key"));
        uc.setProperty(new DcmObjectId(DcmObjectType.SERVER, server.getId()), KanahaComponent.KANAHA.getId(), "key", "k");
        assertEquals("k", uc.getProperty(server.getId(), "key"));
    }

    @Test
    public void stacksNestAndTheirProductsAndParametersAreFound() throws Exception {
        SoftwareStack outer = (SoftwareStack) insert(new SoftwareStack(-1, "outer" + unique, 1, false));
        SoftwareStack inner = (SoftwareStack) insert(new SoftwareStack(-1, "inner" + unique, 1, false));
        SoftwareProduct first = (SoftwareProduct) insert(named(new SoftwareProduct(), "first"));
        SoftwareProduct second = (SoftwareProduct) insert(named(new SoftwareProduct(), "second"));
        // The product entry gets position 200 and the inner stack entry 100, though the product
        // entry is inserted first.
        SoftwareStackEntry productEntry = new SoftwareStackEntry(-1, outer.getId(), 200, first.getIntegerId(), null, null);
        insertRow(productEntry);
        insertRow(new SoftwareStackEntry(-1, outer.getId(), 100, null, null, inner.getIntegerId()));
        insertRow(new SoftwareStackEntry(-1, inner.getId(), 100, second.getIntegerId(), null, null));

        Iterator entries = uc.findStackEntriesByParentStackId(outer.getId()).iterator();
        // Entries come back in order of that value, 100 then 200, so the inner stack's entry is
        // first.
        assertEquals(inner.getIntegerId(), ((SoftwareStackEntry) entries.next()).getChildStackId());
        assertEquals(first.getIntegerId(), ((SoftwareStackEntry) entries.next()).getProductId());
        assertEquals(inner.getId(), ((SoftwareStack) uc.findChildStacksByParentStackId(outer.getId(), true)
            .iterator().next()).getId());
        // With true, products of nested stacks are included: first here and second in inner makes
        // 2; with false only first counts.
        assertEquals(2, uc.findAllProductsByParentStackId(outer.getId(), true).size());
        assertEquals(1, uc.findAllProductsByParentStackId(outer.getId(), false).size());
        assertEquals(productEntry.getEntryId(),
            uc.findStackEntryByParentStackIdAndProductId(outer.getId(), first.getId()).getEntryId());
        // inner does not hold outer, so no entry links them yet.
        assertNull(uc.findStackEntryByStackIds(inner.getId(), outer.getId()));

        // a product's own parameter and the parameter of its entry in a stack
        insertRow(parameter(first.getIntegerId(), null, "port", "80"));
        // Both parameters are named "port"; one hangs on the product and one on its stack entry,
        // and each finder returns only its own.
        insertRow(parameter(null, new Integer(productEntry.getEntryId()), "port", "8080"));
        assertEquals("80", uc.findSoftwareEntityParameterByProductIdAndName(first.getId(), "port").getValue());
        assertEquals("8080", uc.findSoftwareEntityParameterByEntryIdAndName(productEntry.getEntryId(), "port")
            .getValue());

        // a diamond, no cycle: outer holds inner also through other
        SoftwareStack other = (SoftwareStack) insert(new SoftwareStack(-1, "other" + unique, 1, false));
        // Position 300 adds other to outer, and other also holds inner, so inner is reached two
        // ways without a cycle.
        insertRow(new SoftwareStackEntry(-1, outer.getId(), 300, null, null, other.getIntegerId()));
        insertRow(new SoftwareStackEntry(-1, other.getId(), 100, null, null, inner.getIntegerId()));
        assertTrue(uc.findChildStacksByParentStackId(outer.getId(), true).contains(other));

        // inner now holds outer, closing a cycle; the entry is created through the facade without
        // error, and the recursive find that follows fails with softwareStackError.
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

    /**
     * Changes and returns the same object, so calls can be nested.
     */
    public DcmObject named(DcmObject object, String name) {
        object.setName(name + unique);
        return object;
    }

    /**
     * Returns the same object passed in; the tests read its id right after the insert.
     */
    public DcmObject insert(DcmObject object) throws Exception {
        insertRow(object);
        return object;
    }

    /**
     * Each row uses its own connection, closed in the finally block.
     */
    private Object insertRow(Object row) throws Exception {
        Connection c = ConnectionManager.getConnection(true);
        try {
            RowMapper.insert(c, row);
            return row;
        } finally {
            ConnectionManager.closeConnection(c);
        }
    }

    /**
     * The NIC belongs to the given system and is named with the unique suffix.
     */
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
            // Takes the switch port stored under the NIC's own id; if none exists, setSystemId
            // throws NullPointerException.
            SwitchPort port = (SwitchPort) RowMapper.find(c, SwitchPort.class, nic.getId());
            port.setSystemId(switchId);
            // Module "2" and the given port number go on the port along with the switch id.
            port.setModuleName("2");
            port.setPortNumber(portNumber);
            RowMapper.update(c, port);
        } finally {
            ConnectionManager.closeConnection(c);
        }
    }

    private NetworkInterface networkInterface(int systemId, Integer nicId, String ipaddress, boolean managed) {
        // The name joins "if", the address and the suffix, so each interface name differs by
        // address.
        return new NetworkInterface(-1, null, "if" + ipaddress + unique, managed, false, ipaddress, systemId, nicId, null);
    }

    /**
     * Callers set either the product id or the entry id and leave the other null.
     */
    private SoftwareEntityParameter parameter(Integer productId, Integer entryId, String name, String value) {
        SoftwareEntityParameter parameter = new SoftwareEntityParameter();
        parameter.setProductId(productId);
        parameter.setEntryId(entryId);
        parameter.setName(name);
        parameter.setValue(value);
        return parameter;
    }

}
