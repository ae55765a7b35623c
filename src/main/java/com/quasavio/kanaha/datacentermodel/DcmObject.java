package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * An object of the data center model (a row of <code>dcm_object</code>):
 * its id, type, name and device model, and the lock on it: the time it is
 * locked until and the key that releases the lock.
 */
public class DcmObject implements Serializable {

    private int id;
    private DcmObjectType objectType;
    private String name;
    private Integer deviceModelId;
    private Timestamp lockedUntil;
    private Long lockKey;

    public DcmObject() {
    }

    protected DcmObject(int id, DcmObjectType objectType, String name) {
        this.id = id;
        this.objectType = objectType;
        this.name = name;
    }

    /**
     * @param description not kept: the model has no description of its
     *            objects (the console passes none)
     */
    protected DcmObject(int id, DcmObjectType objectType, String description, String name) {
        this(id, objectType, name);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getObjectTypeId() {
        return objectType.getId();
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

    /**
     * @return the time the object is locked until, or null if it is not locked
     */
    public Timestamp getLockedUntil() {
        return lockedUntil;
    }

    public void setLockedUntil(Timestamp lockedUntil) {
        this.lockedUntil = lockedUntil;
    }

    /**
     * @return the key that releases the lock on the object, or null
     */
    public Long getLockKey() {
        return lockKey;
    }

    public void setLockKey(Long lockKey) {
        this.lockKey = lockKey;
    }

    /**
     * @return true for an object of the same class with the same id: the
     *         same row, read twice
     */
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((DcmObject) o).id == id;
    }

    public int hashCode() {
        return id;
    }
}
