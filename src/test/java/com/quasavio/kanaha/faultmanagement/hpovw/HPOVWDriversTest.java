package com.quasavio.kanaha.faultmanagement.hpovw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import hp.ov.libovw.LibOvw;
import hp.ov.libovw.LibOvwException;
import hp.ov.libovw.OVwObjectIdList;
import hp.ov.libovw.OVwSymbolList;

import org.junit.Test;

import com.quasavio.ejb.EJBClient;
import com.quasavio.ejb.faultmanagement.FaultManagement;
import com.quasavio.ejb.faultmanagement.FaultManagementTest;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.SshStandIn;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * The HP OpenView drivers in the cluster's workflows for a failed and a
 * repaired server, started by fault events, against the map of the OVw
 * stand-in (config/hpovw-map.xml); a healthy server is loaded by loadhosts
 * on the OVw host, the SSH stand-in.
 */
public class HPOVWDriversTest {

    private static final String SESSION = "localhost:1";

    /**
     * A failed server known to the map (the interface 10.1.1.11 of server1)
     * gets a symbol on the maintenance submap; once repaired it is taken off
     * the map.
     */
    @Test(timeout = 60000)
    public void aFailedServerIsPutOnTheMaintenanceSubmapAndTakenOffTheMapWhenRepaired() throws Exception {
        Server server = faultManagedServer("10.1.1.11", null);
        HPOVWHelper helper = new HPOVWHelper(UCFactory.newFaultManagementUC(), SESSION);
        LibOvw libovw = helper.getLibOvw();
        int oid = helper.getOidByServerId(server.getId());

        assertTrue(runEvent(server, true).isSuccessful());
        OVwSymbolList symbols = libovw.OVwGetSymbolsByObject(libovw.OVwGetMapInfo(), oid);
        assertEquals(1, symbols.count);
        assertEquals(server.getName(), symbols.symbols[0].symbol_label);

        assertTrue(runEvent(server, false).isSuccessful());
        try {
            libovw.OVwGetSymbolsByObject(libovw.OVwGetMapInfo(), oid);
            fail();
        } catch (LibOvwException e) {
            assertEquals(80, e.getError());
        }
    }

    /**
     * A failed server unknown to the map is put on the maintenance submap as
     * a new object of its name; once repaired, it cannot be taken off the
     * map, as none of its interfaces is there.
     */
    @Test(timeout = 60000)
    public void aServerUnknownToTheMapCannotBeTakenOff() throws Exception {
        Server server = faultManagedServer("10.1.2.99", null);
        HPOVWHelper helper = new HPOVWHelper(UCFactory.newFaultManagementUC(), SESSION);

        assertTrue(runEvent(server, true).isSuccessful());
        OVwDbFilter filter = new OVwDbFilter(helper.getLibOvw());
        filter.bySelectionName(server.getName());
        OVwObjectIdList objects = helper.getLibOvw().OVwDbListObjectsByFieldValues(filter);
        assertEquals(1, objects.count);
        assertEquals(1, helper.getLibOvw().OVwGetSymbolsByObject(null, objects.object_ids[0]).count);

        Request repair = runEvent(server, false);
        assertFalse(repair.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.deploymentEngineDriverError.getCode()), repair.getErrorCode());
    }

    /**
     * A healthy server's AddServerDriver runs loadhosts over SSH on the OVw
     * host with the address of its managed interface and the netmask of its subnetwork.
     */
    @Test(timeout = 60000)
    public void aHealthyServerIsLoadedByLoadhostsOnTheOVwHost() throws Exception {
        Subnetwork subnetwork = new Subnetwork();
        subnetwork.setIpaddress("10.1.3.0");
        subnetwork.setNetmask("255.255.255.0");
        PluginWorkflows.insert(subnetwork);
        Server server = faultManagedServer("10.1.3.5", subnetwork.getIntegerId());
        File hosts = new File(SshStandIn.start().getHome(SshStandIn.USER), "loadhosts.log");
        hosts.delete();

        Request request = PluginWorkflows.run(implementation(server.getClusterId().intValue(), "10003",
            AddServerDriver.class.getName()), PluginWorkflows.parameters(new String[] {"Server ID",
            String.valueOf(server.getId())}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        assertEquals("10.1.3.5 255.255.255.0\n", new String(Files.readAllBytes(hosts.toPath())));
    }

    /**
     * A server of a new cluster, with a managed interface of that address in
     * the subnetwork, whose workflows for a failed and a repaired server run
     * AddServerDriver and RemoveServerDriver.
     */
    private static Server faultManagedServer(String ipaddress, Integer subnetworkId) throws Exception {
        PluginWorkflows.setUpNaming();
        Cluster cluster = (Cluster) PluginWorkflows.insert(new Cluster());
        implementation(cluster.getId(), "10003", AddServerDriver.class.getName());
        implementation(cluster.getId(), "10004", RemoveServerDriver.class.getName());
        Server server = new Server();
        server.setName("Server");
        server.setClusterId(cluster.getIntegerId());
        PluginWorkflows.insert(server);
        NetworkInterface iface = new NetworkInterface();
        iface.setSystemId(server.getId());
        iface.setIpaddress(ipaddress);
        iface.setManaged(true);
        iface.setSubnetworkId(subnetworkId);
        PluginWorkflows.insert(iface);
        return server;
    }

    /**
     * @return the cluster's workflow of the operation, running the driver on
     *         the operation's input Server ID with the OVw host (reached at
     *         the SSH stand-in) and its user, session and maintenance submap
     */
    private static Workflow implementation(int clusterId, String requestDomainId, String driverClassName)
            throws Exception {
        Workflow workflow = PluginWorkflows.workflow("HP OpenView " + requestDomainId, new Command[] {
            PluginWorkflows.command(driverClassName, new String[] {DriverBase.SERVER_ID, DriverBase.HPOVW_HOST,
                DriverBase.HPOVW_USER, DriverBase.HPOVW_SESSION, DriverBase.HPOVW_MAINTENANCE_MAP,
                DriverBase.HPOVW_SERVER_SYMBOL})});
        workflow.getCommandVariableDescriptor(DriverBase.SERVER_ID).setName("Server ID");
        workflow.getCommandVariableDescriptor(DriverBase.HPOVW_HOST).setDefaultValue("localhost");
        workflow.getCommandVariableDescriptor(DriverBase.HPOVW_USER).setDefaultValue(SshStandIn.USER);
        workflow.getCommandVariableDescriptor(DriverBase.HPOVW_SESSION).setDefaultValue("1");
        workflow.getCommandVariableDescriptor(DriverBase.HPOVW_MAINTENANCE_MAP).setDefaultValue("Maintenance Pool");
        workflow.getCommandVariableDescriptor(DriverBase.HPOVW_SERVER_SYMBOL).setDefaultValue("Computer:Server");
        return PluginWorkflows.implement(workflow, RequestDomain.retrieve(requestDomainId), clusterId);
    }

    private static Request runEvent(Server server, boolean failure) throws Exception {
        return FaultManagementTest.runEvent((FaultManagement) EJBClient.create("FaultManagement"), server, failure,
            failure ? Recommendation.REMOVE_FAILED_SERVER : Recommendation.ADD_REPAIRED_SERVER);
    }
}
