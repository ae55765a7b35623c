/*
 * Forwards repaired-server and failed-server reports to the Recommendations EJB, which is looked
 * up by name through EJBClient on each call. A RemoteException is rethrown as EJBException, which
 * is unchecked, while ObjectNotFoundException reaches the caller unchanged.
 */
package com.quasavio.ejb.recommendations;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Client proxy of the Recommendations EJB.
 */
public class RecommendationsProxy {

    /**
     * Keeps no fields, so one instance may serve any number of calls.
     */
    public RecommendationsProxy() {
    }

    /**
     * @see Recommendations#addRepairedServer(int, int, String)
     */
    public void addRepairedServer(int clusterId, int serverId, String description) throws ObjectNotFoundException {
        try {
            ((Recommendations) EJBClient.create("Recommendations")).addRepairedServer(clusterId, serverId, description);
        } catch (RemoteException e) {
            // Wrapping keeps RemoteException out of the throws clause, and the cause stays
            // attached for logs.
            throw new EJBException(e);
        }
    }

    /**
     * @see Recommendations#removeFailedServer(int, int, String)
     */
    public void removeFailedServer(int clusterId, int serverId, String description) throws ObjectNotFoundException {
        // Same look-up and wrapping as addRepairedServer.
        try {
            ((Recommendations) EJBClient.create("Recommendations")).removeFailedServer(clusterId, serverId, description);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }
}
