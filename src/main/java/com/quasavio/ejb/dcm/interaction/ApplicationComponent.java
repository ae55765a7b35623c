package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ApplicationComponent EJB: logical operations on an
 * application (disruptive and non-disruptive upgrade with a software patch).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface ApplicationComponent extends EJBObject {

    Integer disruptiveUpgrade(int applicationId, Integer softwareStackPatchId)
            throws DcmInteractionException, RemoteException;

    Integer nonDisruptiveUpgrade(int applicationId, Integer softwareStackPatchId)
            throws DcmInteractionException, RemoteException;
}
