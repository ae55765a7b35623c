/*
 * Forwards the two spare pool operations, cleanupServer and initializeServer, to the remote
 * SparePoolComponent bean and returns the deployment request id each one starts. A RemoteException
 * comes back wrapped in the unchecked EJBException.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the SparePoolComponent EJB.
 */
public class SparePoolComponentProxy {

    public SparePoolComponentProxy() {
    }

    /**
     * @see SparePoolComponent#cleanupServer(int, int)
     */
    public Integer cleanupServer(int sparePoolId, int serverId) throws DcmInteractionException {
        try {
            // The pool id precedes the server id, matching the argument array that the bean hands
            // to the workflow.
            return getSparePoolComponent().cleanupServer(sparePoolId, serverId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see SparePoolComponent#initializeServer(int, int)
     */
    public Integer initializeServer(int sparePoolId, int serverId) throws DcmInteractionException {
        try {
            return getSparePoolComponent().initializeServer(sparePoolId, serverId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static SparePoolComponent getSparePoolComponent() {
        return (SparePoolComponent) EJBClient.create("SparePoolComponent");
    }
}
