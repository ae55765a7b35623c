package com.quasavio.kanaha.de.workflow;

import com.objectview.jdb.JDBPersistentObject;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;

/**
 * The value of a command variable in one transition execution: its value
 * before the command ran (old value) and after (new value).
 */
public class RuntimeContextVariable extends JDBPersistentObject {

    private static final String TABLE = "runtime_context_variable";
    private static final String KEY = "runtime_context_variable_id";

    private Integer runtimeContextVariableId;
    private Integer transitionExecutionId;
    private String variableName;
    private String description;
    private String oldValue;
    private String newValue;

    public RuntimeContextVariable() {
    }

    /**
     * A variable like the descriptor, with its default value as old and new value.
     */
    public RuntimeContextVariable(CommandVariableDescriptor descriptor) {
        variableName = descriptor.getName();
        description = descriptor.getDescription();
        oldValue = descriptor.getDefaultValue();
        newValue = descriptor.getDefaultValue();
    }

    public String getName() {
        return variableName;
    }

    public void setName(String name) {
        this.variableName = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public void setTransitionExecution(TransitionExecution transitionExecution) {
        this.transitionExecutionId = transitionExecution.getTransitionExecutionId();
    }
}
