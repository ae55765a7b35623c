package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * An application protocol of service access points (SSH, SCP, TELNET, SNMP, ...), of a protocol type (its
 * ProtocolType id), with the ports its clients and hosts use by default.
 */
public class ApplicationProtocol implements Serializable {

    private int id;
    private String name;
    private String description;
    private Integer defaultClientPort;
    private Integer defaultHostPort;
    private int typeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getDefaultClientPort() {
        return defaultClientPort;
    }

    public void setDefaultClientPort(Integer defaultClientPort) {
        this.defaultClientPort = defaultClientPort;
    }

    public Integer getDefaultHostPort() {
        return defaultHostPort;
    }

    public void setDefaultHostPort(Integer defaultHostPort) {
        this.defaultHostPort = defaultHostPort;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
