package com.quasavio.kanaha.datacentermodel;

/**
 * A network switch of a switch fabric; its ports are the NICs cabled to it.
 */
public class Switch extends ManagedSystem {

    private Integer switchFabricId;
    private int numberOfPorts;

    public Switch() {
    }

    public Switch(int id, DcmObjectType objectType, String description, String name, boolean failed,
        boolean inMaintenance, int switchFabricId) {
        super(id, objectType, description, name);
        setFailed(failed);
        setInMaintenance(inMaintenance);
        this.switchFabricId = new Integer(switchFabricId);
    }

    /**
     * @return the switch fabric the switch belongs to, or null
     */
    public Integer getSwitchFabricId() {
        return switchFabricId;
    }

    public void setSwitchFabricId(Integer switchFabricId) {
        this.switchFabricId = switchFabricId;
    }

    public int getNumberOfPorts() {
        return numberOfPorts;
    }

    public void setNumberOfPorts(int numberOfPorts) {
        this.numberOfPorts = numberOfPorts;
    }
}
