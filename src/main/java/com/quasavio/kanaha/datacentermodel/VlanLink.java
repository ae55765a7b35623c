package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A link from a VLAN to another VLAN through a system (a router) that has
 * network interfaces in the subnetworks of both. It is not kept: the facade
 * finds it from the network interfaces.
 */
public class VlanLink implements Serializable {

    private final int targetVlanId;
    private final int systemId;
    private final int objectTypeId;

    public VlanLink(int targetVlanId, int systemId, int objectTypeId) {
        this.targetVlanId = targetVlanId;
        this.systemId = systemId;
        this.objectTypeId = objectTypeId;
    }

    public int getTargetVlanId() {
        return targetVlanId;
    }

    /**
     * @return the system that joins the VLANs
     */
    public int getSystemId() {
        return systemId;
    }

    /**
     * @return the DCM object type of the system
     */
    public int getObjectTypeId() {
        return objectTypeId;
    }
}
