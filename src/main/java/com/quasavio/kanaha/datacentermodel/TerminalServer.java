package com.quasavio.kanaha.datacentermodel;

/**
 * A terminal server, whose serial ports reach the consoles of devices.
 */
public class TerminalServer extends ManagedSystem {

    public TerminalServer() {
    }

    public TerminalServer(int id, DcmObjectType objectType, String description, String name) {
        super(id, objectType, description, name);
    }
}
