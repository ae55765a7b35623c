package com.quasavio.kanaha.datacentermodel;

/**
 * The switch port a NIC is cabled to. It is kept in the NIC's row: its id is
 * the NIC's id and its system is the switch. A port that no NIC is cabled to
 * has a row of its own, of no system (a free port).
 */
public class SwitchPort extends Nic {

    private String moduleName;
    private int portNumber;
    private Integer vlanId;
    private int layer1InterfaceType;
    private boolean enabled;
    private Integer nicSystemId;
    private Integer nicId;

    public SwitchPort() {
    }

    /**
     * @param switchId the switch
     * @param nicId the NIC cabled to the port, or null for a free port
     */
    public SwitchPort(int id, DcmObjectType objectType, int switchId, String name, boolean managed, boolean failed,
        String moduleName, int portNumber, Integer vlanId, Integer nicId) {
        super(id, objectType, switchId, name, managed, failed);
        this.moduleName = moduleName;
        this.portNumber = portNumber;
        this.vlanId = vlanId;
        this.nicId = nicId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public Integer getVlanId() {
        return vlanId;
    }

    public void setVlanId(Integer vlanId) {
        this.vlanId = vlanId;
    }

    public int getLayer1InterfaceType() {
        return layer1InterfaceType;
    }

    public void setLayer1InterfaceType(int layer1InterfaceType) {
        this.layer1InterfaceType = layer1InterfaceType;
    }

    /**
     * @return the NIC cabled to the port, in whose row the port is kept; null
     *         for a free port
     */
    public Integer getNicId() {
        return nicId;
    }

    public void setNicId(Integer nicId) {
        this.nicId = nicId;
    }

    /**
     * @return the system of the NIC in whose row the port is kept, null for a
     *         free port
     */
    public Integer getNicSystemId() {
        return nicSystemId;
    }

    public void setNicSystemId(Integer nicSystemId) {
        this.nicSystemId = nicSystemId;
    }

    /**
     * @return true when the port is turned on
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
