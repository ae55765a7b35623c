/*
 * Holds an RSA key pair, kept as Base64 strings, and the user name it goes with, as a
 * UserCredentials whose type id the constructor fixes to the RSA credentials type.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A user name and an RSA key pair (the keys Base64 encoded).
 */
public class RsaCredentials extends UserCredentials {

    private String username;
    private String passPhrase;
    private String publicKey;
    private String privateKey;

    public RsaCredentials() {
        // Setting the type id here means each instance reports the RSA type from the moment it is
        // made, before any setter is called.
        setCredentialsTypeId(CredentialsType.RSA.getId());
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassPhrase() {
        return passPhrase;
    }

    public void setPassPhrase(String passPhrase) {
        this.passPhrase = passPhrase;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
