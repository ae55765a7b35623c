/*
 * Models a pool of idle servers as a DcmObject with a VLAN id, where 0 stands for no VLAN; a
 * server names the pool as its owner.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A pool of idle servers, on a VLAN (0: none).
 */
public class SparePool extends DcmObject {

    private int vlanId;

    public SparePool() {
    }

    public SparePool(int id, DcmObjectType objectType, String description, String name, int vlanId) {
        super(id, objectType, description, name);
        this.vlanId = vlanId;
    }

    public int getVlanId() {
        return vlanId;
    }

    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }
}
