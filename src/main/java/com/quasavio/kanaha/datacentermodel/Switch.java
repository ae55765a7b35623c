package com.quasavio.kanaha.datacentermodel;

/**
 * A network switch; its ports are the NICs cabled to it.
 */
public class Switch extends ManagedSystem {

    public Switch() {
    }
}
