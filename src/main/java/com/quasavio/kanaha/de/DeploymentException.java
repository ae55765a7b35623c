package com.quasavio.kanaha.de;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.kanaha.util.exception.KanahaException;

/**
 * A deployment step failed: a Java plug-in, a workflow or the deployment
 * engine could not do its work.
 */
public class DeploymentException extends KanahaApplicationException {

    public DeploymentException(ErrorCode errorCode) {
        super(errorCode);
    }

    public DeploymentException(ErrorCode errorCode, String messageParam) {
        super(errorCode, messageParam);
    }

    public DeploymentException(ErrorCode errorCode, String[] messageParams) {
        super(errorCode, messageParams);
    }

    public DeploymentException(ErrorCode errorCode, Throwable nestedException) {
        super(errorCode, nestedException);
    }

    public DeploymentException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
        super(errorCode, messageParam, nestedException);
    }

    public DeploymentException(ErrorCode errorCode, String[] messageParams, Throwable nestedException) {
        super(errorCode, messageParams, nestedException);
    }

    /**
     * A deployment error with the error code and message of its cause.
     */
    public DeploymentException(KanahaException cause) {
        super(cause.getErrorCode(), (Throwable) cause);
        setMessage(cause.getMessage());
    }
}
