package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * An outlet of a power unit, feeding a device.
 */
public class PowerOutlet implements Serializable {

    private int id;
    private int powerUnitId;
    private String outletNumber;
    private int deviceId;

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

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
