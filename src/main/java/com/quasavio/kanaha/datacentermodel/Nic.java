/*
 * Holds a network interface card of a system: the system id, a MAC address string, and managed,
 * failed and netboot flags. The full constructor is protected, so only subclasses and this package
 * can use it. Other code uses the no-argument constructor and the setters.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A network interface card of a system. Its row also records the switch port it
 * is cabled to (see <code>SwitchPort</code>).
 */
public class Nic extends DcmObject implements Failable {

    private int systemId;
    private String macaddress;
    private boolean managed;
    private boolean failed;
    /**
     * Not set by the full constructor, so it stays false until setNetbootEnabled is called. The
     * MAC address likewise stays null until it is set.
     */
    private boolean netbootEnabled;

    public Nic() {
    }

    protected Nic(int id, DcmObjectType objectType, int systemId, String name, boolean managed, boolean failed) {
        super(id, objectType, name);
        this.systemId = systemId;
        this.managed = managed;
        this.failed = failed;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public boolean isManaged() {
        return managed;
    }

    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isNetbootEnabled() {
        return netbootEnabled;
    }

    public void setNetbootEnabled(boolean netbootEnabled) {
        this.netbootEnabled = netbootEnabled;
    }
}
