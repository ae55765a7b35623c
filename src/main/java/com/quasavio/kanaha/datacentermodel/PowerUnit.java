package com.quasavio.kanaha.datacentermodel;

/**
 * A power unit, whose outlets feed devices.
 */
public class PowerUnit extends ManagedSystem {
}
