package com.quasavio.kanaha.datacentermodel.xmlimport;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Thrown when an imported XML element does not describe what it should.
 */
public class ImportException extends KanahaApplicationException {

    public ImportException(String reason) {
        super(ErrorCode.invalidXMLFile, reason);
    }
}
