package com.quasavio.kanaha.datacentermodel;

/**
 * The type of an interface card port.
 */
public final class PortType extends TypeConstant {

    public static final PortType RS232 = new PortType(1, "RS232");

    private PortType(int id, String name) {
        super(id, name);
    }
}
