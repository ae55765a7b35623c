/*
 * Drives the four WebLogic plug-ins through deployment workflows against a local AdminServer that
 * keeps its domain in a properties file. One test writes that file and starts the admin server on
 * a free port recorded in the cluster's DCM properties. It runs ping, add and wait, checks the
 * server entry the file then holds, runs remove and checks that the entry is gone. The other test
 * runs only the ping at a port where nothing was started and expects a timeout error. The helpers
 * build the cluster, the commands that share one variable list, and the parameters.
 */
package com.quasavio.kanaha.de.javaplugin.software.weblogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

import org.junit.Test;

import weblogic.AdminServer;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class WebLogicClusterTest {

    /**
     * Every command declares all three variables, so one set of parameters serves each plug-in in
     * a workflow.
     */
    private static final String[] VARIABLES = {"Server ID", "Cluster ID", "Timeout"};

    /**
     * Workflows of the four plug-ins, each run by WL6MBeanHelper in a JVM of
     * its own: the admin server pinged, a server added to a cluster of the
     * domain and waited for until it runs, then removed; the saved domain
     * shows each change.
     */
    @Test(timeout = 120000)
    public void workflowsAddAServerToAWebLogicClusterAndRemoveIt() throws Exception {
        Cluster cluster = cluster(freePort());
        Server server = new Server();
        server.setName("managed");
        PluginWorkflows.insert(server);
        PluginWorkflows.manageAtLocalHost(server);
        // The file name includes the cluster id, so each cluster gets a domain file of its own
        // under target.
        File domain = new File("target/weblogic-test/domain-" + cluster.getId() + ".properties");
        domain.getParentFile().mkdirs();
        // Builds a Properties from name/value pairs; the last pair declares the cluster by its
        // name with an empty value.
        Properties data = PluginWorkflows.parameters(new String[] {"domain", "testdomain", "user", "system",
            "password", "weblogic", "cluster." + cluster.getName(), ""});
        OutputStream out = new FileOutputStream(domain);
        data.store(out, null);
        out.close();
        AdminServer admin = new AdminServer(domain);
        // The port is read back from the cluster's admin.tcp-port property, so the admin server
        // listens where the plug-ins will look for it.
        admin.start(Integer.parseInt(getAdminPort(cluster)));
        try {
            Properties parameters = parameters(cluster, server);
            Request add = PluginWorkflows.run(PluginWorkflows.workflow("Test WebLogic add", new Command[] {
                command(PingWeblogicAdminServer.class), command(AddServerToWeblogicCluster.class),
                command(WaitForWeblogicServerRunningState.class)}), parameters);
            assertTrue(add.getErrorMessage(), add.isSuccessful());
            // 7011 is the cluster.tcp-port set in cluster(), and the last field is the cluster's
            // name.
            assertEquals("127.0.0.1,7011," + cluster.getName(), AdminServer.read(domain).getProperty("server." + server.getName()));

            Request remove = PluginWorkflows.run(PluginWorkflows.workflow("Test WebLogic remove", new Command[] {
                command(RemoveServerFromWeblogicCluster.class)}), parameters);
            assertTrue(remove.getErrorMessage(), remove.isSuccessful());
            assertNull(AdminServer.read(domain).getProperty("server." + server.getName()));
        } finally {
            admin.stop();
        }
    }

    /**
     * The ping of an admin server that does not answer goes on until the
     * time limit, where the launcher ends it.
     */
    @Test(timeout = 60000)
    public void aPingOfAnAdminServerThatIsNotThereTimesOut() throws Exception {
        // No admin server is started on this port, so the ping gets no answer; its Timeout of 3000
        // is well under the test's own limit of 60000.
        Cluster cluster = cluster(freePort());
        Properties parameters = PluginWorkflows.parameters(new String[] {"Cluster ID", String.valueOf(cluster.getId()),
            "Timeout", "3000"});
        Request ping = PluginWorkflows.run(PluginWorkflows.workflow("Test WebLogic ping", new Command[] {
            command(PingWeblogicAdminServer.class)}), parameters);
        assertFalse(ping.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.timeOut.getCode()), ping.getErrorCode());
    }

    /**
     * A cluster whose admin server is at the port of 127.0.0.1.
     */
    private static Cluster cluster(int adminPort) throws Exception {
        Cluster cluster = new Cluster();
        cluster.setName("WebLogic cluster");
        PluginWorkflows.insert(cluster);
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        DcmObjectId id = new DcmObjectId(DcmObjectType.CLUSTER, cluster.getId());
        String[] properties = {"admin.ip-address1", "127.0.0.1", "admin.tcp-port", String.valueOf(adminPort),
            "admin.user", "system", "admin.password", "weblogic", "cluster.tcp-port", "7011"};
        // Walks the array two entries at a time, each pair a property name and its value, and sets
        // it on the cluster under the KANAHA component.
        for (int i = 0; i < properties.length; i += 2) {
            dcm.setProperty(id, KanahaComponent.KANAHA.getId(), properties[i], properties[i + 1]);
        }
        return cluster;
    }

    private static String getAdminPort(Cluster cluster) {
        return UCFactory.newDeploymentEngineUC().getProperty(cluster.getId(), "admin.tcp-port");
    }

    private static Command command(Class plugin) throws Exception {
        return PluginWorkflows.command(plugin.getName(), VARIABLES);
    }

    private static Properties parameters(Cluster cluster, Server server) {
        return PluginWorkflows.parameters(new String[] {"Cluster ID", String.valueOf(cluster.getId()), "Server ID",
            String.valueOf(server.getId()), "Timeout", "30000"});
    }

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
