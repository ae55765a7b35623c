package com.quasavio.kanaha.datacentermodel;

/**
 * A network switch; its ports are the NICs cabled to it.
 */
public class Switch extends ManagedSystem {

    private int switchFabricId;

    public Switch() {
    }

    public int getSwitchFabricId() {
        return switchFabricId;
    }

    public void setSwitchFabricId(int switchFabricId) {
        this.switchFabricId = switchFabricId;
    }
}
