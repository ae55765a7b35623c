package com.quasavio.kanaha.de.messagetranslator;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.EJBObject;

import com.quasavio.kanaha.de.DeploymentException;

/**
 * Remote interface of the MessageTranslator EJB: creates deployment requests,
 * for the workflow of a logical operation on a DCM object or for a named
 * workflow, and answers their ids.
 */
public interface MessageTranslator extends EJBObject {

    Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, Properties requestParameters)
            throws DeploymentException, RemoteException;

    Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, Properties requestParameters,
            DcmObjectLock[] objectsToLock)
            throws DeploymentException, RemoteException;

    Integer createDeploymentRequest(String requestTypeId, String workflowId, Properties requestParameters)
            throws DeploymentException, RemoteException;
}
