package com.quasavio.kanaha.de.command;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.objectview.jdb.ConcurrencyException;
import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.JDBSession;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowTransition;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

/**
 * Something a workflow transition can run: a simple command (a Java plug-in
 * with its settings), a workflow, or a logical device operation (request
 * domain). A command has variables (its command variable descriptors) and
 * belongs to categories. Compiling a command checks its design and stores the
 * first design error found, or none.
 */
public abstract class Command extends JDBPersistentObject {

    private static final Logger log = Logger.getLogger(Command.class);

    private static final String TABLE = "command";
    private static final String KEY = "command_id";
    private static final String TYPE_COLUMN = "command_type_id";
    private static final Class[] SUBTYPES = {null, SimpleCommand.class, Workflow.class, RequestDomain.class};
    private static final Object[][] RELATIONS = {
        {"commandVariableDescriptors", CommandVariableDescriptor.class, "commandId"},
        {"commandCategories", CommandCategory.class, "commandId"}};

    /** Command type of a simple command. */
    protected static final int SIMPLE_COMMAND = 1;
    /** Command type of a workflow. */
    protected static final int WORKFLOW = 2;
    /** Command type of a logical device operation. */
    protected static final int REQUEST_DOMAIN = 3;

    private static final int MAX_NAME_LENGTH = 256;
    private static final int MAX_DESCRIPTION_LENGTH = 1024;
    private static final String INVALID_NAME_CHARACTERS = "'\"<>&";

    private String commandId;
    private Integer commandTypeId;
    private String name;
    private String description;
    private boolean approvedB;
    private boolean undoableB;
    private boolean singleUseB;
    private String designError;
    private String updateUser;
    private Timestamp updateDatetime;
    private String copyrightDesc;
    private transient Vector commandVariableDescriptors;
    private transient Vector commandCategories;

    /**
     * @param commandTypeId the type of the command
     */
    protected Command(int commandTypeId) {
        this.commandTypeId = Integer.valueOf(commandTypeId);
    }

    /**
     * @return the id, null before the command is first saved
     */
    public String getId() {
        return commandId;
    }

    /**
     * @return the id, null before the command is first saved
     */
    public String getCommandId() {
        return commandId;
    }

    /**
     * @return the type: 1 simple command, 2 workflow, 3 logical device operation
     */
    public String getCommandTypeId() {
        return String.valueOf(commandTypeId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isApproved() {
        return approvedB;
    }

    public void setApproved(boolean approved) {
        this.approvedB = approved;
    }

    public void setUndoable(boolean undoable) {
        this.undoableB = undoable;
    }

    /**
     * @return true for a simple command made for one workflow transition only
     */
    public boolean isSingleUse() {
        return singleUseB;
    }

    /**
     * @param singleUse true for a simple command made for one workflow transition only
     */
    protected void setSingleUse(boolean singleUse) {
        this.singleUseB = singleUse;
    }

    /**
     * @return the first design error found by the last compile, or null
     */
    public String getDesignError() {
        return designError;
    }

    public void setDesignError(String designError) {
        this.designError = designError;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUpdateDatetime(Timestamp updateDatetime) {
        this.updateDatetime = updateDatetime;
    }

    /**
     * @return the copyright text written with the command's XML export, or null
     */
    public String getCopyrightDesc() {
        return copyrightDesc;
    }

    public boolean isSimpleCommand() {
        return commandTypeId.intValue() == SIMPLE_COMMAND;
    }

    public boolean isWorkflow() {
        return commandTypeId.intValue() == WORKFLOW;
    }

    public boolean isRequestDomain() {
        return commandTypeId.intValue() == REQUEST_DOMAIN;
    }

    /**
     * @return the command's variable descriptors
     */
    public Vector getCommandVariableDescriptors() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return getChildren("commandVariableDescriptors");
    }

    /**
     * @param orderBy the SQL order of the descriptors, such as ARGUMENT_POSITION
     * @return the command's variable descriptors, read again in that order
     */
    public Vector getCommandVariableDescriptors(String orderBy) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return commandId == null ? new Vector() : CommandVariableDescriptor.retrieveAll(criteria(), orderBy, null);
    }

    /**
     * @param orderBy null, as its caller passes
     * @param where null, as its caller passes
     * @return the command's own descriptors read within the session, which
     *         saveAll saves
     */
    public Vector getCommandVariableDescriptors(JDBSession session, String orderBy, String where) throws SQLException, RollbackException, ObjectAccessException {
        return getChildren("commandVariableDescriptors", session);
    }

    /**
     * @return the variable descriptor with that name, or null
     */
    public CommandVariableDescriptor getCommandVariableDescriptor(String name) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        for (Iterator it = getCommandVariableDescriptors().iterator(); it.hasNext();) {
            CommandVariableDescriptor descriptor = (CommandVariableDescriptor) it.next();
            if (descriptor.getName().equals(name)) {
                return descriptor;
            }
        }
        return null;
    }

    /**
     * Adds a variable descriptor; saveAll saves it.
     */
    public void addToCommandVariableDescriptors(CommandVariableDescriptor descriptor) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        addChild("commandVariableDescriptors", descriptor);
    }

    /**
     * Takes a variable descriptor out; saveAll deletes it.
     */
    public void deleteCommandVariableDescriptor(CommandVariableDescriptor descriptor) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        removeChild("commandVariableDescriptors", descriptor);
    }

    /**
     * @return the links of the command to its categories
     */
    public Vector getCommandCategories() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return getChildren("commandCategories");
    }

    void addToCommandCategories(CommandCategory category) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        addChild("commandCategories", category);
    }

    /**
     * @return the workflows with a transition that runs this command
     */
    public Collection getUsedByWorkflows() {
        Vector workflows = new Vector();
        try {
            if (commandId != null) {
                for (Iterator it = Workflow.retrieveAll().iterator(); it.hasNext();) {
                    Workflow workflow = (Workflow) it.next();
                    Vector transitions = new Vector(workflow.findAllWorkflowTransitions());
                    WorkflowTransition initial = workflow.getInitialWorkflowTransition();
                    WorkflowTransition recovery = initial == null ? null : initial.getRecoverWorkflowTransition();
                    for (; recovery != null; recovery = recovery.getNextWorkflowTransition()) {
                        transitions.add(recovery);
                    }
                    for (Iterator t = transitions.iterator(); t.hasNext();) {
                        if (commandId.equals(((WorkflowTransition) t.next()).getCommandId())) {
                            workflows.add(workflow);
                            break;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
        return workflows;
    }

    /**
     * Checks the command's design and saves the first design error found, or none.
     *
     * @param context unused
     */
    public void compile(Map context) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        designError = findDesignError();
        if (designError != null) {
            log.info(name + ": " + designError);
        }
        save();
    }

    /**
     * @return the first design error of the command, or null
     */
    protected String findDesignError() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        String reason = getReasonForInvalidName(name);
        for (Iterator it = getCommandVariableDescriptors().iterator(); reason == null && it.hasNext();) {
            reason = VariableDescriptor.getReasonForInvalidName(((CommandVariableDescriptor) it.next()).getName());
        }
        return reason;
    }

    /**
     * @return why the name cannot be used, or null when it can
     */
    public static String getReasonForInvalidName(String name) {
        if (name == null || name.trim().length() == 0) {
            return "The name is empty.";
        }
        if (name.length() > MAX_NAME_LENGTH) {
            return "The name is longer than " + MAX_NAME_LENGTH + " characters.";
        }
        for (int i = 0; i < INVALID_NAME_CHARACTERS.length(); i++) {
            if (name.indexOf(INVALID_NAME_CHARACTERS.charAt(i)) >= 0) {
                return "The name " + name + " contains one of " + INVALID_NAME_CHARACTERS + ".";
            }
        }
        return null;
    }

    /**
     * @return why the description cannot be used, or null when it can
     */
    public static String getReasonForInvalidDescription(String description) {
        if (description != null && description.length() > MAX_DESCRIPTION_LENGTH) {
            return "The description is longer than " + MAX_DESCRIPTION_LENGTH + " characters.";
        }
        return null;
    }

    private Hashtable criteria() {
        Hashtable criteria = new Hashtable();
        criteria.put("commandId", commandId);
        return criteria;
    }
}
