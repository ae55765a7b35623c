/*
 * Stand-in for ObjectView's com.objectview.jdb.ConcurrencyException (third-party, not served).
 */
package com.objectview.jdb;

import com.objectview.util.ObjectViewApplicationException;

/**
 * Thrown when an object to update no longer exists in the database.
 */
public class ConcurrencyException extends ObjectViewApplicationException {

    public ConcurrencyException(String message) {
        super(message);
    }
}
