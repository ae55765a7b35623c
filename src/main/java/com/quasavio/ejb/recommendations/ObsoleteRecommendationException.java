package com.quasavio.ejb.recommendations;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Thrown when a recommendation to approve or decline has become obsolete.
 */
public class ObsoleteRecommendationException extends KanahaApplicationException {

    public ObsoleteRecommendationException(ErrorCode errorCode, String messageParam) {
        super(errorCode, messageParam);
    }
}
