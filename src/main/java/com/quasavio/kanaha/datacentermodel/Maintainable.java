package com.quasavio.kanaha.datacentermodel;

/**
 * A DCM object that can be put in maintenance (a device, a cluster, a VLAN):
 * while it is, no workflow should change it.
 */
public interface Maintainable {

    int getId();

    boolean isInMaintenance();

    void setInMaintenance(boolean inMaintenance);
}
