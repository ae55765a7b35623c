/*
 * Supplies a fixed user name and password to a JAAS login module, which passes callbacks to
 * handle; both values are held from construction and given out on every call.
 */
package com.quasavio.kanaha.util;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers a JAAS log-in module's questions for a name and a password with the
 * ones it was given.
 */
public class UsernamePasswordCallbackHandler implements CallbackHandler {

    private String username;
    private String password;

    public UsernamePasswordCallbackHandler(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
        for (int i = 0; i < callbacks.length; i++) {
            // Callbacks are filled in array order, so when an unsupported one stops the loop, the
            // earlier callbacks are already filled. A null password stays null; any other password
            // is handed over as a new char array each time.
            if (callbacks[i] instanceof NameCallback) {
                ((NameCallback) callbacks[i]).setName(username);
            } else if (callbacks[i] instanceof PasswordCallback) {
                ((PasswordCallback) callbacks[i]).setPassword(password == null ? null : password.toCharArray());
            } else {
                throw new UnsupportedCallbackException(callbacks[i]);
            }
        }
    }
}
