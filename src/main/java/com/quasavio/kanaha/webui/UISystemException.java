/*
 * System-level counterpart of UIException, built on KanahaSystemException, carrying an ErrorCode,
 * an optional message parameter and an optional nested cause.
 */
package com.quasavio.kanaha.webui;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

/**
 * Generic UI related system exception.
 */
public class UISystemException extends KanahaSystemException {
    
    public static final String IBM_COPYRIGHT = "" +
    "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public UISystemException(ErrorCode code) {
        super(code);
    }

    public UISystemException(ErrorCode code, String messageParam) {
        super(code, messageParam);
    }

    public UISystemException(ErrorCode code, String messageParam, Throwable nested) {
        // Delegates to the two-argument constructor, then attaches the nested throwable separately
        // via setNestedException.
        this(code, messageParam);
        setNestedException(nested);
    }
}
