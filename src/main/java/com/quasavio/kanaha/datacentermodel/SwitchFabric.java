package com.quasavio.kanaha.datacentermodel;

/**
 * A switch fabric: the switches and VLANs of one network.
 */
public class SwitchFabric extends DcmObject {
}
