package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

/**
 * Thrown when the data center model's database cannot be read.
 */
public class DataCenterSystemException extends KanahaSystemException {

    public DataCenterSystemException(ErrorCode errorCode, Throwable nestedException) {
        super(errorCode, nestedException);
    }
}
