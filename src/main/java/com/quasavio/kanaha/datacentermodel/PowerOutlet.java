/*
 * Links one outlet of a power unit, named by its outlet number, to the device it feeds, if there
 * is one.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * An outlet of a power unit, feeding a device.
 */
public class PowerOutlet implements Serializable {

    private int id;
    private int powerUnitId;
    /**
     * Kept as a string, not an int, and not checked here.
     */
    private String outletNumber;
    /**
     * Null when the outlet feeds no device.
     */
    private Integer deviceId;

    public PowerOutlet() {
    }

    /**
     * @param deviceId the device the outlet feeds, or null
     */
    public PowerOutlet(Integer deviceId, int powerUnitId, String outletNumber) {
        // The id is not set by this constructor and stays zero until setId is called.
        this.deviceId = deviceId;
        this.powerUnitId = powerUnitId;
        this.outletNumber = outletNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPowerUnitId() {
        return powerUnitId;
    }

    public void setPowerUnitId(int powerUnitId) {
        this.powerUnitId = powerUnitId;
    }

    public String getOutletNumber() {
        return outletNumber;
    }

    public void setOutletNumber(String outletNumber) {
        this.outletNumber = outletNumber;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }
}
