package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;

/**
 * ExecuteRemoteCommandException is thrown when an error occurs while
 * running a remote command.
 */
public class ExecuteRemoteCommandException extends DeploymentException {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5724-F75\n" + "(C) Copyright Acme Corp.  2003\n"
            + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * The Id of the request that triggered this exception.
     */
    private Integer requestId;

    /**
     * Creates an ExecuteRemoteCommandException for the given error code and request id.
     * 
     * @param code    One of the DE error codes..
     * @param requestId    the request id, may be null
     */
    public ExecuteRemoteCommandException(ErrorCode code, Integer requestId) {
        // Every constructor stores the request id after the superclass constructor runs, null
        // included.
        super(code);
        setRequestId(requestId);
    }

    /**
     * Same as above, with message text added to the one for the error code.
     */
    public ExecuteRemoteCommandException(ErrorCode code, String message, Integer requestId) {
        super(code, message);
        setRequestId(requestId);
    }

    /**
     * @param code    One of the DE error codes..
     * @param message    Text to add to the message
     * @param cause
     * @param requestId    the request id, may be null
     */
    public ExecuteRemoteCommandException(ErrorCode code, String message, Throwable cause, Integer requestId) {
        // Keeps the underlying cause together with the added message text.
        super(code, message, cause);
        setRequestId(requestId);
    }

    /**
     * @param code    One of the DE error codes..
     * @param arrayOfMessages    Array of strings to make part of the message.
     * @param requestId    the request id, may be null
     */
    public ExecuteRemoteCommandException(ErrorCode code, String[] arrayOfMessages, Integer requestId) {
        super(code, arrayOfMessages);
        setRequestId(requestId);
    }

    /**
     * Combines the message strings with an underlying cause.
     */
    public ExecuteRemoteCommandException(ErrorCode code, String[] arrayOfMessages, Throwable cause, Integer requestId) {
        super(code, arrayOfMessages, cause);
        setRequestId(requestId);
    }

    public ExecuteRemoteCommandException(ErrorCode code, Throwable cause, Integer requestId) {
        super(code, cause);
        setRequestId(requestId);
    }

    /**
     * Wraps an existing KanahaException and attaches the request id to it.
     */
    public ExecuteRemoteCommandException(KanahaException cause, Integer requestId) {
        super(cause);
        setRequestId(requestId);
    }

    /**
     * Get the Request Id reference.
     * @return    null or a valid request id.
     */
    public Integer getRequestId() {
        // Null when the exception was created without a request id.
        return requestId;
    }

    /**
     * Sets the request id reference.
     * @param integer    null or a valid request id.
     */
    public void setRequestId(Integer integer) {
        // Public, so the request id can also be set or replaced after construction.
        requestId = integer;
    }
}
