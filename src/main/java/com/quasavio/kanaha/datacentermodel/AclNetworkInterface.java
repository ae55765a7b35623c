package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * An access control list applied to a network interface, for one direction
 * (its type: 1 inbound, 2 outbound).
 */
public class AclNetworkInterface implements Serializable {

    private int aclId;
    private int networkInterfaceId;
    private int type;

    public AclNetworkInterface() {
    }

    /**
     * @param enabled not kept: the mapping is recorded while the ACL is
     *            enabled on the interface
     */
    public AclNetworkInterface(int aclId, int networkInterfaceId, int type, boolean enabled) {
        this.aclId = aclId;
        this.networkInterfaceId = networkInterfaceId;
        this.type = type;
    }

    public int getAclId() {
        return aclId;
    }

    public void setAclId(int aclId) {
        this.aclId = aclId;
    }

    public int getNetworkInterfaceId() {
        return networkInterfaceId;
    }

    public void setNetworkInterfaceId(int networkInterfaceId) {
        this.networkInterfaceId = networkInterfaceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
