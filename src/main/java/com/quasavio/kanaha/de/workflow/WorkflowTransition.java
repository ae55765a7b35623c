package com.quasavio.kanaha.de.workflow;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import com.objectview.jdb.ConcurrencyException;
import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.JDBSession;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;

/**
 * A step of a workflow: the command it runs and the variable maps that
 * connect the command's variables to the workflow's. A transition links to
 * the next one of its chain; the initial transition links to the first
 * recovery transition.
 */
public class WorkflowTransition extends JDBPersistentObject {

    private static final String TABLE = "workflow_transition";
    private static final String KEY = "transition_id";
    private static final Object[][] RELATIONS = {
        {"variableMaps", VariableMap.class, "transitionId"},
        {"command", "commandId", Boolean.FALSE},
        {"nextWorkflowTransition", "nextTransitionId", Boolean.TRUE},
        {"recoverWorkflowTransition", "recoverTransitionId", Boolean.TRUE}};

    /** The command of a new transition: the no-operation simple command. */
    private static final String DEFAULT_COMMAND_ID = "1";

    private String transitionId;
    private String name;
    private String designError;
    private String commandId;
    private String nextTransitionId;
    private String recoverTransitionId;
    private transient Vector variableMaps;
    private transient Command command;
    private transient WorkflowTransition nextWorkflowTransition;
    private transient WorkflowTransition recoverWorkflowTransition;

    /**
     * @return the transition with that id, or null
     */
    public static WorkflowTransition retrieve(String id) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (WorkflowTransition) retrieve(WorkflowTransition.class, id);
    }

    /**
     * @return the id of the command a new transition runs
     */
    public static String getDefaultCommandId() {
        return DEFAULT_COMMAND_ID;
    }

    public String getId() {
        return transitionId;
    }

    /**
     * @return the transition's own name, or null to show the command's
     */
    public String getName() {
        return name;
    }

    /**
     * @return the first design error found by the last compile, or null
     */
    public String getDesignError() {
        return designError;
    }

    public String getCommandId() {
        return commandId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
        clearReference("command");
    }

    /**
     * @return the command the transition runs: a simple command, a workflow or a logical device operation
     */
    public Command getCommand() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (Command) getReference("command");
    }

    /**
     * @return the command the transition runs, as an object of its own class
     */
    public Command getCommandSubType() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return getCommand();
    }

    /**
     * Sets the command; saveAll saves it first when it is new.
     */
    public void setCommand(Command command) {
        setReference("command", command);
    }

    public WorkflowTransition getNextWorkflowTransition() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (WorkflowTransition) getReference("nextWorkflowTransition");
    }

    public WorkflowTransition getNextWorkflowTransition(JDBSession session) throws SQLException, RollbackException, ObjectAccessException {
        return (WorkflowTransition) getReference("nextWorkflowTransition", session);
    }

    void setNextWorkflowTransition(WorkflowTransition next) {
        setReference("nextWorkflowTransition", next);
    }

    /**
     * @return the first recovery transition (held by the initial transition), or null
     */
    public WorkflowTransition getRecoverWorkflowTransition() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (WorkflowTransition) getReference("recoverWorkflowTransition");
    }

    public WorkflowTransition getRecoverWorkflowTransition(JDBSession session) throws SQLException, RollbackException, ObjectAccessException {
        return (WorkflowTransition) getReference("recoverWorkflowTransition", session);
    }

    public void setRecoverWorkflowTransition(WorkflowTransition recover) {
        setReference("recoverWorkflowTransition", recover);
    }

    /**
     * @return the transition whose next one this is, or null
     */
    public WorkflowTransition getPreviousWorkflowTransition() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        if (transitionId == null) {
            return null;
        }
        Hashtable criteria = new Hashtable();
        criteria.put("nextTransitionId", transitionId);
        return (WorkflowTransition) retrieve(WorkflowTransition.class, criteria);
    }

    /**
     * @return the variable maps of the transition
     */
    public Collection getVariableMaps() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return getChildren("variableMaps");
    }

    /**
     * Adds a variable map; saveAll saves it.
     */
    public void addToVariableMaps(VariableMap map) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        addChild("variableMaps", map);
    }

    /**
     * Takes a variable map out; saveAll deletes it.
     */
    public void deleteFromVariableMaps(VariableMap map) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        removeChild("variableMaps", map);
    }

    /**
     * @return the map that feeds the command variable with that id, or null
     */
    public VariableMap getVariableMapByMappedVariableId(String id) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        for (Iterator it = getVariableMaps().iterator(); it.hasNext();) {
            VariableMap map = (VariableMap) it.next();
            if (id != null && id.equals(map.getMappedVariableDescriptorId())) {
                return map;
            }
        }
        return null;
    }

    /**
     * @return the workflow variable with that id, or null
     */
    public CommandVariableDescriptor getStackVariableDescriptor(String id) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return CommandVariableDescriptor.retrieve(id);
    }

    /**
     * Deletes the transition, with the ones after it, and its command when the
     * command is single-use and not kept.
     */
    public void delete(JDBSession session, boolean keepCommand) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        if (!keepCommand) {
            Command single = (Command) getReference("command", session);
            if (single != null && single.isSingleUse()) {
                single.delete(session);
            }
        }
        delete(session);
    }

    /**
     * Checks the transition's design and saves the first design error found, or none.
     *
     * @param context unused
     */
    public void compile(Map context) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        designError = findDesignError();
        save();
    }

    /**
     * @return the first design error: no command, a map to a variable the
     *         command does not have or from no workflow variable, or an input
     *         of the command without default value and map; null when there is none
     */
    String findDesignError() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Command target = getCommand();
        if (target == null) {
            return "The command " + commandId + " does not exist.";
        }
        Vector variables = target.getCommandVariableDescriptors();
        HashSet mapped = new HashSet();
        for (Iterator it = getVariableMaps().iterator(); it.hasNext();) {
            VariableMap map = (VariableMap) it.next();
            CommandVariableDescriptor variable = map.getMappedVariableDescriptor();
            if (variable == null || !variables.contains(variable)) {
                return "A variable map leads to the variable " + map.getMappedVariableDescriptorId() + ", which " + target.getName() + " does not have.";
            }
            if (map.getStackVariableDescriptor() == null) {
                return "The variable " + variable.getName() + " is mapped from no workflow variable.";
            }
            mapped.add(variable);
        }
        for (Iterator it = variables.iterator(); it.hasNext();) {
            CommandVariableDescriptor variable = (CommandVariableDescriptor) it.next();
            if (variable.isRequired() && variable.getDefaultValue() == null && !mapped.contains(variable)) {
                return "The input " + variable.getName() + " of " + target.getName() + " is neither mapped nor has a default value.";
            }
        }
        return null;
    }

    /**
     * @return an error when a variable map uses a variable that is not one of
     *         the workflow's, or null
     */
    String findMapsOutside(Vector workflowVariables) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        for (Iterator it = getVariableMaps().iterator(); it.hasNext();) {
            CommandVariableDescriptor variable = ((VariableMap) it.next()).getStackVariableDescriptor();
            if (variable != null && !workflowVariables.contains(variable)) {
                return "Transition " + getLabel() + " maps the variable " + variable.getName() + " of another command.";
            }
        }
        return null;
    }

    /**
     * @return the transition's name, or its id when it has none
     */
    String getLabel() {
        return name != null ? name : "#" + transitionId;
    }
}
