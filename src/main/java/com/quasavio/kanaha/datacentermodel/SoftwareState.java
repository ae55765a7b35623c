package com.quasavio.kanaha.datacentermodel;

/**
 * The state of a software product on a managed system, kept in its
 * SoftwareAssociation (a system without an association has it clean).
 */
public final class SoftwareState extends TypeConstant {

    public static final SoftwareState INSTALLED = new SoftwareState(1, "installed");
    public static final SoftwareState RUNNING = new SoftwareState(2, "running");
    public static final SoftwareState STOPPED = new SoftwareState(3, "stopped");

    private SoftwareState(int id, String name) {
        super(id, name);
    }
}
