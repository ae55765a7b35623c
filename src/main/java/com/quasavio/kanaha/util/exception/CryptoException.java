package com.quasavio.kanaha.util.exception;

/**
 * Thrown when a value cannot be encrypted or decrypted.
 */
public class CryptoException extends KanahaApplicationException {

    public CryptoException(Throwable nestedException) {
        super(ErrorCode.secCryptoException, nestedException);
    }
}
