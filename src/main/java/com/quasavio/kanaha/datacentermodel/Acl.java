package com.quasavio.kanaha.datacentermodel;

/**
 * An access control list.
 */
public class Acl extends DcmObject {

    public Acl() {
    }

    public Acl(int id, String name) {
        // Fixes the object type to ACL, so callers give only id and name.
        super(id, DcmObjectType.ACL, name);
    }
}
