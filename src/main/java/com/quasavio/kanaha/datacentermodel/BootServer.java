package com.quasavio.kanaha.datacentermodel;

/**
 * A boot server, which installs the images of software stacks on servers.
 */
public class BootServer extends ManagedSystem {

    public BootServer() {
    }

    public BootServer(int id, String description, String name) {
        super(id, DcmObjectType.BOOT_SERVER, description, name);
    }
}
