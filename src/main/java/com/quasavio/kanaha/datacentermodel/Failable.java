package com.quasavio.kanaha.datacentermodel;

/**
 * A DCM object that can be marked failed (a device, a NIC, a network
 * interface).
 */
public interface Failable {

    boolean isFailed();

    void setFailed(boolean failed);
}
