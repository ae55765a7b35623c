package com.quasavio.ejb.faultmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

import com.quasavio.ejb.EJBClient;
import com.quasavio.ejb.recommendations.RecommendationsTest;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.javaplugin.resourcemanager.RMAddServerToCluster;
import com.quasavio.kanaha.de.javaplugin.resourcemanager.RMRemoveServerFromCluster;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

public class FaultManagementTest {

    private final DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();

    /**
     * A fault event on a server of a cluster marks it failed and starts the
     * cluster's workflow for a failed server, which takes it out of the
     * cluster; the recovery event marks it repaired and starts the workflow
     * for a repaired server, which puts it back. An event on a server that
     * does not exist (as a server) is refused.
     */
    @Test(timeout = 30000)
    public void aFaultEventOnAServerMarksItFailedAndStartsTheClustersWorkflow() throws Exception {
        PluginWorkflows.setUpNaming();
        Cluster cluster = (Cluster) PluginWorkflows.insert(new Cluster());
        Server server = new Server();
        server.setClusterId(cluster.getIntegerId());
        PluginWorkflows.insert(server);
        // Both plug-ins must implement their request domains for this cluster before any event,
        // since each event starts the cluster's workflow for its recommendation; without them
        // there is no workflow to start.
        RecommendationsTest.implementation(cluster.getId(), "10003", RMRemoveServerFromCluster.class.getName());
        RecommendationsTest.implementation(cluster.getId(), "10004", RMAddServerToCluster.class.getName());
        FaultManagement faultManagement = (FaultManagement) EJBClient.create("FaultManagement");

        // The failure comes first: the recovery event expects the server to be marked failed and
        // already out of the cluster.
        Request removal = runEvent(faultManagement, server, true, Recommendation.REMOVE_FAILED_SERVER);
        assertTrue(removal.getErrorMessage(), removal.isSuccessful());
        assertTrue(uc.findServer(server.getId()).isFailed());
        assertNull(uc.findServer(server.getId()).getClusterId());

        Request repair = runEvent(faultManagement, server, false, Recommendation.ADD_REPAIRED_SERVER);
        assertTrue(repair.getErrorMessage(), repair.isSuccessful());
        assertFalse(uc.findServer(server.getId()).isFailed());
        assertEquals(cluster.getIntegerId(), uc.findServer(server.getId()).getClusterId());

        try {
            // A cluster id is passed as the server id, so an object that exists but is not a
            // server is refused with objectNotFound.
            faultManagement.serverEvent(cluster.getId(), true);
            fail();
        } catch (ObjectNotFoundException e) {
            assertEquals(ErrorCode.objectNotFound, e.getErrorCode());
        }
    }

    /**
     * Reports the event and waits for the request that the recommendation of
     * that type for the server started.
     */
    public static Request runEvent(FaultManagement faultManagement, Server server, boolean failure, int type)
            throws Exception {
        // A local facade, as this static helper has no instance field.
        DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        // Started before serverEvent, as the request may begin as soon as the event is reported.
        waiter.start();
        faultManagement.serverEvent(server.getId(), failure);
        // Each test creates its own server, so the first recommendation of the type is the one
        // this event made; if none was made, next() throws.
        Recommendation recommendation = (Recommendation) uc.findRecommendationsByServerIdAndType(server.getId(), type)
            .iterator().next();
        List requestIds = RecommendationsTest.requestIds(recommendation.getId());
        // One event on one server starts exactly one request.
        assertEquals(1, requestIds.size());
        waiter.waitForRequestResult((Integer) requestIds.get(0));
        return Request.retrieve((Integer) requestIds.get(0));
    }
}
