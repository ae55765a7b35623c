package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Thrown when a DCM object is not in the state an operation needs, such as a
 * lock held by another caller or a server already in a cluster.
 */
public class ObjectStateException extends KanahaApplicationException {

    public ObjectStateException(ErrorCode errorCode, String messageParam) {
        super(errorCode, messageParam);
    }
}
