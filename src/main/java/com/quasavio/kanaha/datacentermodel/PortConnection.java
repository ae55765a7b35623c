package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A cable between two interface card ports (a serial line from a terminal
 * server to a device's console, ...). It is kept on its first port, whose
 * id is the connection's id.
 */
public class PortConnection implements Serializable {

    private int portId1;
    private int portId2;

    public PortConnection() {
    }

    public PortConnection(int portId1, int portId2) {
        this.portId1 = portId1;
        this.portId2 = portId2;
    }

    /**
     * @return the id of the port that keeps the connection
     */
    public int getConnectionId() {
        return portId1;
    }

    public int getPortId1() {
        return portId1;
    }

    public void setPortId1(int portId1) {
        this.portId1 = portId1;
    }

    public int getPortId2() {
        return portId2;
    }

    public void setPortId2(int portId2) {
        this.portId2 = portId2;
    }
}
