/*
 * Defines the credential kinds as shared constants. Its constructor is private, so the three below
 * are the only instances, each handing its id and name to TypeConstant.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * The type of a set of user credentials.
 */
public final class CredentialsType extends TypeConstant {

    public static final CredentialsType PASSWORD = new CredentialsType(1, "password");
    public static final CredentialsType RSA = new CredentialsType(2, "rsa");
    public static final CredentialsType SNMP = new CredentialsType(3, "snmp");

    private CredentialsType(int id, String name) {
        super(id, name);
    }
}
