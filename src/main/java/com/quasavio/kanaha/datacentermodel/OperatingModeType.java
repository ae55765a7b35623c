package com.quasavio.kanaha.datacentermodel;

/**
 * The operating mode of the data center, an application or a cluster.
 */
public final class OperatingModeType extends TypeConstant {

    public static final OperatingModeType DEFAULT = new OperatingModeType(0, "default");
    public static final OperatingModeType MAINTENANCE = new OperatingModeType(1, "maintenance");

    private OperatingModeType(int id, String name) {
        super(id, name);
    }

    /**
     * @return the mode with this id, or null
     */
    public static OperatingModeType getOperatingModeType(int id) {
        return (OperatingModeType) getConstant(OperatingModeType.class, new Integer(id));
    }
}
