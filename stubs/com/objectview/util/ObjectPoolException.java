/*
 * Stand-in for ObjectView's com.objectview.util.ObjectPoolException (third-party, not served).
 */
package com.objectview.util;

/**
 * Thrown when no database connection can be had from the pool.
 */
public class ObjectPoolException extends ObjectViewApplicationException {

    public ObjectPoolException(String message, Throwable cause) {
        super(message, cause);
    }
}
