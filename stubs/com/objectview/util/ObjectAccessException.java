/*
 * Stand-in for ObjectView's com.objectview.util.ObjectAccessException (third-party, not served).
 */
package com.objectview.util;

/**
 * Thrown when an object cannot be built, read or written through its mapping.
 */
public class ObjectAccessException extends ObjectViewApplicationException {

    public ObjectAccessException(String message) {
        super(message);
    }

    public ObjectAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
