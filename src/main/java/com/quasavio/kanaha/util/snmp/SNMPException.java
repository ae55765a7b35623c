package com.quasavio.kanaha.util.snmp;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * An SNMP request failed: the agent could not be reached or did not answer in
 * time, or the request could not be sent.
 */
public class SNMPException extends KanahaApplicationException {

    /**
     * @param messageParam what went wrong, with the agent's address
     */
    public SNMPException(ErrorCode errorCode, String messageParam) {
        super(errorCode, messageParam);
    }

    public SNMPException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
        super(errorCode, messageParam, nestedException);
    }
}
