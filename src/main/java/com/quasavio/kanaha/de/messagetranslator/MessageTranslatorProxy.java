/*
 * Forwards each call to a MessageTranslator remote object fetched anew through
 * EJBClient.create("MessageTranslator"), so the proxy keeps no state and needs no call order. A
 * DeploymentException from the bean reaches the caller unchanged, while a RemoteException is
 * wrapped in the unchecked EJBException.
 */
package com.quasavio.kanaha.de.messagetranslator;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;
import com.quasavio.kanaha.de.DeploymentException;

/**
 * Client proxy of the MessageTranslator EJB.
 */
public class MessageTranslatorProxy implements IMessageTranslatorProxy {

    /**
     * @see MessageTranslator#createDeploymentRequest(int, String, Properties)
     */
    public Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, Properties requestParameters)
            throws DeploymentException {
        try {
            // The cast holds only if that name resolves to a MessageTranslator object.
            return ((MessageTranslator) EJBClient.create("MessageTranslator")).createDeploymentRequest(dcmObjectId,
                    requestTypeId, requestParameters);
        } catch (RemoteException e) {
            // Wrapping lets the method declare only DeploymentException, so remote failures reach
            // callers unchecked.
            throw new EJBException(e);
        }
    }

    /**
     * @see MessageTranslator#createDeploymentRequest(String, String, Properties)
     */
    public Integer createDeploymentRequest(String requestTypeId, String workflowId, Properties requestParameters)
            throws DeploymentException {
        try {
            return ((MessageTranslator) EJBClient.create("MessageTranslator")).createDeploymentRequest(requestTypeId,
                    workflowId, requestParameters);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }
}
