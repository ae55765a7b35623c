package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Thrown when a change of the data center model breaks a constraint of its
 * database, such as a key that is taken.
 */
public class DatabaseConstraintSystemException extends DataCenterSystemException {

    public DatabaseConstraintSystemException(ErrorCode errorCode) {
        super(errorCode, null);
    }

    public DatabaseConstraintSystemException(ErrorCode errorCode, Throwable nestedException) {
        super(errorCode, nestedException);
    }
}
