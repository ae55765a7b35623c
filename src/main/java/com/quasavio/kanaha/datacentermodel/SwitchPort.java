package com.quasavio.kanaha.datacentermodel;

/**
 * The switch port a NIC is cabled to. It is kept in the NIC's row: its id is
 * the NIC's id and its system is the switch.
 */
public class SwitchPort extends Nic {

    private String moduleName;
    private int portNumber;
    private Integer vlanId;
    private int layer1InterfaceType;
    private boolean enabled;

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
     * @return the NIC cabled to the port, in whose row the port is kept
     */
    public Integer getNicId() {
        return new Integer(getId());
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
