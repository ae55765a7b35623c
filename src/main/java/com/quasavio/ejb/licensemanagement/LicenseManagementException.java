package com.quasavio.ejb.licensemanagement;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Thrown when software licenses cannot be allocated or deallocated.
 */
public class LicenseManagementException extends KanahaApplicationException {

    public LicenseManagementException(ErrorCode errorCode, String messageParam) {
        super(errorCode, messageParam);
    }
}
