/*
 * Checked exception that carries an ErrorCode and optional message parameters. getMessage builds
 * its text from these unless setMessage has stored one. The cause is kept in its own field and
 * never passed to Exception, and getCause returns that field, so setNestedException can replace
 * the cause after construction. Every constructor ends in the three-argument one.
 */
package com.quasavio.kanaha.util.exception;

/**
 * Checked base of the product's application exceptions.
 */
public class KanahaApplicationException extends Exception implements KanahaException {

    private ErrorCode errorCode;
    private String[] messageParams;
    /**
     * Explicit text from setMessage; while it is null, getMessage uses the error code's text.
     */
    private String message;
    private Throwable nestedException;

    /**
     * The (String[]) cast is needed because a bare null would match both the String and the
     * String[] three-argument constructors, which is ambiguous.
     */
    public KanahaApplicationException(ErrorCode errorCode) {
        this(errorCode, (String[]) null, null);
    }

    /**
     * A single parameter is wrapped in a one-element array, so ErrorCode always gets an array or
     * null.
     */
    public KanahaApplicationException(ErrorCode errorCode, String messageParam) {
        this(errorCode, new String[] {messageParam}, null);
    }

    public KanahaApplicationException(ErrorCode errorCode, String[] messageParams) {
        this(errorCode, messageParams, null);
    }

    public KanahaApplicationException(ErrorCode errorCode, Throwable nestedException) {
        this(errorCode, (String[]) null, nestedException);
    }

    public KanahaApplicationException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
        this(errorCode, new String[] {messageParam}, nestedException);
    }

    public KanahaApplicationException(ErrorCode errorCode, String[] messageParams, Throwable nestedException) {
        this.errorCode = errorCode;
        this.messageParams = messageParams;
        this.nestedException = nestedException;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * A set message wins. Otherwise errorCode must not be null here, or this throws
     * NullPointerException.
     */
    public String getMessage() {
        return message != null ? message : errorCode.getMessage(messageParams);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Throwable getNestedException() {
        return nestedException;
    }

    public void setNestedException(Throwable nestedException) {
        this.nestedException = nestedException;
    }

    /**
     * Without the cast, overload resolution would pick this method again and recurse without end.
     */
    public void setNestedException(KanahaException nestedException) {
        setNestedException((Throwable) nestedException);
    }

    public Throwable getCause() {
        return nestedException;
    }

    public String getLogString() {
        return ErrorCode.getLogString(this);
    }
}
