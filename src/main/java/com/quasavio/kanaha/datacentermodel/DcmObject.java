package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * An object of the data center model (a row of <code>dcm_object</code>):
 * its id, type, name and device model.
 */
public class DcmObject implements Serializable {

    private int id;
    private DcmObjectType objectType;
    private String name;
    private Integer deviceModelId;

    public DcmObject() {
    }

    protected DcmObject(int id, DcmObjectType objectType, String name) {
        this.id = id;
        this.objectType = objectType;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getIntegerId() {
        return new Integer(id);
    }

    public DcmObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(DcmObjectType objectType) {
        this.objectType = objectType;
    }

    /**
     * @return the id under which the object's properties are kept
     */
    public DcmObjectId getObjectId() {
        return new DcmObjectId(objectType, id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDeviceModelId() {
        return deviceModelId;
    }

    public void setDeviceModelId(Integer deviceModelId) {
        this.deviceModelId = deviceModelId;
    }
}
