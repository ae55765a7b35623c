/*
 * Holds one port of an interface card as plain serializable state: the card it belongs to by id,
 * its type id, its number and speed, and the id of the port it is cabled to, if any. The type id
 * can be read and written through two accessor pairs, and both reach the same field.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A port of an interface card, which may be connected to a port of another card.
 */
public class InterfaceCardPort implements Serializable {

    private int portId;
    private int interfaceCardId;
    private int portTypeId;
    /**
     * Boxed, so null can mean the port is connected to no other port.
     */
    private Integer connectedPortId;
    private int portNumber;
    private int speed;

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

    /**
     * Same as {@link #getPortTypeId()}.
     */
    public int getPortType() {
        return portTypeId;
    }

    /**
     * Writes the same field as setPortTypeId, so a value set through either setter is read back by
     * both getPortType and getPortTypeId.
     */
    public void setPortType(int portType) {
        this.portTypeId = portType;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * @return the port's speed (bit/s for a serial port)
     */
    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
