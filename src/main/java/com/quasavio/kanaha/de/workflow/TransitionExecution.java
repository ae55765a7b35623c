package com.quasavio.kanaha.de.workflow;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;

/**
 * One run of a workflow transition, with the values its command variables
 * had. The execution mode is P while the command runs, D when it is done, X
 * when it failed, U when it was undone, R for a recovery transition that ran.
 */
public class TransitionExecution extends JDBPersistentObject {

    private static final String TABLE = "transition_execution";
    private static final String KEY = "transition_execution_id";
    private static final Object[][] RELATIONS = {
        {"runtimeContextVariables", RuntimeContextVariable.class, "transitionExecutionId"},
        {"workflowExecution", "workflowExecutionId", Boolean.FALSE},
        {"embeddedWorkflowExecution", "embeddedWorkflowExecutionId", Boolean.TRUE}};

    private Integer transitionExecutionId;
    private Integer workflowExecutionId;
    private int position;
    private String transitionName;
    private String commandName;
    private String executionMode;
    private String errorCode;
    private String errorMessage;
    private Integer embeddedWorkflowExecutionId;
    private transient Vector runtimeContextVariables;
    private transient WorkflowExecution workflowExecution;
    private transient WorkflowExecution embeddedWorkflowExecution;

    private TransitionExecution() {
    }

    /**
     * A run, in progress, of the transition at that position of the workflow execution.
     */
    public TransitionExecution(WorkflowExecution execution, int position, String transitionName, String commandName) {
        setReference("workflowExecution", execution);
        this.position = position;
        this.transitionName = transitionName;
        this.commandName = commandName;
        executionMode = "P";
    }

    public Integer getTransitionExecutionId() {
        return transitionExecutionId;
    }

    public WorkflowExecution getWorkflowExecution() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (WorkflowExecution) getReference("workflowExecution");
    }

    public String getTransitionName() {
        return transitionName;
    }

    public String getCommandName() {
        return commandName;
    }

    /**
     * @return P, D, X, U or R (see the class comment)
     */
    public String getExecutionMode() {
        return executionMode;
    }

    public void setExecutionMode(String executionMode) {
        this.executionMode = executionMode;
    }

    /**
     * @return the code of the error the command failed with, or null
     */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * @return the run of the workflow this transition ran as its command, or null
     */
    public WorkflowExecution getEmbeddedWorkflowExecution() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (WorkflowExecution) getReference("embeddedWorkflowExecution");
    }

    public void setEmbeddedWorkflowExecution(WorkflowExecution execution) {
        setReference("embeddedWorkflowExecution", execution);
    }

    /**
     * @return the values of the command variables
     */
    public Collection getRuntimeContextVariables() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return getChildren("runtimeContextVariables");
    }

    /**
     * @return the value of the command variable with that name, or null
     */
    public RuntimeContextVariable getRuntimeContextVariable(String name) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        for (Iterator it = getRuntimeContextVariables().iterator(); it.hasNext();) {
            RuntimeContextVariable variable = (RuntimeContextVariable) it.next();
            if (variable.getName().equals(name)) {
                return variable;
            }
        }
        return null;
    }

    /**
     * Adds the value of a command variable; saveAll saves it.
     */
    public void addToRuntimeContextVariables(RuntimeContextVariable variable) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        addChild("runtimeContextVariables", variable);
    }
}
