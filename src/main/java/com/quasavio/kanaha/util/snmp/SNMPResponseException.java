package com.quasavio.kanaha.util.snmp;

import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * The agent answered a request with an error status (noSuchName for an
 * object it does not have, badValue, readOnly, genErr, ...).
 */
public class SNMPResponseException extends SNMPException {

    private final int errorStatus;
    private final int errorIndex;

    /**
     * @param messageParam the error status in words, the agent's address and the object at fault
     */
    public SNMPResponseException(int errorStatus, int errorIndex, String messageParam) {
        super(ErrorCode.deUnexpectedDriverError, messageParam);
        this.errorStatus = errorStatus;
        this.errorIndex = errorIndex;
    }

    /**
     * @return the error index of the answer: the position, from 1, of the
     *         object of the request that the agent refused (for a get of one
     *         object, 1 when the agent does not have it), 0 when the error is
     *         not of one object (tooBig)
     */
    public int getSNMPErrorCode() {
        return errorIndex;
    }

    /**
     * @return the error status of the answer (SNMPv1: 1 tooBig, 2 noSuchName, 3 badValue, 4 readOnly, 5 genErr)
     */
    int getErrorStatus() {
        return errorStatus;
    }
}
