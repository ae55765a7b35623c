/*
 * Joins a virtual IP to one server network interface behind it, both by id. It adds the port,
 * connection limit, protocol string and weight kept for that member.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A real IP behind a virtual IP: a network interface of a server and its port.
 */
public class RealIp implements Serializable {

    private int id;
    /**
     * vipId and ifaceId are primitives, so a real IP always names both a virtual IP and an
     * interface, each zero if never set.
     */
    private int vipId;
    private int ifaceId;
    private int port;
    /**
     * maxcon and weight are stored exactly as given, and nothing here bounds them or requires them
     * to be positive.
     */
    private int maxcon;
    private String protocol;
    private int weight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public int getIfaceId() {
        return ifaceId;
    }

    public void setIfaceId(int ifaceId) {
        this.ifaceId = ifaceId;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getMaxcon() {
        return maxcon;
    }

    public void setMaxcon(int maxcon) {
        this.maxcon = maxcon;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
