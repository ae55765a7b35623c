/*
 * Unchecked counterpart of the application exception. It holds the same error code, message
 * parameters and separately stored cause, but its message always comes from the error code and
 * cannot be overridden. All constructors end in the three-argument one. getCause reports the
 * nested exception field, which setNestedException may change later.
 */
package com.quasavio.kanaha.util.exception;

/**
 * Unchecked base of the product's system exceptions.
 */
public class KanahaSystemException extends RuntimeException implements KanahaException {

    private ErrorCode errorCode;
    private String[] messageParams;
    private Throwable nestedException;

    public KanahaSystemException(ErrorCode errorCode) {
        this(errorCode, (String[]) null, null);
    }

    public KanahaSystemException(ErrorCode errorCode, String messageParam) {
        this(errorCode, new String[] {messageParam}, null);
    }

    /**
     * The cast picks the String[] constructor; a bare null would be ambiguous with the String
     * overload.
     */
    public KanahaSystemException(ErrorCode errorCode, Throwable nestedException) {
        this(errorCode, (String[]) null, nestedException);
    }

    public KanahaSystemException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
        this(errorCode, new String[] {messageParam}, nestedException);
    }

    public KanahaSystemException(ErrorCode errorCode, String[] messageParams, Throwable nestedException) {
        this.errorCode = errorCode;
        this.messageParams = messageParams;
        this.nestedException = nestedException;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * The text is built on each call, with null parameters when none were given, so errorCode must
     * not be null.
     */
    public String getMessage() {
        return errorCode.getMessage(messageParams);
    }

    public Throwable getNestedException() {
        return nestedException;
    }

    public void setNestedException(Throwable nestedException) {
        this.nestedException = nestedException;
    }

    public Throwable getCause() {
        return nestedException;
    }

    public String getLogString() {
        return ErrorCode.getLogString(this);
    }
}
