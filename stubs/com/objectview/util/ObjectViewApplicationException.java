/*
 * Stand-in for ObjectView's com.objectview.util.ObjectViewApplicationException (third-party, not served):
 * the checked base of the persistence layer's errors.
 */
package com.objectview.util;

/**
 * Base of the errors reported by the persistence layer.
 */
public class ObjectViewApplicationException extends Exception {

    public ObjectViewApplicationException(String message) {
        super(message);
    }

    public ObjectViewApplicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
