package com.quasavio.kanaha.de.workflow;

/**
 * A variable map between a workflow variable and a variable of the command
 * of one of its transitions.
 */
public class CommandVariableMap extends VariableMap {
}
