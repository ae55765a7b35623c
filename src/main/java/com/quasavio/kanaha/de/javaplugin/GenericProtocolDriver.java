package com.quasavio.kanaha.de.javaplugin;

/**
 * A Java plug-in that talks a protocol (a shell, ssh, SNMP) and keeps the
 * output, error text and exit code of its last exchange.
 */
public abstract class GenericProtocolDriver extends CommandDriver {

    protected String returnString = null;
    protected String errorString = null;
    protected int exitCode = 0;

    /**
     * @return the output of the last exchange, or null
     */
    public String getReturnString() {
        return returnString;
    }

    /**
     * @return the error text of the last exchange, or null
     */
    public String getErrorString() {
        return errorString;
    }

    /**
     * @return the exit code of the last exchange
     */
    public int getExitCode() {
        return exitCode;
    }
}
