package com.quasavio.kanaha.util.telnet;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * A telnet session failed: the device could not be reached, refused the
 * log-in, closed the session or did not answer what was awaited in time.
 */
public class TelnetException extends KanahaApplicationException {

    /**
     * @param messageParam what went wrong, with the device's answer
     */
    public TelnetException(ErrorCode errorCode, String messageParam) {
        super(errorCode, messageParam);
    }

    public TelnetException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
        super(errorCode, messageParam, nestedException);
    }
}
