package com.quasavio.kanaha.datacentermodel;

/**
 * A pool of idle servers, on a VLAN (0: none).
 */
public class SparePool extends DcmObject {

    private int vlanId;

    public int getVlanId() {
        return vlanId;
    }

    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }
}
