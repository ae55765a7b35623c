package com.quasavio.kanaha.datacentermodel;

/**
 * A switch fabric: the switches and VLANs of one network.
 */
public class SwitchFabric extends DcmObject {

    public SwitchFabric() {
    }

    public SwitchFabric(int id, DcmObjectType objectType, String description, String name) {
        super(id, objectType, description, name);
    }
}
