package com.quasavio.kanaha.webui.datacenter.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.ServiceLevelObjective;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.webui.ConsoleActions;
import com.quasavio.kanaha.webui.WebDoubles;

/**
 * The forms of the data center's objects as a user fills them: each object
 * added from its parent's page, edited on its form and deleted, through the
 * actions of struts-config.xml, on the sample data center (its VLAN and
 * resource pool).
 */
public class DataCenterFormsTest {

    private ConsoleActions console;
    private final UserInterfaceUC dcm = UCFactory.newUserInterfaceUC();

    @Before
    public void logIn() throws Exception {
        WebDoubles.loadSampleDataCenter();
        console = new ConsoleActions();
    }

    /**
     * @return the id of the object that the add action created (and whose
     *         edit page it redirects to)
     */
    private int add(String type, String parentNodeId) throws Exception {
        String redirect = console.run("/datacenter/" + type + ".do?actionId=add"
            + (parentNodeId == null ? "" : "&parentNodeId=" + parentNodeId)).redirect;
        assertTrue(redirect, redirect.startsWith("/tcWebUI/datacenter/" + type + ".do?actionId=edit&nodeId=" + type + "_"));
        return ConsoleActions.nodeId(redirect);
    }

    private void save(String type, int id, String fields) throws Exception {
        console.run("/datacenter/" + type + ".do?id=" + id + "&nodeId=" + type + "_" + id + "_&" + fields + "&save=Save");
        assertNull(console.error());
    }

    private void delete(String type, int id) throws Exception {
        console.browser.referer = "/tcWebUI/k/datacenter/" + type + "?nodeId=" + type + "_" + id + "_";
        console.run("/datacenter/" + type + ".do?nodeId=" + type + "_" + id + "_&actionId=delete");
        assertNull(console.error());
        assertNull(dcm.findDcmObject(id));
    }

    @Test
    public void aCustomerIsCreatedRenamedAndDeleted() throws Exception {
        int id = add("customer", null);
        console.run("/datacenter/customer.do?actionId=edit&nodeId=customer_" + id + "_");
        assertEquals("/k/datacenter/customer-form", console.forwards.get(0));
        assertEquals(id, ((CustomerForm) console.form("CustomerForm")).getId());
        save("customer", id, "name=Acme+Inc.");
        assertEquals("Acme Inc.", dcm.findCustomer(id).getName());
        delete("customer", id);
    }

    /**
     * An application keeps its priority and objectives, a percentage as a
     * fraction; a new application is in maintenance, so that its cluster and
     * the cluster's server can be edited and deleted.
     */
    @Test
    public void anApplicationWithAClusterAndAServerIsBuiltAndTakenApart() throws Exception {
        int customer = add("customer", null);
        int application = add("application", "customer_" + customer + "_");
        save("application", application, "name=Shop&priority=2.5&slo-availability=99.5&slo-responseTime=300");
        Application app = dcm.findApplication(application);
        assertEquals(customer, app.getCustomerId());
        assertEquals(2.5, app.getPriority(), 0);
        assertTrue(app.isInMaintenance());
        ServiceLevelObjective availability = (ServiceLevelObjective) ((java.util.List) dcm
            .findExternalSLOsByApplicationId(application)).get(1);
        assertEquals("availability", availability.getName());
        assertEquals(0.995, availability.getValue(), 1e-9);
        console.run("/datacenter/application.do?actionId=edit&nodeId=application_" + application + "_");
        assertEquals(99.5, ((ServiceLevelObjective) ((ApplicationForm) console.form("ApplicationForm")).getSLOs()
            .get("availability")).getValue(), 1e-9);

        int cluster = add("cluster", "application_" + application + "_");
        save("cluster", cluster, "name=Web&tier=2&managed=true&minServers=1&maxServers=3&poolId=900004&vlanId=900008");
        Cluster c = dcm.findCluster(cluster);
        assertEquals(application, c.getApplicationId());
        assertEquals(3, c.getMaxServers());
        assertTrue(c.isManaged());

        int server = add("server", "cluster_" + cluster + "_");
        save("server", server, "name=web-1&tcpPort=8080&ownerId=c" + cluster + "&bladeSlot=");
        Server s = dcm.findServer(server);
        assertEquals(new Integer(cluster), s.getClusterId());
        assertEquals(8080, s.getTcpPort());
        assertEquals(new Integer(cluster), s.getOwnerId());
        console.run("/datacenter/server.do?actionId=edit&nodeId=server_" + server + "_");
        assertEquals("c" + cluster, ((ServerForm) console.form("ServerForm")).getOwnerId());

        console.run("/datacenter/serverInventory.do?name=web-&clusterID=" + cluster + "&poolID=-1&save=Filter");
        assertEquals(1, ((ServerInventoryHandlerForm) console.form("ServerInventoryHandlerForm")).getServers().size());

        delete("server", server);
        delete("cluster", cluster);
        delete("application", application);
        delete("customer", customer);
    }

    /**
     * A server is deleted only in maintenance: one of the sample cluster,
     * whose application is not, stays.
     */
    @Test
    public void aServerOutOfMaintenanceIsNotDeleted() throws Exception {
        int server = add("server", "cluster_900003_");
        console.browser.referer = "/tcWebUI/k/datacenter/server?nodeId=server_" + server + "_";
        console.run("/datacenter/server.do?nodeId=server_" + server + "_&actionId=delete");
        assertNotNull(console.error());
        assertNotNull(dcm.findServer(server));
    }

    /**
     * A server added from a resource pool's page is the pool's; given another
     * pool as its owner on its form, it moves to that pool.
     */
    @Test
    public void aServerMovesToThePoolThatItsFormMakesItsOwner() throws Exception {
        int pool = add("sparePool", null);
        save("sparePool", pool, "name=Spare&vlanId=900008");
        int server = add("server", "sparePool_900004_");
        assertTrue(dcm.findServersByPoolId(900004).contains(dcm.findServer(server)));
        save("server", server, "name=spare-" + server + "&tcpPort=0&ownerId=p" + pool + "&bladeSlot=");

        console.run("/datacenter/serverInventory.do?clusterID=-1&poolID=" + pool + "&save=Filter");
        assertEquals(dcm.findServersByPoolId(pool),
            ((ServerInventoryHandlerForm) console.form("ServerInventoryHandlerForm")).getServers());
        assertEquals(server, ((Server) dcm.findServersByPoolId(pool).iterator().next()).getId());
        assertFalse(dcm.findServersByPoolId(900004).contains(dcm.findServer(server)));
    }

    /**
     * A virtual IP is linked to a cluster and unlinked by the cluster's
     * action, as its first request; the cluster's form saved with a virtual
     * IP, as the first request of a new console, links that one.
     */
    @Test
    public void aVirtualIpIsLinkedToAClusterAndUnlinked() throws Exception {
        Cluster cluster = new Cluster();
        cluster.setVlanId(new Integer(900008));
        PluginWorkflows.insert(cluster);
        VirtualIp virtualIp = new VirtualIp();
        virtualIp.setLoadBalancerId(((LoadBalancer) PluginWorkflows.insert(new LoadBalancer())).getIntegerId());
        PluginWorkflows.insert(virtualIp);
        String page = "/datacenter/cluster.do?id=" + cluster.getId() + "&nodeId=cluster_" + cluster.getId() + "_&virtualIpId="
            + virtualIp.getId() + "&action=";
        console.run(page + "addVirtualIPLink");
        assertEquals(cluster.getIntegerId(), dcm.findVirtualIp(virtualIp.getId()).getClusterId());
        console.run(page + "removeVirtualIPlink");
        assertNull(dcm.findVirtualIp(virtualIp.getId()).getClusterId());

        console = new ConsoleActions();
        save("cluster", cluster.getId(), "name=Web&tier=1&minServers=0&maxServers=2&poolId=900004&vlanId=900008&virtualIpId="
            + virtualIp.getId());
        assertEquals(cluster.getIntegerId(), dcm.findVirtualIp(virtualIp.getId()).getClusterId());
    }

    @Test
    public void aResourcePoolIsCreatedOnTheFirstVlanAndDeleted() throws Exception {
        int pool = add("sparePool", null);
        save("sparePool", pool, "name=Spare&vlanId=900008");
        assertEquals(900008, dcm.findSparePool(pool).getVlanId());
        delete("sparePool", pool);
    }
}
