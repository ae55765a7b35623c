package com.quasavio.util.crypt3;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * The traditional Unix crypt(3) of a password, as /etc/shadow keeps it.
 */
public final class Crypt3Util {

    private Crypt3Util() {
    }

    /**
     * @param salt two characters of [a-zA-Z0-9./]
     * @return the salt followed by the password's hash
     */
    public static String crypt(String salt, String password) {
        return UnixCrypt.crypt(password, salt);
    }
}
