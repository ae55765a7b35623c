/*
 * Stand-in for ObjectView's com.objectview.jdb.MappingException (third-party, not served).
 */
package com.objectview.jdb;

import com.objectview.util.ObjectAccessException;

/**
 * Thrown when a class or property has no mapping to the database.
 */
public class MappingException extends ObjectAccessException {

    public MappingException(String message) {
        super(message);
    }

    public MappingException(String message, Throwable cause) {
        super(message, cause);
    }
}
