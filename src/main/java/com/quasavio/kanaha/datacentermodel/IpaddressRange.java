/*
 * Describes one blocked span of addresses in a subnetwork, with both ends kept as strings and the
 * subnetwork referenced only by its id.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A range of IP addresses of a subnetwork that are blocked: not handed out to
 * network interfaces.
 */
public class IpaddressRange {

    private int id;
    /**
     * The ends are plain strings, and nothing here parses them or checks that fromAddress comes
     * before toAddress.
     */
    private String fromAddress;
    private String toAddress;
    private int subnetworkId;

    /**
     * Leaves both addresses null and both ids zero until the setters fill them.
     */
    public IpaddressRange() {
    }

    public IpaddressRange(int id, String fromAddress, String toAddress, int subnetworkId) {
        this.id = id;
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.subnetworkId = subnetworkId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public int getSubnetworkId() {
        return subnetworkId;
    }

    public void setSubnetworkId(int subnetworkId) {
        this.subnetworkId = subnetworkId;
    }
}
