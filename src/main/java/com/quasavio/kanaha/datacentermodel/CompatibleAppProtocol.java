/*
 * Holds one pairing of a host and a client application protocol as a plain serializable bean of
 * two int ids. It has only the default constructor, so both ids start at 0 until their setters are
 * called.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A client application protocol that can talk to a host application protocol.
 */
public class CompatibleAppProtocol implements Serializable {

    private int hostAppProtocolID;
    private int clientAppProtocolID;

    public int getHostAppProtocolID() {
        return hostAppProtocolID;
    }

    public void setHostAppProtocolID(int hostAppProtocolID) {
        this.hostAppProtocolID = hostAppProtocolID;
    }

    public int getClientAppProtocolID() {
        return clientAppProtocolID;
    }

    public void setClientAppProtocolID(int clientAppProtocolID) {
        this.clientAppProtocolID = clientAppProtocolID;
    }
}
