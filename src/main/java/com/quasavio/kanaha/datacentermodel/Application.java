/*
 * An application as a model object that reports a maintenance flag through Maintainable, adding
 * the id of its customer and a numeric priority.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * An application of a customer: its tiers are clusters.
 */
public class Application extends DcmObject implements Maintainable {

    private int customerId;
    private boolean inMaintenance;
    /**
     * Stored as given; nothing here bounds its range.
     */
    private double priority;

    public Application() {
    }

    /**
     * @param inMaintenance true for an application that is created in
     *            maintenance
     */
    public Application(int id, DcmObjectType objectType, String description, String name, double priority,
        boolean inMaintenance, int customerId) {
        // The caller supplies the object type here, unlike Acl, which fixes its own.
        super(id, objectType, description, name);
        this.priority = priority;
        this.inMaintenance = inMaintenance;
        this.customerId = customerId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public boolean isInMaintenance() {
        return inMaintenance;
    }

    public void setInMaintenance(boolean inMaintenance) {
        this.inMaintenance = inMaintenance;
    }

    public double getPriority() {
        return priority;
    }

    public void setPriority(double priority) {
        this.priority = priority;
    }
}
