package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A port of an interface card, which may be connected to a port of another card.
 */
public class InterfaceCardPort implements Serializable {

    private int portId;
    private int interfaceCardId;
    private int portTypeId;
    private Integer connectedPortId;

    public int getPortId() {
        return portId;
    }

    public void setPortId(int portId) {
        this.portId = portId;
    }

    public int getInterfaceCardId() {
        return interfaceCardId;
    }

    public void setInterfaceCardId(int interfaceCardId) {
        this.interfaceCardId = interfaceCardId;
    }

    public int getPortTypeId() {
        return portTypeId;
    }

    public void setPortTypeId(int portTypeId) {
        this.portTypeId = portTypeId;
    }

    public Integer getConnectedPortId() {
        return connectedPortId;
    }

    public void setConnectedPortId(Integer connectedPortId) {
        this.connectedPortId = connectedPortId;
    }
}
