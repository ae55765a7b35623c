package com.quasavio.kanaha.de.command;

/**
 * A variable of a Java plug-in (driver type). A single-use simple command
 * made for the driver gets one command variable like each of them.
 */
public class DriverVariableDescriptor extends VariableDescriptor {

    private static final String TABLE = "driver_variable_descriptor";
    private static final String KEY = "driver_variable_descriptor_id";

    private String driverVariableDescriptorId;
    private String driverTypeDeId;

    public String getId() {
        return driverVariableDescriptorId;
    }
}
