/*
 * Records the state of one software product on one managed system as a pair of ids plus an int
 * state code, where 0 means clean.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The state of a software product on a managed system (0: clean).
 */
public class SoftwareAssociation implements Serializable {

    private int productId;
    private int managedSystemId;
    /**
     * Holds a SoftwareState id (1 installed, 2 running, 3 stopped) or 0 for clean; an association
     * made with the no-argument constructor reads 0 until it is set.
     */
    private int softwareState;

    public SoftwareAssociation() {
    }

    public SoftwareAssociation(int productId, int managedSystemId, int softwareState) {
        this.productId = productId;
        this.managedSystemId = managedSystemId;
        this.softwareState = softwareState;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getManagedSystemId() {
        return managedSystemId;
    }

    public void setManagedSystemId(int managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    public int getSoftwareState() {
        return softwareState;
    }

    public void setSoftwareState(int softwareState) {
        this.softwareState = softwareState;
    }
}
