package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A route that the servers of a group (cluster or spare pool) use; the default
 * route has no destination.
 */
public class RoutingInfo implements Serializable {

    private int id;
    private int groupId;
    private String ipaddress;
    private String netmask;
    private String gateway;
    private boolean defaultRoute;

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
}
