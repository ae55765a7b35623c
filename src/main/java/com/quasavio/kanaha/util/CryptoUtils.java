package com.quasavio.kanaha.util;

import java.nio.charset.Charset;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.quasavio.kanaha.util.exception.CryptoException;

/**
 * Encrypts the passwords kept in the configuration files. An encrypted value
 * is "{aes}" followed by the Base64 of its AES cipher text.
 */
public final class CryptoUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String PREFIX = "{aes}";
    private static final SecretKeySpec KEY = new SecretKeySpec("kanaha.config.k1".getBytes(), "AES");

    private CryptoUtils() {
    }

    private static byte[] run(int mode, byte[] input) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /**
     * @return the encrypted form of a value
     */
    public static String encrypt(String value) throws CryptoException {
        return PREFIX + Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, value.getBytes(UTF8)));
    }

    /**
     * @return the clear text of an encrypted value; a value that is not
     *         encrypted is answered as it is
     */
    public static String optionalDecrypt(String value) throws CryptoException {
        if (value == null || !value.startsWith(PREFIX)) {
            return value;
        }
        byte[] cipherText;
        try {
            cipherText = Base64.getDecoder().decode(value.substring(PREFIX.length()));
        } catch (IllegalArgumentException e) {
            throw new CryptoException(e);
        }
        return new String(run(Cipher.DECRYPT_MODE, cipherText), UTF8);
    }
}
