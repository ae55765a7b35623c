package com.quasavio.kanaha.datacentermodel;

/**
 * An operation done on a device through one of its service access points.
 */
public final class DeviceOperationType extends TypeConstant {

    public static final DeviceOperationType EXECUTE_COMMAND = new DeviceOperationType(1, "execute-command", "Execute command");
    public static final DeviceOperationType FILE_TRANSFER = new DeviceOperationType(2, "file-transfer", "File transfer");

    private final String description;

    private DeviceOperationType(int id, String name, String description) {
        super(id, name);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return the operation type with this name, or null
     */
    public static DeviceOperationType getDeviceOperationType(String name) {
        return (DeviceOperationType) getConstant(DeviceOperationType.class, name);
    }
}
