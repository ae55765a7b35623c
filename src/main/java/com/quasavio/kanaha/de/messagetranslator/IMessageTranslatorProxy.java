package com.quasavio.kanaha.de.messagetranslator;

import java.util.Properties;

import com.quasavio.kanaha.de.DeploymentException;

/**
 * The deployment requests the console and the driver manager make through
 * the MessageTranslator EJB.
 */
public interface IMessageTranslatorProxy {

    /**
     * Runs the workflow.
     *
     * @param requestTypeId the logical device operation the workflow runs for, "0" for none
     * @return the id of the deployment request
     */
    Integer createDeploymentRequest(String requestTypeId, String workflowId, Properties requestParameters)
            throws DeploymentException;
}
