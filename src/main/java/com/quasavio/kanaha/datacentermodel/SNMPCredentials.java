/*
 * Holds an SNMP community string as a UserCredentials whose type id the constructor fixes to the
 * SNMP credentials type.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * An SNMP community.
 */
public class SNMPCredentials extends UserCredentials {

    private String community;

    public SNMPCredentials() {
        setCredentialsTypeId(CredentialsType.SNMP.getId());
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }
}
