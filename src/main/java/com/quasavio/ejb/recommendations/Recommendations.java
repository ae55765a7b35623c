/*
 * Declares the remote calls of the Recommendations EJB that RecommendationsBean carries out:
 * recording an analyser's recommendations, approving or declining pending ones, deploying server
 * additions and removals, and recording each deployment's outcome.
 */
package com.quasavio.ejb.recommendations;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import com.quasavio.ejb.operatingmode.InvalidOperationsModeException;
import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Remote interface of the Recommendations EJB: capacity recommendations for
 * clusters, their approval, deployment and outcome.
 */
public interface Recommendations extends EJBObject {

    void addRepairedServer(int clusterId, int serverId, String description)
            throws ObjectNotFoundException, RemoteException;

    void approveRecommendation(int recommendationId, String approvedBy, String description)
            throws ObjectNotFoundException, ObsoleteRecommendationException, RemoteException;

    /**
     * Both calls accept only a PENDING recommendation; any other status gives
     * ObsoleteRecommendationException.
     */
    void declineRecommendation(int recommendationId, String approvedBy, String description)
            throws ObjectNotFoundException, ObsoleteRecommendationException, RemoteException;

    /**
     * numberOfServers is signed: 2 starts the add operation twice, and -1 starts the remove
     * operation once.
     */
    void deploy(int clusterId, int numberOfServers, String approvedBy, String description)
            throws ObjectNotFoundException, InvalidOperationsModeException,
                InsufficientResourcesException, RemoteException;

    /**
     * The arrays pair up by index, and the length of clusters sets the count, so deltas and
     * reasons need at least as many entries.
     */
    void processRecommendations(int clusters[], int deltas[], String reasons[]) throws RemoteException;

    void recommendationDeployed(int recommendationId, boolean successful) throws RemoteException;

    void removeFailedServer(int clusterId, int serverId, String description)
            throws ObjectNotFoundException, RemoteException;

    void undeploySpecificServer(int clusterId, Integer serverId, String approvedBy, String description)
            throws ObjectNotFoundException, InvalidOperationsModeException, RemoteException;
}
