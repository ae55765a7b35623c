package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * An application protocol of service access points (SSH, SCP, TELNET, SNMP, ...).
 */
public class ApplicationProtocol implements Serializable {

    private int id;
    private String name;
    /** its ProtocolType's id */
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

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
