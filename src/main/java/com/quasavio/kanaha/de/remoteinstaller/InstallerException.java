package com.quasavio.kanaha.de.remoteinstaller;

import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.kanaha.util.exception.KanahaException;

/**
 * A command of the remote installer failed on its host, or a file could not
 * be moved between hosts.
 */
public class InstallerException extends KanahaApplicationException {

    /**
     * @param cause what went wrong, whose code and message this exception takes
     */
    public InstallerException(KanahaException cause) {
        super(cause.getErrorCode(), (Throwable) cause);
        setMessage(cause.getMessage());
    }
}
