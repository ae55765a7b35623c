/*
 * Checks the plug-in that adds a server to a cluster: it must refuse a server that is already in a
 * cluster, and its add must be undone when a later command fails. A server that already belongs to
 * the cluster is refused with serverAlreadyInCluster. A free server is then added, and an Equals
 * command given two different strings fails the workflow. After that failure, the add's transition
 * is recorded in undo mode and the server's cluster id is null again.
 */
package com.quasavio.kanaha.de.javaplugin.resourcemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.javaplugin.stringoperations.Equals;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.TransitionExecution;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class ClusterMembershipTest {

    /**
     * Variable names the add command reads; parameters fills them with the ids.
     */
    private static final String[] VARIABLES = {"ClusterId", "ServerId"};

    /**
     * A server already in a cluster is not added; a failure after the add
     * takes the server out again.
     */
    @Test(timeout = 30000)
    public void aServerInAClusterIsRefusedAndAFailureUndoesTheAdd() throws Exception {
        Cluster cluster = (Cluster) PluginWorkflows.insert(new Cluster());
        Server member = new Server();
        // The member already belongs to the cluster, so adding it must be refused.
        member.setClusterId(cluster.getIntegerId());
        PluginWorkflows.insert(member);
        Command add = PluginWorkflows.command(RMAddServerToCluster.class.getName(), VARIABLES);

        Request refused = PluginWorkflows.run(PluginWorkflows.workflow("Test add member", new Command[] {add}),
            parameters(cluster, member));
        assertFalse(refused.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.serverAlreadyInCluster.getCode()), refused.getErrorCode());

        Server server = (Server) PluginWorkflows.insert(new Server());
        Properties parameters = parameters(cluster, server);
        // Different strings make the Equals command fail after the add has succeeded, and that
        // failure makes the engine undo the add.
        parameters.setProperty("String 1", "x");
        parameters.setProperty("String 2", "y");
        Request undone = PluginWorkflows.run(PluginWorkflows.workflow("Test add and fail", new Command[] {add,
            PluginWorkflows.command(Equals.class.getName(), new String[] {"String 1", "String 2"})}), parameters);
        assertFalse(undone.isSuccessful());
        // The first transition execution retrieved by position is taken as the add's; its mode U
        // marks the undo.
        TransitionExecution addition = (TransitionExecution) WorkflowExecution.retrieveByRequestId(undone.getId())
            .getTransitionExecutions("position").get(0);
        assertEquals("U", addition.getExecutionMode());
        // A null cluster id shows the undo took the server back out of the cluster.
        assertNull(UCFactory.newDeploymentEngineUC().findServer(server.getId()).getClusterId());
    }

    /**
     * Builds the two request parameters from the ids, with names matching VARIABLES.
     */
    private static Properties parameters(Cluster cluster, Server server) {
        return PluginWorkflows.parameters(new String[] {"ClusterId", String.valueOf(cluster.getId()), "ServerId",
            String.valueOf(server.getId())});
    }
}
