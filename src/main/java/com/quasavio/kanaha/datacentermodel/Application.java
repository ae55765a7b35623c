package com.quasavio.kanaha.datacentermodel;

/**
 * An application of a customer: its tiers are clusters.
 */
public class Application extends DcmObject implements Maintainable {

    private int customerId;
    private boolean inMaintenance;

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
}
