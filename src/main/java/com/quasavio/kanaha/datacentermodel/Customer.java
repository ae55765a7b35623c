package com.quasavio.kanaha.datacentermodel;

/**
 * A customer of the data center: the owner of applications.
 */
public class Customer extends DcmObject {
}
