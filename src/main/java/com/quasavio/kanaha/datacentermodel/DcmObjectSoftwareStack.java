/*
 * Links a software stack to a DCM object by their ids, with its own row id, as a serializable
 * bean. It holds ids only and loads neither the stack nor the object.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The software stack of a DCM object.
 */
public class DcmObjectSoftwareStack implements Serializable {

    private int id;
    private int stackId;
    private int dcmObjectId;

    public DcmObjectSoftwareStack() {
    }

    /**
     * Takes the row id, then the stack id, then the object id; all three are ints, so swapping two
     * still compiles.
     */
    public DcmObjectSoftwareStack(int id, int stackId, int dcmObjectId) {
        this.id = id;
        this.stackId = stackId;
        this.dcmObjectId = dcmObjectId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStackId() {
        return stackId;
    }

    public void setStackId(int stackId) {
        this.stackId = stackId;
    }

    public int getDcmObjectId() {
        return dcmObjectId;
    }

    public void setDcmObjectId(int dcmObjectId) {
        this.dcmObjectId = dcmObjectId;
    }
}
