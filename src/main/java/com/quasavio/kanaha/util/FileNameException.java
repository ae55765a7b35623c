package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Thrown when a file name cannot be built from its parts.
 */
public class FileNameException extends KanahaApplicationException {

    public FileNameException(String fileName) {
        super(ErrorCode.invalidFileName, fileName);
    }
}
