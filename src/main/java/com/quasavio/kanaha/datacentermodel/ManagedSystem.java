package com.quasavio.kanaha.datacentermodel;

/**
 * A device of the data center (server, switch, router, load balancer, power unit,
 * terminal server): it can fail and be put in maintenance.
 */
public class ManagedSystem extends DcmObject implements Failable, Maintainable {

    private boolean failed;
    private boolean inMaintenance;

    public ManagedSystem() {
    }

    protected ManagedSystem(int id, DcmObjectType objectType, String description, String name) {
        super(id, objectType, description, name);
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isInMaintenance() {
        return inMaintenance;
    }

    public void setInMaintenance(boolean inMaintenance) {
        this.inMaintenance = inMaintenance;
    }
}
