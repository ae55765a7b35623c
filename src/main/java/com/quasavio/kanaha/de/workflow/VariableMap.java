package com.quasavio.kanaha.de.workflow;

import java.sql.SQLException;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;

/**
 * Connects a variable of a transition's command (the mapped variable) to a
 * variable of the workflow (the stack variable): the command gets the
 * workflow variable's value before it runs, and the workflow variable gets
 * the command variable's value after it ran when that is an output.
 */
public class VariableMap extends JDBPersistentObject {

    private static final String TABLE = "variable_map";
    private static final String KEY = "variable_map_id";
    private static final Object[][] RELATIONS = {
        {"stackVariableDescriptor", "stackVariableDescriptorId", Boolean.FALSE},
        {"mappedVariableDescriptor", "mappedVariableDescriptorId", Boolean.FALSE}};

    private Integer variableMapId;
    private String transitionId;
    private String stackVariableDescriptorId;
    private String mappedVariableDescriptorId;
    private Integer variableMapTypeId;
    private transient CommandVariableDescriptor stackVariableDescriptor;
    private transient CommandVariableDescriptor mappedVariableDescriptor;

    public Integer getId() {
        return variableMapId;
    }

    /**
     * @return the workflow variable, or null
     */
    public CommandVariableDescriptor getStackVariableDescriptor() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (CommandVariableDescriptor) getReference("stackVariableDescriptor");
    }

    public void setStackVariableDescriptor(CommandVariableDescriptor variable) {
        setReference("stackVariableDescriptor", variable);
    }

    /**
     * @return the command variable, or null
     */
    public CommandVariableDescriptor getMappedVariableDescriptor() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (CommandVariableDescriptor) getReference("mappedVariableDescriptor");
    }

    public String getMappedVariableDescriptorId() {
        return mappedVariableDescriptorId;
    }

    public void setMappedVariableDescriptorId(String id) {
        this.mappedVariableDescriptorId = id;
        clearReference("mappedVariableDescriptor");
    }

    public void setMappedVariableDescriptor(CommandVariableDescriptor variable) {
        setReference("mappedVariableDescriptor", variable);
    }

    public void setVariableMapTypeId(Integer variableMapTypeId) {
        this.variableMapTypeId = variableMapTypeId;
    }
}
