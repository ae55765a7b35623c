package com.quasavio.kanaha.datacentermodel;

/**
 * A power unit, whose outlets feed devices.
 */
public class PowerUnit extends ManagedSystem {

    public PowerUnit() {
    }

    public PowerUnit(int id, String name) {
        super(id, DcmObjectType.POWER_UNIT, null, name);
    }
}
