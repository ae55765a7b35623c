/*
 * Holds a user name, password, enable password and key fingerprint as plain strings, as a kind of
 * UserCredentials.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A user name and password.
 */
public class PasswordCredentials extends UserCredentials {

    private String username;
    private String password;
    private String enablePassword;
    private String keyFingerPrint;

    /**
     * Every new instance starts with the PASSWORD credentials type id, so its type is already
     * right before any setter runs and whether or not the fields are filled.
     */
    public PasswordCredentials() {
        setCredentialsTypeId(CredentialsType.PASSWORD.getId());
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEnablePassword() {
        return enablePassword;
    }

    public void setEnablePassword(String enablePassword) {
        this.enablePassword = enablePassword;
    }

    public String getKeyFingerPrint() {
        return keyFingerPrint;
    }

    public void setKeyFingerPrint(String keyFingerPrint) {
        this.keyFingerPrint = keyFingerPrint;
    }
}
