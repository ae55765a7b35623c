package com.quasavio.ejb.operatingmode;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Thrown when a cluster's operating mode does not allow a recommendation to be
 * deployed.
 */
public class InvalidOperationsModeException extends KanahaApplicationException {

    public InvalidOperationsModeException(ErrorCode errorCode, String messageParam) {
        super(errorCode, messageParam);
    }
}
