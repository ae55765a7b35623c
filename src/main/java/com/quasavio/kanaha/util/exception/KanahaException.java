package com.quasavio.kanaha.util.exception;

/**
 * Common type of the product's exceptions. Application errors extend
 * <code>KanahaApplicationException</code> (checked), system errors extend
 * <code>KanahaSystemException</code> (unchecked); both carry an
 * <code>ErrorCode</code>, message parameters and an optional nested exception.
 */
public interface KanahaException {

    /**
     * @return the error code of this exception
     */
    ErrorCode getErrorCode();

    /**
     * @return the message built from the error code and its parameters
     */
    String getMessage();

    /**
     * @return the exception that caused this one, or null
     */
    Throwable getNestedException();

    /**
     * @return one line for the log: error code, message and nested exception
     */
    String getLogString();
}
