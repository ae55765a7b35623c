package com.quasavio.kanaha.de.command;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * A variable of a command: of a simple command (the settings of its Java
 * plug-in), of a workflow (the variables its transitions share), or of a
 * logical device operation (its arguments, in argument position order).
 */
public class CommandVariableDescriptor extends VariableDescriptor {

    private static final String TABLE = "command_variable_descriptor";
    private static final String KEY = "command_variable_descriptor_id";
    private static final Object[][] RELATIONS = {{"command", "commandId", Boolean.FALSE}};

    private String commandVariableDescriptorId;
    private String commandId;
    private boolean encryptedB;
    private String argumentType;
    private Integer argumentPosition;
    private transient Command command;

    public CommandVariableDescriptor() {
    }

    /**
     * A new descriptor like the given one, for another command.
     */
    public CommandVariableDescriptor(CommandVariableDescriptor copy) {
        copy.cloneTo(this);
    }

    /**
     * @return the descriptor with that id, or null
     */
    public static CommandVariableDescriptor retrieve(String id) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (CommandVariableDescriptor) retrieve(CommandVariableDescriptor.class, id);
    }

    /**
     * @param criteria values by field name, or null
     * @param orderBy an SQL order such as VARIABLE_NAME, or null
     * @param where an SQL condition such as COMMAND_ID='5', or null
     * @return the matching descriptors
     */
    public static Vector retrieveAll(Hashtable criteria, String orderBy, String where) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return retrieveAll(CommandVariableDescriptor.class, criteria, orderBy, where);
    }

    public String getId() {
        return commandVariableDescriptorId;
    }

    public String getCommandVariableDescriptorId() {
        return commandVariableDescriptorId;
    }

    public void setCommandVariableDescriptorId(String id) {
        this.commandVariableDescriptorId = id;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
        clearReference("command");
    }

    /**
     * @return the command the variable belongs to
     */
    public Command getCommand() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (Command) getReference("command");
    }

    public boolean isEncrypted() {
        return encryptedB;
    }

    public void setEncrypted(boolean encrypted) {
        this.encryptedB = encrypted;
    }

    /**
     * @return the type of the variable's value: S string (default), I integer,
     *         L long, B boolean, D double
     */
    public String getArgumentType() {
        return argumentType;
    }

    public void setArgumentType(String argumentType) {
        this.argumentType = argumentType;
    }

    /**
     * @return the value in the text, of the variable's argument type; null for null
     */
    public Object getObjectValueFromString(String text) throws DeploymentException {
        try {
            if (text == null) {
                return null;
            } else if ("I".equals(argumentType)) {
                return Integer.valueOf(text.trim());
            } else if ("L".equals(argumentType)) {
                return Long.valueOf(text.trim());
            } else if ("D".equals(argumentType)) {
                return Double.valueOf(text.trim());
            } else if ("B".equals(argumentType)) {
                return Boolean.valueOf(text.trim());
            }
            return text;
        } catch (NumberFormatException e) {
            throw new DeploymentException(ErrorCode.deInvalidVariableValue, new String[] {getName(), text}, e);
        }
    }

    /**
     * Copies name, description, flags, default value and argument type and
     * position into the target, which keeps its id and command.
     */
    public void cloneTo(CommandVariableDescriptor target) {
        target.setName(getName());
        target.setDescription(getDescription());
        target.setRequired(isRequired());
        target.setPublished(isPublished());
        target.setDefaultValue(getDefaultValue());
        target.encryptedB = encryptedB;
        target.argumentType = argumentType;
        target.argumentPosition = argumentPosition;
    }
}
