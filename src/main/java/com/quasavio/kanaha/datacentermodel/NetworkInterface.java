/*
 * Records an IP interface of a system: its address string, the owning system by id, and optional
 * links to a NIC and a subnetwork by id. It also keeps managed and failed flags, and it meets the
 * Failable interface through its own failed field. All references are ids, so callers look the
 * related objects up themselves.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * An IP interface of a system, on one of its NICs and in a subnetwork.
 */
public class NetworkInterface extends DcmObject implements Failable {

    private boolean managed;
    private boolean failed;
    private String ipaddress;
    private int systemId;
    /**
     * nicId and subnetworkId are boxed, so null can mean an interface with no NIC or no
     * subnetwork. systemId is a primitive and always holds a value, which is zero if it was never
     * set.
     */
    private Integer nicId;
    private Integer subnetworkId;

    public NetworkInterface() {
    }

    /**
     * Takes the object type from the caller instead of fixing one, and passes no description to
     * the DcmObject constructor.
     */
    public NetworkInterface(int id, DcmObjectType objectType, String name, boolean managed, boolean failed,
        String ipaddress, int systemId, Integer nicId, Integer subnetworkId) {
        super(id, objectType, name);
        this.managed = managed;
        this.failed = failed;
        this.ipaddress = ipaddress;
        this.systemId = systemId;
        this.nicId = nicId;
        this.subnetworkId = subnetworkId;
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

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public Integer getNicId() {
        return nicId;
    }

    public void setNicId(Integer nicId) {
        this.nicId = nicId;
    }

    public Integer getSubnetworkId() {
        return subnetworkId;
    }

    public void setSubnetworkId(Integer subnetworkId) {
        this.subnetworkId = subnetworkId;
    }
}
