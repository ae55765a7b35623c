package com.quasavio.kanaha.datacentermodel;

/**
 * A router.
 */
public class Router extends ManagedSystem {
}
