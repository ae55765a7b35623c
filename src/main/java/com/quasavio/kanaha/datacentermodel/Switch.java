package com.quasavio.kanaha.datacentermodel;

/**
 * A network switch of a switch fabric; its ports are the NICs cabled to it.
 */
public class Switch extends ManagedSystem {

    private Integer switchFabricId;

    /**
     * @return the switch fabric the switch belongs to, or null
     */
    public Integer getSwitchFabricId() {
        return switchFabricId;
    }

    public void setSwitchFabricId(Integer switchFabricId) {
        this.switchFabricId = switchFabricId;
    }
}
