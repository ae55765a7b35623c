package com.quasavio.kanaha.de;

import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * A deployment step failed because of the system (database, persistence)
 * rather than the device or the workflow.
 */
public class DeploymentSystemException extends DeploymentException {

    public DeploymentSystemException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
        super(errorCode, messageParam, nestedException);
    }
}
