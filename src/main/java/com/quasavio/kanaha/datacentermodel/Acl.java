package com.quasavio.kanaha.datacentermodel;

/**
 * An access control list.
 */
public class Acl extends DcmObject {
}
