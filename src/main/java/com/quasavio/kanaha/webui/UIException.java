/*
 * Application-level exception for the web UI. It carries an ErrorCode, optional message parameters
 * and an optional cause, and passes each of them to the matching KanahaApplicationException
 * constructor.
 */
package com.quasavio.kanaha.webui;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Generic UI related exception.
 */
public class UIException extends KanahaApplicationException {
    
    public static final String IBM_COPYRIGHT = "" +
    "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public UIException(ErrorCode code) {
        super(code);
    }

    public UIException(ErrorCode code, String messageParam) {
        super(code, messageParam);
    }

    /**
     * The base gets only the code and the parameter here. The cause is attached afterwards through
     * setNestedException, whereas the last constructor hands the cause straight to super.
     */
    public UIException(ErrorCode code, String messageParam, Throwable cause) {
        super(code, messageParam);
        setNestedException(cause);
    }

    public UIException(ErrorCode code, String[] messageParams) {
        super(code, messageParams);
    }

    public UIException(ErrorCode code, String[] messageParams, Throwable cause) {
        super(code, messageParams);
        setNestedException(cause);
    }

    public UIException(ErrorCode code, Throwable cause) {
        super(code, cause);
    }
}
