package com.quasavio.kanaha.de.workflow;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

/**
 * One run of a workflow for a deployment request, with the executions of its
 * transitions. The execution mode is D while the transitions are done, X when
 * one failed, U while and after the done ones are undone, R while and after
 * the recovery transitions run.
 */
public class WorkflowExecution extends JDBPersistentObject {

    private static final String TABLE = "workflow_execution";
    private static final String KEY = "workflow_execution_id";
    private static final Object[][] RELATIONS = {
        {"transitionExecutions", TransitionExecution.class, "workflowExecutionId"}};

    private Integer workflowExecutionId;
    private String workflowName;
    private String triggeredByWorkflowId;
    private Integer triggeredByRequestId;
    private String executionMode;
    private boolean successFlagB;
    private boolean inProgressB;
    private Timestamp insertDatetime;
    private transient Vector transitionExecutions;

    private WorkflowExecution() {
    }

    /**
     * A run of the workflow for the request, in progress from now.
     */
    public WorkflowExecution(Workflow workflow, Integer requestId) {
        workflowName = workflow.getName();
        triggeredByWorkflowId = workflow.getId();
        triggeredByRequestId = requestId;
        executionMode = "D";
        inProgressB = true;
        insertDatetime = new Timestamp(System.currentTimeMillis());
    }

    /**
     * @return the execution with that id, or null
     */
    public static WorkflowExecution retrieve(Integer id) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (WorkflowExecution) retrieve(WorkflowExecution.class, id);
    }

    /**
     * @param criteria values by field name, such as workflowName
     * @return the matching executions
     */
    public static Vector retrieveAll(Hashtable criteria) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return retrieveAll(WorkflowExecution.class, criteria, null, null);
    }

    /**
     * @param where an SQL condition on the columns
     * @return the matching executions
     */
    public static Vector retrieveAll(String where) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return retrieveAll(WorkflowExecution.class, null, null, where);
    }

    /**
     * @param criteria values by field name, or null
     * @param orderBy an SQL order, or null
     * @param where an SQL condition, or null
     * @return the matching executions
     */
    public static Vector retrieveAll(Hashtable criteria, String orderBy, String where) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return retrieveAll(WorkflowExecution.class, criteria, orderBy, where);
    }

    /**
     * @return the first execution of the workflow the request started, or null
     */
    public static WorkflowExecution retrieveByRequestId(Integer requestId) {
        try {
            Hashtable criteria = new Hashtable();
            criteria.put("triggeredByRequestId", requestId);
            return (WorkflowExecution) retrieve(WorkflowExecution.class, criteria);
        } catch (SQLException e) {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
    }

    public Integer getId() {
        return workflowExecutionId;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    /**
     * @return D, X, U or R (see the class comment)
     */
    public String getExecutionMode() {
        return executionMode;
    }

    public void setExecutionMode(String executionMode) {
        this.executionMode = executionMode;
    }

    public boolean getSuccessFlagB() {
        return successFlagB;
    }

    public void setSuccessFlagB(boolean success) {
        this.successFlagB = success;
    }

    public boolean getInProgressB() {
        return inProgressB;
    }

    public void setInProgressB(boolean inProgress) {
        this.inProgressB = inProgress;
    }

    public Integer getTriggeredByRequestId() {
        return triggeredByRequestId;
    }

    /**
     * @return when the run started
     */
    public Date getInsertDatetime() {
        return insertDatetime;
    }

    /**
     * @return the executions of the transitions, in the order they ran
     */
    public Collection getTransitionExecutions() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return getChildren("transitionExecutions");
    }

    /**
     * @param orderBy an SQL order, such as transition_execution_id
     * @return the executions of the transitions, read again in that order
     */
    public Vector getTransitionExecutions(String orderBy) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Hashtable criteria = new Hashtable();
        criteria.put("workflowExecutionId", workflowExecutionId);
        return retrieveAll(TransitionExecution.class, criteria, orderBy, null);
    }
}
