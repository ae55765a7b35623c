package com.quasavio.kanaha.datacentermodel;

/**
 * A device model: a kind of device, with the workflows that drive it.
 */
public class DeviceModel extends DcmObject {

    private int categoryId;

    public DeviceModel() {
    }

    public DeviceModel(int id, String name, int categoryId) {
        super(id, DcmObjectType.DEVICE_MODEL, name);
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
