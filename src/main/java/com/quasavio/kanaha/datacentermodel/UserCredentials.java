/*
 * Base of the credential kinds such as RsaCredentials and SNMPCredentials: it keeps the id, the
 * owning protocol end point, the credentials type id and the search key the set is found by.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A set of credentials of a service access point, found by its search key.
 */
public class UserCredentials implements Serializable {

    private int id;
    private int protocolEndPointId;
    /**
     * Each subclass constructor sets this to its CredentialsType id, so a plain UserCredentials
     * keeps 0 until it is set.
     */
    private int credentialsTypeId;
    private String searchKey;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProtocolEndPointId() {
        return protocolEndPointId;
    }

    public void setProtocolEndPointId(int protocolEndPointId) {
        this.protocolEndPointId = protocolEndPointId;
    }

    public int getCredentialsTypeId() {
        return credentialsTypeId;
    }

    public void setCredentialsTypeId(int credentialsTypeId) {
        this.credentialsTypeId = credentialsTypeId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
