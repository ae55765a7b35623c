package com.quasavio.ejb.operatingmode;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Thrown when an operating mode name names no operating mode.
 */
public class InvalidOperatingModeException extends KanahaApplicationException {

    public InvalidOperatingModeException(ErrorCode errorCode, String messageParam) {
        super(errorCode, messageParam);
    }
}
