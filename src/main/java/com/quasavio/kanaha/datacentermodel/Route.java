/*
 * Stores a static route of one network interface, by id, toward a subnetwork, with the gateway
 * kept as a string.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A static route of a network interface to a subnetwork.
 */
public class Route implements Serializable {

    private int id;
    private int interfaceId;
    /**
     * Boxed and may be null, unlike interfaceId, which always holds a value.
     */
    private Integer subnetId;
    /**
     * Not parsed or checked here.
     */
    private String gateway;

    public Route() {
    }

    public Route(int id, int interfaceId, Integer subnetId, String gateway) {
        this.id = id;
        this.interfaceId = interfaceId;
        this.subnetId = subnetId;
        this.gateway = gateway;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(int interfaceId) {
        this.interfaceId = interfaceId;
    }

    public Integer getSubnetId() {
        return subnetId;
    }

    public void setSubnetId(Integer subnetId) {
        this.subnetId = subnetId;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
}
