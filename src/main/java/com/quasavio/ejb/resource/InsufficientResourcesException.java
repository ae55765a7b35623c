package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Thrown when a resource asked for cannot be had, such as a free server of a
 * spare pool or a free IP address of a subnetwork.
 */
public class InsufficientResourcesException extends KanahaApplicationException {

    public InsufficientResourcesException(ErrorCode errorCode, String messageParam) {
        super(errorCode, messageParam);
    }
}
