package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * Names a DCM object by its type and id; properties are kept against it.
 * <code>KANAHA</code> is the global object that holds the product's own
 * properties.
 */
public class DcmObjectId implements Serializable {

    public static final DcmObjectId KANAHA = new DcmObjectId(DcmObjectType.KANAHA, 0);

    private DcmObjectType type;
    private int id;

    public DcmObjectId(DcmObjectType type, int id) {
        this.type = type;
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
