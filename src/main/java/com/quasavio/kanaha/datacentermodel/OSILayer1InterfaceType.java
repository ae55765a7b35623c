package com.quasavio.kanaha.datacentermodel;

/**
 * The physical (OSI layer 1) type of a switch port, whose name starts the
 * port's interface name on the device.
 */
public final class OSILayer1InterfaceType extends TypeConstant {

    public static final OSILayer1InterfaceType UNKNOWN = new OSILayer1InterfaceType(0, "unknown");
    public static final OSILayer1InterfaceType ETHERNET = new OSILayer1InterfaceType(1, "Ethernet");
    public static final OSILayer1InterfaceType FAST_ETHERNET = new OSILayer1InterfaceType(2, "FastEthernet");
    public static final OSILayer1InterfaceType GIGABIT_ETHERNET = new OSILayer1InterfaceType(3, "GigabitEthernet");

    private OSILayer1InterfaceType(int id, String name) {
        super(id, name);
    }

    /**
     * @return the interface type with this id, or null
     */
    public static OSILayer1InterfaceType getOSILayer1InterfaceType(int id) {
        return (OSILayer1InterfaceType) getConstant(OSILayer1InterfaceType.class, new Integer(id));
    }
}
