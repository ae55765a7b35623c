package com.quasavio.users;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Thrown when a user factory cannot be created or cannot find, create, change
 * or delete a user.
 */
public class UserFactoryException extends KanahaApplicationException {

    public UserFactoryException(ErrorCode errorCode) {
        super(errorCode);
    }

    public UserFactoryException(ErrorCode errorCode, String messageParam) {
        super(errorCode, messageParam);
    }

    public UserFactoryException(ErrorCode errorCode, Throwable nestedException) {
        super(errorCode, nestedException);
    }

    public UserFactoryException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
        super(errorCode, messageParam, nestedException);
    }
}
