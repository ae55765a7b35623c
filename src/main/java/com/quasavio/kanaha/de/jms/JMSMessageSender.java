package com.quasavio.kanaha.de.jms;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.de.DeploymentResultWaiter;

/**
 * Publishes the messages of the deployment engine.
 */
public final class JMSMessageSender {

    private static final Logger log = Logger.getLogger(JMSMessageSender.class);

    private JMSMessageSender() {
    }

    /**
     * Publishes the result of a deployment request to the waiting DeploymentResultWaiters.
     *
     * @param requestId the request
     * @param errorCode the code of the error that failed it, or null
     * @param errorMessage the message of that error, or null
     */
    public static void publishPrivateDeployResult(Integer requestId, String errorCode, String errorMessage) {
        log.info("Request " + requestId + (errorCode == null ? " succeeded" : " failed: " + errorCode + " " + errorMessage));
        DeploymentResultWaiter.publish(requestId);
    }
}
