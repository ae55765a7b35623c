package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * Names a DCM object; properties are kept against its id.
 * <code>KANAHA</code> is the global object that holds the product's own
 * properties.
 */
public class DcmObjectId implements Serializable {

    public static final DcmObjectId KANAHA = new DcmObjectId(DcmObjectType.KANAHA, 0);

    private final int id;

    /**
     * @param type the object's type (its properties are kept by id alone)
     */
    public DcmObjectId(DcmObjectType type, int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
