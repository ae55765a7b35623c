package com.quasavio.kanaha.de.javaplugin;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * A Java plug-in: what a simple command runs. The deployment engine creates
 * the plug-in's class, calls doIt with the command's variables, and calls
 * undoIt when a later step of the workflow failed.
 */
public abstract class CommandDriver {

    /** Marks the start and end of a variable name in a text, as in $Name$. */
    public static final String varDelimiter = "$";

    /**
     * Does the plug-in's work.
     *
     * @param runtimeParameters the command's variables
     */
    public abstract void doIt(ParameterStack runtimeParameters) throws DeploymentException;

    /**
     * Undoes the work of doIt; this default does nothing.
     *
     * @param runtimeParameters the command's variables, as doIt left them
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
    }

    /**
     * @return true when the text is not null and not blank
     */
    public static boolean isValidString(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * @return the decimal number in the text
     */
    protected int stringToInt(String text) throws DeploymentException {
        try {
            return Integer.parseInt(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            throw new DeploymentException(ErrorCode.deInvalidIntValue, text, e);
        }
    }

    /**
     * @return true when the text is "true", in any case
     */
    protected boolean stringToBoolean(String text) {
        return text != null && "true".equalsIgnoreCase(text.trim());
    }

    /**
     * @return the current value of the variable, which must not be blank
     */
    protected String getNonEmptyString(ParameterStack runtimeParameters, String name) throws DeploymentException {
        String value = runtimeParameters.getVariableNewValue(name);
        if (!isValidString(value)) {
            throw new DeploymentException(ErrorCode.deInvalidVariableValue, name);
        }
        return value;
    }

    /**
     * @return the text with each variable name between two delimiters
     *         replaced by the variable's current value; the text itself when
     *         there are no variables
     */
    protected String replaceVariableString(ParameterStack runtimeParameters, String text, String delimiter) {
        return runtimeParameters == null ? text : runtimeParameters.substitute(text, delimiter);
    }

    /**
     * @return the directory for the plug-in's temporary local files
     */
    protected String getDefaultLocalTempDirectory() {
        return System.getProperty("java.io.tmpdir");
    }
}
