/*
 * Stand-in for ObjectView's com.objectview.jdb.RollbackException (third-party, not served).
 */
package com.objectview.jdb;

import com.objectview.util.ObjectViewApplicationException;

/**
 * Thrown when a unit of work failed and its transaction was rolled back.
 */
public class RollbackException extends ObjectViewApplicationException {

    public RollbackException(String message, Throwable cause) {
        super(message, cause);
    }
}
