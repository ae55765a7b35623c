/*
 * Forwards the two upgrades of an application to the ApplicationComponent EJB, on a session object
 * created anew for each call, and answers the id of the deployment request the bean started. A
 * RemoteException becomes an unchecked EJBException; a DcmInteractionException passes through.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the ApplicationComponent EJB.
 */
public class ApplicationComponentProxy implements IApplicationComponentProxy {

    public ApplicationComponentProxy() {
    }

    /**
     * @see ApplicationComponent#disruptiveUpgrade(int, Integer)
     */
    public Integer disruptiveUpgrade(int applicationId, Integer softwareStackPatchId) throws DcmInteractionException {
        try {
            // A null patch id is passed on as it is; the bean then sets no variable for it, which
            // leaves that value to the workflow.
            return getApplicationComponent().disruptiveUpgrade(applicationId, softwareStackPatchId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ApplicationComponent#nonDisruptiveUpgrade(int, Integer)
     */
    public Integer nonDisruptiveUpgrade(int applicationId, Integer softwareStackPatchId)
            throws DcmInteractionException {
        try {
            return getApplicationComponent().nonDisruptiveUpgrade(applicationId, softwareStackPatchId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static ApplicationComponent getApplicationComponent() {
        return (ApplicationComponent) EJBClient.create("ApplicationComponent");
    }
}
