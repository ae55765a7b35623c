/*
 * Models one position in a software stack: the entry id, the parent stack, its position, and
 * either a product with its expected state or a child stack, plus an optional license broker id.
 * The constructor takes product, expected state and child stack as given and leaves the broker id
 * null; the broker id is then set through its setter.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * An entry of a software stack: a product (in an expected state, with the
 * license broker of its licenses, if any) or a child stack.
 */
public class SoftwareStackEntry implements Serializable {

    private int entryId;
    private int parentStackId;
    /**
     * Orders the entry among the entries of the same parent stack.
     */
    private int position;
    private Integer productId;
    /**
     * The state the entry's product should have, or null; an entry that holds a child stack has no
     * product to give a state to.
     */
    private Integer expectedState;
    private Integer childStackId;
    private Integer brokerId;

    public SoftwareStackEntry() {
    }

    public SoftwareStackEntry(int entryId, int parentStackId, int position, Integer productId, Integer expectedState,
        Integer childStackId) {
        this.entryId = entryId;
        this.parentStackId = parentStackId;
        this.position = position;
        this.productId = productId;
        this.expectedState = expectedState;
        this.childStackId = childStackId;
    }

    public int getEntryId() {
        return entryId;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public int getParentStackId() {
        return parentStackId;
    }

    public void setParentStackId(int parentStackId) {
        this.parentStackId = parentStackId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getExpectedState() {
        return expectedState;
    }

    public void setExpectedState(Integer expectedState) {
        this.expectedState = expectedState;
    }

    public Integer getChildStackId() {
        return childStackId;
    }

    public void setChildStackId(Integer childStackId) {
        this.childStackId = childStackId;
    }

    public Integer getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(Integer brokerId) {
        this.brokerId = brokerId;
    }
}
