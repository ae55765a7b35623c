/*
 * Walks the data-center tree the way the tree frame does, one level per request, over objects the
 * test inserts. For each request, open() sends a node id to TreeFeederServlet behind the log-in
 * filter, and it scrapes the tctn constructor calls in the answer into string arrays. node() then
 * picks the child by its display name, whose id is the node to open next. The filter is built once
 * for the class, while each test gets a fresh logged-in browser. One test follows a customer down
 * to a server. The other checks the servers of a spare pool and a load balancer's clusters listed
 * by virtual IP.
 */
package com.quasavio.kanaha.webui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.Customer;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.de.PluginWorkflows;

/**
 * The data-center tree of the shipped UI config, as TreeFeederServlet feeds
 * it to the tree frame of a logged-in user, over objects the test creates.
 */
public class TreeFeederServletTest {

    /**
     * Captures the first three quoted arguments of a tctn call, skips the fourth quoted argument,
     * then captures a single digit that may be negative and a number; open() stores these as the
     * five fields of a node.
     */
    private static final Pattern NODE = Pattern.compile("new tctn\\('([^']*)','([^']*)','([^']*)','[^']*',(-?\\d),(\\d+)");

    private static Filter filter;

    private WebDoubles.Browser browser;

    @BeforeClass
    public static void initFilter() {
        // Built once per class, since every test can share the same initialized filter.
        filter = WebDoubles.logInFilter();
    }

    @Before
    public void logIn() throws Exception {
        // A new browser per test starts a new session and logs in again, so no session state
        // carries over between tests.
        browser = new WebDoubles.Browser(filter).logIn();
    }

    @Test
    public void leadsFromACustomerToTheServersOfItsApplicationsClusters() throws Exception {
        // Builds the chain customer, application, managed cluster, server, each linked to the one
        // before by its id, so the tree has one path to follow.
        Customer customer = (Customer) insert(new Customer(), "customer");
        Application application = new Application();
        application.setCustomerId(customer.getId());
        insert(application, "application");
        Cluster cluster = new Cluster();
        cluster.setApplicationId(application.getId());
        cluster.setManaged(true);
        insert(cluster, "cluster");
        Server server = new Server();
        server.setClusterId(cluster.getIntegerId());
        // The server gets both the cluster id and the dedicated cluster id of that cluster, and
        // the icon checked below is "server_dedicated".
        server.setDedicatedClusterId(cluster.getIntegerId());
        insert(server, "server");

        // Opening "root" lists the top-level folders, and "Customers" is found among them by its
        // display name.
        String[] customers = node(open("root"), "Customers");
        assertEquals("-1", customers[3]);
        String[] node = node(open(customers[0]), customer.getName());
        // splitNodeId splits on the underscores: part 0 is the type and part 1 the object id.
        assertEquals("customer", Location.splitNodeId(node[0])[0]);
        assertEquals(String.valueOf(customer.getId()), Location.splitNodeId(node[0])[1]);
        node = node(open(node[0]), application.getName());
        node = node(open(node[0]), cluster.getName());
        // The icon of a managed cluster is "cluster_normal".
        assertEquals("cluster_normal", node[2]);
        node = node(open(node[0]), server.getName());
        assertEquals("server_dedicated", node[2]);
        // The last two captured fields of the server node, a digit and a number, are 0 and 1.
        assertEquals("0", node[3]);
        assertEquals("1", node[4]);
    }

    @Test
    public void showsThePoolsServersAndTheLoadBalancersClustersByVirtualIp() throws Exception {
        // The pool holds two servers: "idle" has only the pool, while "serving" also belongs to
        // the cluster. The cluster is reached from the load balancer only through the virtual IP.
        SparePool pool = (SparePool) insert(new SparePool(), "pool");
        Cluster cluster = (Cluster) insert(new Cluster(), "cluster");
        Server idle = new Server();
        idle.setPoolId(pool.getIntegerId());
        insert(idle, "idle");
        Server serving = new Server();
        serving.setPoolId(pool.getIntegerId());
        serving.setClusterId(cluster.getIntegerId());
        insert(serving, "serving");
        LoadBalancer loadBalancer = (LoadBalancer) insert(new LoadBalancer(), "loadBalancer");
        VirtualIp virtualIp = new VirtualIp();
        virtualIp.setLoadBalancerId(loadBalancer.getIntegerId());
        virtualIp.setClusterId(cluster.getIntegerId());
        // The third octet comes from the clock modulo 250, so repeated runs are unlikely to reuse
        // an address left by an earlier run.
        virtualIp.setVirtualIpAddress("10.9." + (System.nanoTime() % 250) + ".1");
        insert(virtualIp, "vip");

        List nodes = open(node(open(node(open("root"), "Resource Pools")[0]), pool.getName())[0]);
        // Exactly the two servers of the pool are listed, and their icons tell apart the server in
        // a cluster from the one that is not.
        assertEquals(2, nodes.size());
        assertEquals("server_available", node(nodes, idle.getName())[2]);
        assertEquals("server_assigned", node(nodes, serving.getName())[2]);

        nodes = open(node(open(node(open("root"), "Load Balancers")[0]), loadBalancer.getName())[0]);
        // Under the load balancer, the cluster's node is labeled with the virtual IP address, and
        // its id still carries the cluster id.
        String[] clusterNode = node(nodes, virtualIp.getVirtualIpAddress());
        assertEquals(String.valueOf(cluster.getId()), Location.splitNodeId(clusterNode[0])[1]);
    }

    /**
     * @return the nodes the tree feeder answers for the node of the
     *         data-center tree: id, name, icon, hasChildren, level
     */
    private List open(String nodeId) throws Exception {
        WebDoubles.Chain chain = new WebDoubles.Chain();
        // The servlet is used without init(); the chain calls its service() once the filter passes
        // the request on.
        chain.servlet = new TreeFeederServlet();
        // The path names the data-center tree as pageId, which the filter needs in order to set a
        // Location before the servlet runs.
        String page = browser.get("/tctn?pageId=datacenter&nodeId=" + nodeId, chain).out.toString();
        List nodes = new ArrayList();
        Matcher m = NODE.matcher(page);
        while (m.find()) {
            // Fields are kept in the order id, name, icon, then the two numeric captures, which is
            // the indexing the tests use.
            nodes.add(new String[] {m.group(1), m.group(2), m.group(3), m.group(4), m.group(5)});
        }
        return nodes;
    }

    /**
     * Returns the first node whose name equals the given name; when none matches, fail() throws,
     * so the final return is never reached.
     */
    private static String[] node(List nodes, String name) {
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            String[] node = (String[]) i.next();
            if (node[1].equals(name)) {
                return node;
            }
        }
        fail("no node " + name);
        return null;
    }

    /**
     * Sets the name before insertion and returns the object that PluginWorkflows.insert gives
     * back, whose ids the tests then read.
     */
    private DcmObject insert(DcmObject object, String name) throws Exception {
        object.setName(name);
        return (DcmObject) PluginWorkflows.insert(object);
    }
}
