package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Thrown by the EJBs of logical operations when an operation cannot be started on
 * an object, or its outcome cannot be recorded in the data center model.
 */
public class DcmInteractionException extends KanahaApplicationException {

    public DcmInteractionException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
        super(errorCode, messageParam, nestedException);
    }
}
