package com.quasavio.ejb.faultmanagement;

import java.util.Iterator;

import org.apache.log4j.Logger;

import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.ejb.recommendations.RecommendationsProxy;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Bean of the FaultManagement EJB: a monitor reports that a device or a
 * network interface failed or recovered, and the object is marked failed or
 * repaired. A failed server of a cluster is removed from it by the cluster's
 * workflow for a failed server; a repaired server is added by the workflow
 * for a repaired server to its cluster, or else to the cluster it was removed
 * from when it failed (recorded as Recommendations).
 */
public class FaultManagementBean {

    private static final Logger log = Logger.getLogger(FaultManagementBean.class);

    public FaultManagementBean() {
    }

    /**
     * Marks the server that administers a cluster.
     */
    public void adminServerEvent(int pServerId, boolean pFailure) throws ObjectNotFoundException {
        mark(UCFactory.newDeploymentEngineUC().findServer(pServerId), pServerId, pFailure);
    }

    public void loadBalancerEvent(int pLbalancerId, boolean pFailure) throws ObjectNotFoundException {
        mark(UCFactory.newDeploymentEngineUC().findLoadBalancer(pLbalancerId), pLbalancerId, pFailure);
    }

    public void networkInterfaceEvent(int pIfaceId, boolean pFailure) throws ObjectNotFoundException {
        mark(UCFactory.newDeploymentEngineUC().findNetworkInterface(pIfaceId), pIfaceId, pFailure);
    }

    /**
     * Marks the server, and starts the cluster's workflow for a failed or a
     * repaired server.
     */
    public void serverEvent(int pServerId, boolean pFailure) throws ObjectNotFoundException {
        Server server = UCFactory.newDeploymentEngineUC().findServer(pServerId);
        mark(server, pServerId, pFailure);
        Integer clusterId = server.getClusterId();
        if (pFailure && clusterId != null) {
            new RecommendationsProxy().removeFailedServer(clusterId.intValue(), pServerId, "Server " + server.getName()
                + " failed");
        } else if (!pFailure) {
            clusterId = clusterId != null ? clusterId : findClusterLeft(pServerId);
            if (clusterId != null) {
                new RecommendationsProxy().addRepairedServer(clusterId.intValue(), pServerId, "Server "
                    + server.getName() + " repaired");
            }
        }
    }

    public void switchEvent(int pSwitchId, boolean pFailure) throws ObjectNotFoundException {
        mark(UCFactory.newDeploymentEngineUC().findSwitch(pSwitchId), pSwitchId, pFailure);
    }

    /**
     * Marks the object failed or repaired.
     *
     * @param object the object, of the kind the event is about, or null
     * @throws ObjectNotFoundException if there is no such object
     */
    private static void mark(DcmObject object, int id, boolean failure) throws ObjectNotFoundException {
        if (object == null) {
            throw new ObjectNotFoundException(id);
        }
        log.info((failure ? "Failure of " : "Recovery of ") + object.getName());
        try {
            new EffectiveModeProxy().setFailureMode(id, failure);
        } catch (ObjectStateException e) { // not for a device or network interface
            throw new KanahaSystemException(e.getErrorCode(), e);
        }
    }

    /**
     * @return the cluster the server was last removed from as failed, or null
     */
    private static Integer findClusterLeft(int serverId) {
        Recommendation removal = null;
        Iterator it = UCFactory.newDeploymentEngineUC().findRecommendationsByServerIdAndType(serverId,
            Recommendation.REMOVE_FAILED_SERVER).iterator();
        while (it.hasNext()) {
            removal = (Recommendation) it.next();
        }
        return removal == null ? null : new Integer(removal.getClusterId());
    }
}
