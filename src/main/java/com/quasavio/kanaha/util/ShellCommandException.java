package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * A shell command could not be started or ended with an exit code other than 0.
 */
public class ShellCommandException extends KanahaApplicationException {

    /**
     * @param messageParams the command and what went wrong
     * @param nestedException the cause, or null
     */
    public ShellCommandException(String[] messageParams, Throwable nestedException) {
        super(ErrorCode.deUnexpectedShellError, messageParams, nestedException);
    }
}
