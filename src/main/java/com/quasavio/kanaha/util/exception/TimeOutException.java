package com.quasavio.kanaha.util.exception;

/**
 * Thrown when an operation did not end within its time limit.
 */
public class TimeOutException extends KanahaSystemException {

    public TimeOutException() {
        super(ErrorCode.timeOut);
    }
}
