package com.quasavio.kanaha.de;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.workflow.RuntimeContextVariable;
import com.quasavio.kanaha.de.workflow.TransitionExecution;

/**
 * The variables a command runs with, by name: each has the value it had
 * before the command ran (old value) and its current value (new value). A
 * variable set that was not there is added.
 */
public class ParameterStack {

    private final List variables = new ArrayList();
    private Integer currentDeploymentRequestId;
    private TransitionExecution transitionExecution;

    public ParameterStack() {
    }

    /**
     * The variables of a transition execution of the deployment request.
     */
    ParameterStack(Integer requestId, TransitionExecution transitionExecution) {
        this.currentDeploymentRequestId = requestId;
        this.transitionExecution = transitionExecution;
    }

    /**
     * Adds a variable, replacing the one of the same name.
     */
    public void addParameter(RuntimeContextVariable variable) {
        variables.remove(find(variable.getName()));
        variables.add(variable);
    }

    /**
     * @return the current value of the variable, null when it is not set or not there
     */
    public String getVariableNewValue(String name) {
        RuntimeContextVariable variable = find(name);
        return variable == null ? null : variable.getNewValue();
    }

    public void setVariableNewValue(String name, String value) {
        variable(name).setNewValue(value);
    }

    /**
     * @return the value the variable had before the command ran, or null
     */
    public String getVariableOldValue(String name) {
        RuntimeContextVariable variable = find(name);
        return variable == null ? null : variable.getOldValue();
    }

    public void setVariableOldValue(String name, String value) {
        variable(name).setOldValue(value);
    }

    /**
     * @return the id of the deployment request the command runs for, or null
     */
    public Integer getCurrentDeploymentRequestId() {
        return currentDeploymentRequestId;
    }

    /**
     * @return the execution of the transition the command runs for, or null
     */
    public TransitionExecution getTransitionExecution() {
        return transitionExecution;
    }

    /**
     * Replaces, in each current value, the name of a variable between two
     * delimiters (<code>CommandDriver.varDelimiter</code>) by that variable's current value.
     */
    public void doMacroSubstitutions() {
        for (Iterator it = variables.iterator(); it.hasNext();) {
            RuntimeContextVariable variable = (RuntimeContextVariable) it.next();
            variable.setNewValue(substitute(variable.getNewValue(), CommandDriver.varDelimiter));
        }
    }

    /**
     * @return the text with each variable name between two delimiters
     *         replaced by the variable's current value; other text between
     *         delimiters is kept
     */
    public String substitute(String text, String delimiter) {
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int done = 0;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int end = text.indexOf(delimiter, start + delimiter.length());
            if (end < 0) {
                break;
            }
            String value = getVariableNewValue(text.substring(start + delimiter.length(), end));
            if (value != null) {
                sb.append(text.substring(done, start)).append(value);
                done = end + delimiter.length();
                start = text.indexOf(delimiter, done);
            } else {
                start = end;
            }
        }
        return sb.append(text.substring(done)).toString();
    }

    /**
     * @return the variables
     */
    Collection getParameters() {
        return variables;
    }

    private RuntimeContextVariable find(String name) {
        for (Iterator it = variables.iterator(); it.hasNext();) {
            RuntimeContextVariable variable = (RuntimeContextVariable) it.next();
            if (variable.getName().equals(name)) {
                return variable;
            }
        }
        return null;
    }

    private RuntimeContextVariable variable(String name) {
        RuntimeContextVariable variable = find(name);
        if (variable == null) {
            variable = new RuntimeContextVariable();
            variable.setName(name);
            variables.add(variable);
        }
        return variable;
    }
}
