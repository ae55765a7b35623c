/*
 * Holds a VLAN's number, the subnetwork it carries and its switch fabric, plus the maintenance
 * flag that Maintainable requires. DcmTables stores it on dcm_object, maintainable and vlan.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A VLAN, carrying one subnetwork.
 */
public class Vlan extends DcmObject implements Maintainable {

    private int vlanNumber;
    /**
     * DcmTables lists this property as subnetworkId:subnet_id.
     */
    private Integer subnetworkId;
    private Integer switchFabricId;
    /**
     * Kept in the maintainable table, not in vlan.
     */
    private boolean inMaintenance;

    public int getVlanNumber() {
        return vlanNumber;
    }

    public void setVlanNumber(int vlanNumber) {
        this.vlanNumber = vlanNumber;
    }

    public Integer getSubnetworkId() {
        return subnetworkId;
    }

    public void setSubnetworkId(Integer subnetworkId) {
        this.subnetworkId = subnetworkId;
    }

    public Integer getSwitchFabricId() {
        return switchFabricId;
    }

    public void setSwitchFabricId(Integer switchFabricId) {
        this.switchFabricId = switchFabricId;
    }

    public boolean isInMaintenance() {
        return inMaintenance;
    }

    public void setInMaintenance(boolean inMaintenance) {
        this.inMaintenance = inMaintenance;
    }
}
