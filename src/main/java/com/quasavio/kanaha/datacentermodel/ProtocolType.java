package com.quasavio.kanaha.datacentermodel;

/**
 * The network protocol of a service access point.
 */
public final class ProtocolType extends TypeConstant {

    public static final ProtocolType IPV4 = new ProtocolType(1, "ipv4");
    public static final ProtocolType OTHER = new ProtocolType(2, "other");

    private ProtocolType(int id, String name) {
        super(id, name);
    }

    /**
     * @return the protocol type with this name, or null
     */
    public static ProtocolType getProtocolType(String name) {
        return (ProtocolType) getConstant(ProtocolType.class, name);
    }

    /**
     * @return the protocol type with this id, or null
     */
    public static ProtocolType getProtocolType(int id) {
        return (ProtocolType) getConstant(ProtocolType.class, new Integer(id));
    }
}
