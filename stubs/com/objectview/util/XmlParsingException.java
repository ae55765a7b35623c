/*
 * Stand-in for ObjectView's com.objectview.util.XmlParsingException (third-party, not served).
 */
package com.objectview.util;

/**
 * Thrown when an XML text cannot be parsed into objects.
 */
public class XmlParsingException extends ObjectViewApplicationException {

    public XmlParsingException(String message) {
        super(message);
    }

    public XmlParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
