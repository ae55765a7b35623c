package com.quasavio.kanaha.datacentermodel;

/**
 * An interface card of a system.
 */
public class InterfaceCard extends DcmObject {

    private int systemId;

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    /**
     * @return the card's id, which its ports name
     */
    public int getInterfaceCardId() {
        return getId();
    }
}
