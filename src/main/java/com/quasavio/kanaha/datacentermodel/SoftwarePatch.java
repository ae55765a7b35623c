package com.quasavio.kanaha.datacentermodel;

/**
 * A patch of a software product.
 */
public class SoftwarePatch extends SoftwareProduct {

    private boolean approved;
    private boolean coexist;

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isCoexist() {
        return coexist;
    }

    public void setCoexist(boolean coexist) {
        this.coexist = coexist;
    }
}
