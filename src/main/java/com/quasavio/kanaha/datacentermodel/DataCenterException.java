package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Thrown when a change of the data center model cannot be made: the object
 * to change does not exist, or the database refuses the change.
 */
public class DataCenterException extends KanahaApplicationException {

    public DataCenterException(ErrorCode errorCode) {
        super(errorCode);
    }

    public DataCenterException(ErrorCode errorCode, String[] messageParams) {
        super(errorCode, messageParams);
    }

    public DataCenterException(ErrorCode errorCode, String messageParam) {
        super(errorCode, messageParam);
    }

    public DataCenterException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
        super(errorCode, messageParam, nestedException);
    }
}
