package com.quasavio.kanaha.datacentermodel;

/**
 * A terminal server, whose serial ports reach the consoles of devices.
 */
public class TerminalServer extends ManagedSystem {
}
