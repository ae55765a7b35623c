/*
 * Carries one key/value property of a DCM object as a mutable serializable bean, holding its own
 * row id, the owning object's id, and the component that scopes the key.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A property of a DCM object, kept per component.
 */
public class DcmObjectProperty implements Serializable {

    private int id;
    /**
     * The four-argument constructor does not set this, so it stays 0 until setDcmObjectId is
     * called.
     */
    private int dcmObjectId;
    /**
     * The same key can appear under different components, since properties are kept per component.
     */
    private KanahaComponent component;
    private String key;
    private String value;

    public DcmObjectProperty() {
    }

    public DcmObjectProperty(int id, KanahaComponent component, String key, String value) {
        this.id = id;
        this.component = component;
        this.key = key;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDcmObjectId() {
        return dcmObjectId;
    }

    public void setDcmObjectId(int dcmObjectId) {
        this.dcmObjectId = dcmObjectId;
    }

    public KanahaComponent getComponent() {
        return component;
    }

    public void setComponent(KanahaComponent component) {
        this.component = component;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
