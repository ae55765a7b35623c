package com.quasavio.ejb.recommendations;

import java.util.Iterator;

import org.apache.log4j.Logger;

import com.quasavio.ejb.dcm.interaction.ClusterComponentProxy;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.ejb.operatingmode.InvalidOperationsModeException;
import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Bean of the Recommendations EJB: recommendations to add servers to clusters
 * or remove them. An analyser's recommendations wait for approval; an
 * approved recommendation, one the operator deploys and the removal of a
 * failed server or the return of a repaired one are deployed at once. A
 * recommendation is deployed by the cluster's logical operation for its type
 * (the operation with that id), started once per server through the
 * ClusterComponent EJB; the requests are recorded with the recommendation.
 */
public class RecommendationsBean {

    private static final Logger log = Logger.getLogger(RecommendationsBean.class);

    public RecommendationsBean() {
    }

    /**
     * Records and deploys the return of a repaired server to the cluster.
     */
    public void addRepairedServer(int clusterId, int serverId, String description) throws ObjectNotFoundException {
        start(new Recommendation(Recommendation.ADD_REPAIRED_SERVER, findCluster(clusterId), findServer(serverId), 1,
            description), null);
    }

    /**
     * Deploys a pending recommendation.
     *
     * @throws ObsoleteRecommendationException if it is no longer pending
     */
    public void approveRecommendation(int recommendationId, String approvedBy, String description)
            throws ObjectNotFoundException, ObsoleteRecommendationException {
        start(findPending(recommendationId), approvedBy);
        log.info("Recommendation " + recommendationId + " approved by " + approvedBy + ": " + description);
    }

    /**
     * Cancels a pending recommendation.
     *
     * @throws ObsoleteRecommendationException if it is no longer pending
     */
    public void declineRecommendation(int recommendationId, String approvedBy, String description)
            throws ObjectNotFoundException, ObsoleteRecommendationException {
        Recommendation recommendation = findPending(recommendationId);
        recommendation.setApprovedBy(approvedBy);
        recommendation.setStatusId(Recommendation.CANCELLED);
        save(recommendation);
        log.info("Recommendation " + recommendationId + " declined by " + approvedBy + ": " + description);
    }

    /**
     * Adds servers to the cluster, or removes them.
     *
     * @param numberOfServers positive to add servers, negative to remove them
     * @throws InvalidOperationsModeException if the cluster is in maintenance
     */
    public void deploy(int clusterId, int numberOfServers, String approvedBy, String description)
            throws ObjectNotFoundException, InvalidOperationsModeException, InsufficientResourcesException {
        checkMode(findCluster(clusterId));
        start(new Recommendation(numberOfServers > 0 ? Recommendation.ADD_SERVER : Recommendation.REMOVE_SERVER,
            clusterId, null, numberOfServers, description), approvedBy);
    }

    /**
     * Records the analyser's recommendations, to be approved; each makes the
     * cluster's pending recommendations obsolete.
     *
     * @param deltas the number of servers to add to each cluster (negative:
     *            to remove); 0 recommends no change
     */
    public void processRecommendations(int clusters[], int deltas[], String reasons[]) {
        DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();
        for (int i = 0; i < clusters.length; i++) {
            Iterator it = uc.findRecommendationsByClusterIdAndStatus(clusters[i], Recommendation.PENDING).iterator();
            while (it.hasNext()) {
                Recommendation pending = (Recommendation) it.next();
                pending.setStatusId(Recommendation.OBSOLETE);
                save(pending);
            }
            if (deltas[i] != 0) {
                save(new Recommendation(deltas[i] > 0 ? Recommendation.ADD_SERVER : Recommendation.REMOVE_SERVER,
                    clusters[i], null, deltas[i], reasons[i]));
            }
        }
    }

    /**
     * Records the outcome of the recommendation's deployment.
     */
    public void recommendationDeployed(int recommendationId, boolean successful) {
        Recommendation recommendation = UCFactory.newDeploymentEngineUC().findRecommendation(recommendationId);
        recommendation.setStatusId(successful ? Recommendation.DEPLOYED : Recommendation.DEPLOYED_WITH_FAILURE);
        save(recommendation);
    }

    /**
     * Records and deploys the removal of a failed server from the cluster.
     */
    public void removeFailedServer(int clusterId, int serverId, String description) throws ObjectNotFoundException {
        start(new Recommendation(Recommendation.REMOVE_FAILED_SERVER, findCluster(clusterId), findServer(serverId),
            -1, description), null);
    }

    /**
     * Removes the server from the cluster.
     *
     * @throws InvalidOperationsModeException if the cluster is in maintenance
     */
    public void undeploySpecificServer(int clusterId, Integer serverId, String approvedBy, String description)
            throws ObjectNotFoundException, InvalidOperationsModeException {
        checkMode(findCluster(clusterId));
        start(new Recommendation(Recommendation.REMOVE_SERVER, clusterId, findServer(serverId.intValue()), -1,
            description), approvedBy);
    }

    /**
     * Records the recommendation in progress, and starts the cluster's
     * operation for it once per server; if an operation cannot start, the
     * recommendation is deployed with failure.
     */
    private static void start(Recommendation recommendation, String approvedBy) {
        recommendation.setApprovedBy(approvedBy);
        recommendation.setStatusId(Recommendation.IN_PROGRESS);
        save(recommendation);
        try {
            for (int i = 0; i < Math.abs(recommendation.getNumberOfServers()); i++) {
                UCFactory.newDeploymentEngineUC().createRecommendationRequest(recommendation.getId(),
                    startOperation(recommendation).intValue());
            }
        } catch (DcmInteractionException e) {
            log.error("Recommendation " + recommendation.getId() + " cannot be deployed: " + e.getLogString());
            recommendation.setStatusId(Recommendation.DEPLOYED_WITH_FAILURE);
            save(recommendation);
        } catch (DataCenterException e) {
            throw new DataCenterSystemException(e.getErrorCode(), e);
        }
    }

    /**
     * Starts the cluster's operation of the recommendation's type through the
     * ClusterComponent EJB.
     *
     * @return the id of the deployment request
     */
    private static Integer startOperation(Recommendation recommendation) throws DcmInteractionException {
        ClusterComponentProxy cluster = new ClusterComponentProxy();
        int clusterId = recommendation.getClusterId();
        Integer serverId = recommendation.getServerId();
        switch (recommendation.getRecommendationTypeId()) {
        case Recommendation.ADD_SERVER:
            return cluster.addServer(clusterId, serverId);
        case Recommendation.REMOVE_SERVER:
            return cluster.removeServer(clusterId, serverId);
        case Recommendation.REMOVE_FAILED_SERVER:
            return cluster.removeFailedServer(clusterId, serverId.intValue());
        default:
            return cluster.addRepairedServer(clusterId, serverId.intValue());
        }
    }

    /**
     * @throws InvalidOperationsModeException if the cluster is in maintenance
     */
    private static void checkMode(int clusterId) throws ObjectNotFoundException, InvalidOperationsModeException {
        if (new EffectiveModeProxy().getEffectiveModeId(clusterId) == OperatingModeType.MAINTENANCE.getId()) {
            throw new InvalidOperationsModeException(ErrorCode.invalidOperatingMode, "cluster " + clusterId);
        }
    }

    /**
     * @throws ObsoleteRecommendationException if the recommendation is not pending
     */
    private static Recommendation findPending(int recommendationId)
            throws ObjectNotFoundException, ObsoleteRecommendationException {
        Recommendation recommendation = UCFactory.newDeploymentEngineUC().findRecommendation(recommendationId);
        if (recommendation == null) {
            throw new ObjectNotFoundException(recommendationId);
        }
        if (recommendation.getStatusId() != Recommendation.PENDING) {
            throw new ObsoleteRecommendationException(ErrorCode.obsoleteRecommendation, String.valueOf(recommendationId));
        }
        return recommendation;
    }

    /**
     * @return the id of the cluster
     */
    private static int findCluster(int clusterId) throws ObjectNotFoundException {
        if (UCFactory.newDeploymentEngineUC().findCluster(clusterId) == null) {
            throw new ObjectNotFoundException(clusterId);
        }
        return clusterId;
    }

    /**
     * @return the id of the server
     */
    private static Integer findServer(int serverId) throws ObjectNotFoundException {
        if (UCFactory.newDeploymentEngineUC().findServer(serverId) == null) {
            throw new ObjectNotFoundException(serverId);
        }
        return new Integer(serverId);
    }

    /**
     * Records a new recommendation, or the changes of one.
     */
    private static void save(Recommendation recommendation) {
        DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();
        try {
            if (recommendation.getId() <= 0) {
                uc.createRecommendation(recommendation);
            } else {
                uc.updateRecommendation(recommendation);
            }
        } catch (DataCenterException e) {
            throw new DataCenterSystemException(e.getErrorCode(), e);
        }
    }
}
