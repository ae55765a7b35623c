/*
 * Stores a route for a group, which is named by groupId and typed by a DcmObjectType so the same
 * id field can point at a cluster, a spare pool or an IP system. The destination address, netmask
 * and gateway are strings, and the subnetwork is an optional id. The default flag marks the
 * default route, which has no destination.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A route that the servers of a group (cluster or spare pool) or an IP system
 * use; the default route has no destination.
 */
public class RoutingInfo implements Serializable {

    private int id;
    private int groupId;
    private String ipaddress;
    private String netmask;
    private String gateway;
    /**
     * default is a Java keyword, so the field is called defaultRoute while its accessors are
     * isDefault and setDefault.
     */
    private boolean defaultRoute;
    /**
     * Tells what kind of group groupId names, because the id alone does not say whether it is a
     * cluster, a spare pool or an IP system.
     */
    private DcmObjectType groupType;
    /**
     * Null when the address is not linked to a subnetwork.
     */
    private Integer subnetworkId;

    public RoutingInfo() {
    }

    /**
     * @param subnetworkId the subnetwork that holds the address
     */
    public RoutingInfo(int id, boolean isDefault, String ipaddress, String netmask, String gateway, int groupId,
        DcmObjectType groupType, Integer subnetworkId) {
        this.id = id;
        // The isDefault argument fills defaultRoute. For a default route, ipaddress and netmask
        // can be null, since such a route has no destination.
        this.defaultRoute = isDefault;
        this.ipaddress = ipaddress;
        this.netmask = netmask;
        this.gateway = gateway;
        this.groupId = groupId;
        this.groupType = groupType;
        this.subnetworkId = subnetworkId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public boolean isDefault() {
        return defaultRoute;
    }

    public void setDefault(boolean defaultRoute) {
        this.defaultRoute = defaultRoute;
    }

    public DcmObjectType getGroupType() {
        return groupType;
    }

    public void setGroupType(DcmObjectType groupType) {
        this.groupType = groupType;
    }

    public Integer getSubnetworkId() {
        return subnetworkId;
    }

    public void setSubnetworkId(Integer subnetworkId) {
        this.subnetworkId = subnetworkId;
    }
}
