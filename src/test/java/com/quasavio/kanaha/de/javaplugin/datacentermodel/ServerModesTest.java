/*
 * Runs the server mode plug-ins in workflows, and the EffectiveMode proxy directly. The first test
 * runs three steps (maintenance, failed, then a string comparison), then reruns them with both
 * flags false and unequal strings. The failing third step must undo the first two, so the flags
 * from the first run remain. The second test sets a cluster's operating mode and reads it back
 * through a server of that cluster, then checks the refusals for an unknown mode name, for setting
 * a failure mode on a cluster, and for an id with no object.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.ejb.operatingmode.InvalidOperatingModeException;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.javaplugin.stringoperations.Equals;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

public class ServerModesTest {

    /**
     * A workflow puts a server in maintenance and marks it failed through the
     * EffectiveMode EJB; when a later step fails, both are undone.
     */
    @Test(timeout = 30000)
    public void aWorkflowPutsAServerInMaintenanceAndFailedAndUndoesIt() throws Exception {
        Server server = (Server) PluginWorkflows.insert(new Server());
        // Equals comes last, so that when its strings differ, both mode steps have already run and
        // have to be undone.
        Command[] steps = {
            PluginWorkflows.command(SetServerInMaintenance.class.getName(), new String[] {"Server ID", "In Maintenance"}),
            PluginWorkflows.command(SetServerFailed.class.getName(), new String[] {"Server ID", "Is Failed"}),
            PluginWorkflows.command(Equals.class.getName(), new String[] {"String 1", "String 2"})};
        // Name and value pairs: index 3 holds In Maintenance, 5 holds Is Failed and 9 holds String
        // 2, the slots changed for the second run.
        String[] parameters = {"Server ID", String.valueOf(server.getId()), "In Maintenance", "true", "Is Failed", "true",
            "String 1", "x", "String 2", "x"};

        Request request = PluginWorkflows.run(PluginWorkflows.workflow("Test server modes", steps), PluginWorkflows
            .parameters(parameters));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        Server found = UCFactory.newDeploymentEngineUC().findServer(server.getId());
        assertTrue(found.isInMaintenance());
        assertTrue(found.isFailed());
        assertTrue(new EffectiveModeProxy().isInMaintenanceMode(server.getId()));

        // Both steps now set false, and String 2 becomes y, so the comparison of x with y fails
        // after them.
        parameters[3] = "false";
        parameters[5] = "false";
        parameters[9] = "y";
        request = PluginWorkflows.run(PluginWorkflows.workflow("Test server modes undone", steps), PluginWorkflows
            .parameters(parameters));
        assertFalse(request.isSuccessful());
        found = UCFactory.newDeploymentEngineUC().findServer(server.getId());
        // Still true, because the false values from the failed run were undone.
        assertTrue(found.isInMaintenance());
        assertTrue(found.isFailed());
    }

    /**
     * A server in a cluster takes the cluster's operating mode while its own
     * is the default; unknown modes, objects that cannot fail and missing
     * objects are refused.
     */
    @Test(timeout = 30000)
    public void aServerTakesTheOperatingModeOfItsCluster() throws Exception {
        Cluster cluster = (Cluster) PluginWorkflows.insert(new Cluster());
        Server server = new Server();
        server.setClusterId(cluster.getIntegerId());
        PluginWorkflows.insert(server);
        // Naming is set up here, before the proxy is created and called directly.
        PluginWorkflows.setUpNaming();
        EffectiveModeProxy proxy = new EffectiveModeProxy();
        // The cluster has no maintenance mode set yet, so the server is not in maintenance.
        assertFalse(proxy.isInMaintenanceMode(server.getId()));

        proxy.setOperatingMode(cluster.getId(), OperatingModeType.MAINTENANCE.getName());
        assertTrue(proxy.isInMaintenanceMode(server.getId()));
        assertEquals(OperatingModeType.MAINTENANCE.getId(), proxy.getEffectiveModeId(server.getId()));
        // The maintenance mode comes from the cluster; the server's own inMaintenance flag stays
        // false.
        assertFalse(UCFactory.newDeploymentEngineUC().findServer(server.getId()).isInMaintenance());

        try {
            // An unknown mode name is refused, and the message names it.
            proxy.setOperatingMode(cluster.getId(), "holiday");
            fail();
        } catch (InvalidOperatingModeException e) {
            assertTrue(e.getMessage().indexOf("holiday") >= 0);
        }
        try {
            // Setting a failure mode on a cluster is refused with an ObjectStateException whose
            // message contains the cluster's id.
            proxy.setFailureMode(cluster.getId(), true);
            fail();
        } catch (ObjectStateException e) {
            assertTrue(e.getMessage().indexOf(String.valueOf(cluster.getId())) >= 0);
        }
        try {
            // -3 has no object, so the lookup throws ObjectNotFoundException with the id in its
            // message.
            proxy.isInMaintenanceMode(-3);
            fail();
        } catch (ObjectNotFoundException e) {
            assertTrue(e.getMessage().indexOf("-3") >= 0);
        }
    }
}
