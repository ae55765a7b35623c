package com.quasavio.kanaha.datacentermodel;

/**
 * The admin server of a blade chassis: the servers in the chassis' slots
 * name it.
 */
public class BladeAdminServer extends ManagedSystem {

    public BladeAdminServer() {
    }

    public BladeAdminServer(int id, String description, String name) {
        super(id, DcmObjectType.BLADE_ADMIN_SERVER, description, name);
    }
}
