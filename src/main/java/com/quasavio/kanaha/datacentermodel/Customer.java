package com.quasavio.kanaha.datacentermodel;

/**
 * A customer of the data center: the owner of applications.
 */
public class Customer extends DcmObject {

    public Customer() {
    }

    public Customer(int id, DcmObjectType objectType, String description, String name) {
        super(id, objectType, description, name);
    }
}
