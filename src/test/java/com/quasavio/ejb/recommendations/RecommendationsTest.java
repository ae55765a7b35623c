/*
 * Tests the Recommendations bean: approving, refusing obsolete recommendations and operator
 * deployment. Before each test a new cluster is created and the bean looked up. A test registers a
 * plug-in workflow as the cluster's implementation of a logical operation with implementation,
 * records recommendations, then checks statuses through the facade and the started requests
 * through requestIds. implementation and requestIds are public and static, and the fault
 * management test uses both of them.
 */
package com.quasavio.ejb.recommendations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.quasavio.ejb.EJBClient;
import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.ejb.operatingmode.InvalidOperationsModeException;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.RecommendationRequest;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.dao.RowMapper;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.javaplugin.NoOperation;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class RecommendationsTest {

    /**
     * Reads recommendation status outside the bean.
     */
    private final DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();

    private Recommendations recommendations;

    private Cluster cluster;

    /**
     * Runs before each test, so every test works on its own cluster id.
     */
    @Before
    public void createCluster() throws Exception {
        PluginWorkflows.setUpNaming();
        recommendations = (Recommendations) EJBClient.create("Recommendations");
        cluster = (Cluster) PluginWorkflows.insert(new Cluster());
    }

    /**
     * A newer recommendation for a cluster makes the pending one obsolete,
     * which cannot be approved; the newer one, approved, runs the cluster's
     * workflow for adding a server once per server.
     */
    @Test(timeout = 30000)
    public void anApprovedRecommendationRunsTheClustersWorkflowPerServerAndAnObsoleteOneIsRefused() throws Exception {
        // Binds a NoOperation plug-in workflow to the cluster for request domain "10001"; its name
        // is checked against each request's workflow execution below.
        Workflow addServer = implementation(cluster.getId(), "10001", NoOperation.class.getName());
        // The arrays run in parallel, one entry per cluster; the second value is 1 here and 2 in
        // the next call, and the approved second recommendation starts two requests.
        recommendations.processRecommendations(new int[] {cluster.getId()}, new int[] {1}, new String[] {"<r/>"});
        // pending asserts exactly one pending recommendation, so after the second call the first
        // must no longer be pending.
        Recommendation obsolete = pending();
        recommendations.processRecommendations(new int[] {cluster.getId()}, new int[] {2}, new String[] {"<r/>"});
        Recommendation newer = pending();
        try {
            recommendations.approveRecommendation(obsolete.getId(), "tdtest", "too late");
            fail();
        } catch (ObsoleteRecommendationException e) {
            assertEquals(ErrorCode.obsoleteRecommendation, e.getErrorCode());
        }

        // Both waiters start before the approval, the same order runEvent uses: start the waiter,
        // trigger the work, then wait for a request id.
        DeploymentResultWaiter[] waiters = {new DeploymentResultWaiter(), new DeploymentResultWaiter()};
        waiters[0].start();
        waiters[1].start();
        recommendations.approveRecommendation(newer.getId(), "tdtest", "two more");
        // The status is checked right after approval, before either request has been waited for.
        assertEquals(Recommendation.IN_PROGRESS, uc.findRecommendation(newer.getId()).getStatusId());
        List requestIds = requestIds(newer.getId());
        assertEquals(2, requestIds.size());
        // Waiter i waits for request i, in the row order requestIds returns.
        for (int i = 0; i < 2; i++) {
            Integer requestId = (Integer) requestIds.get(i);
            waiters[i].waitForRequestResult(requestId);
            Request request = Request.retrieve(requestId);
            assertTrue(request.getErrorMessage(), request.isSuccessful());
            assertEquals(addServer.getName(), WorkflowExecution.retrieveByRequestId(requestId).getWorkflowName());
            // "Cluster ID" is the name implementation gives the plug-in's ClusterId variable, so
            // the output holds the cluster's id as a string.
            assertEquals(String.valueOf(cluster.getId()), request.getStringRequestOutputVariableValue("Cluster ID"));
        }
    }

    /**
     * The operator cannot deploy to a cluster in maintenance; a deployment
     * whose workflow cannot start is recorded as deployed with failure.
     */
    @Test(timeout = 30000)
    public void aDeploymentIsRefusedInMaintenanceAndFailsWithoutWorkflow() throws Exception {
        // With maintenance mode on, deploy throws InvalidOperationsModeException; mode is switched
        // off again before the second call.
        new EffectiveModeProxy().setMaintenanceMode(cluster.getId(), true);
        try {
            recommendations.deploy(cluster.getId(), -1, "tdtest", "one less");
            fail();
        } catch (InvalidOperationsModeException e) {
            assertEquals(ErrorCode.invalidOperatingMode, e.getErrorCode());
        }
        new EffectiveModeProxy().setMaintenanceMode(cluster.getId(), false);
        // No workflow is registered for this cluster in this test, so the deployment is recorded
        // with the DEPLOYED_WITH_FAILURE status; -1 yields a REMOVE_SERVER recommendation.
        recommendations.deploy(cluster.getId(), -1, "tdtest", "one less");
        Recommendation failed = (Recommendation) uc.findRecommendationsByClusterIdAndStatus(cluster.getId(),
            Recommendation.DEPLOYED_WITH_FAILURE).iterator().next();
        assertEquals(Recommendation.REMOVE_SERVER, failed.getRecommendationTypeId());
    }

    /**
     * @return the workflow of the plug-in, its variables ClusterId and
     *         ServerId mapped from the operation's inputs Cluster ID and
     *         Server ID, that implements the logical operation for the DCM object
     */
    public static Workflow implementation(int dcmObjectId, String requestDomainId, String pluginClassName)
            throws Exception {
        // A one-command workflow named after the request domain, whose command runs the plug-in
        // class with variables ClusterId and ServerId.
        Workflow workflow = PluginWorkflows.workflow("Test " + requestDomainId, new Command[] {
            PluginWorkflows.command(pluginClassName, new String[] {"ClusterId", "ServerId"})});
        // The renames make the command variables match the operation's inputs "Cluster ID" and
        // "Server ID".
        workflow.getCommandVariableDescriptor("ClusterId").setName("Cluster ID");
        workflow.getCommandVariableDescriptor("ServerId").setName("Server ID");
        // The request domain is looked up by id and the workflow bound to it for the given DCM
        // object.
        return PluginWorkflows.implement(workflow, RequestDomain.retrieve(requestDomainId), dcmObjectId);
    }

    /**
     * @return the ids of the requests that run for the recommendation
     */
    public static List requestIds(int recommendationId) throws Exception {
        // A connection of its own, closed in the finally block even when the query throws.
        Connection c = ConnectionManager.getConnection(true);
        try {
            List ids = new ArrayList();
            // Selects RecommendationRequest rows whose recommendationId matches; ids come back as
            // Integers in row order, and the list is empty when no request was started.
            Iterator it = RowMapper.findAll(c, RecommendationRequest.class, new String[] {"recommendationId"},
                new Object[] {new Integer(recommendationId)}).iterator();
            while (it.hasNext()) {
                ids.add(new Integer(((RecommendationRequest) it.next()).getRequestId()));
            }
            return ids;
        } finally {
            ConnectionManager.closeConnection(c);
        }
    }

    /**
     * @return the one pending recommendation of the cluster
     */
    private Recommendation pending() {
        // Copied into an ArrayList so it can be indexed; the assertion fails on zero as well as on
        // several pending recommendations.
        List pending = new ArrayList(uc.findRecommendationsByClusterIdAndStatus(cluster.getId(),
            Recommendation.PENDING));
        assertEquals(1, pending.size());
        return (Recommendation) pending.get(0);
    }
}
