package com.quasavio.kanaha.de.workflow;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

/**
 * A deployment request: run a workflow for a logical device operation
 * (request domain) with the request's context variables. The deployment
 * engine counts its attempts, and keeps it in progress until the workflow
 * ended; a failed request has an error code and message. When the workflow
 * ended, the context variables hold the final values of the workflow's
 * variables.
 */
public class Request extends JDBPersistentObject {

    private static final String TABLE = "request";
    private static final String KEY = "request_id";
    private static final Object[][] RELATIONS = {
        {"requestContextVariables", RequestContextVariable.class, "requestId"}};

    private Integer requestId;
    private Integer requestDomainId;
    private String workflowId;
    private boolean successFlagB;
    private boolean inProgressB;
    private int attempts;
    private String errorCode;
    private String errorMessage;
    private transient Vector requestContextVariables;

    /**
     * @return the request with that id, or null
     */
    public static Request retrieve(Integer requestId) {
        try {
            return (Request) retrieve(Request.class, requestId);
        } catch (SQLException e) {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
    }

    public Integer getId() {
        return requestId;
    }

    public Integer getRequestDomainId() {
        return requestDomainId;
    }

    public void setRequestDomainId(Integer requestDomainId) {
        this.requestDomainId = requestDomainId;
    }

    /**
     * @return the id of the workflow the request runs
     */
    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public boolean isSuccessful() {
        return successFlagB;
    }

    public void setSuccessFlag(boolean success) {
        this.successFlagB = success;
    }

    public boolean isInProgress() {
        return inProgressB;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgressB = inProgress;
    }

    /**
     * @return how often the engine started the request
     */
    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    /**
     * @return the code of the error that failed the request, or null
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
     * @return the request's context variables
     */
    public Collection getRequestContextVariables() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return getChildren("requestContextVariables");
    }

    /**
     * Adds a context variable; saveAll saves it.
     */
    public void addToRequestContextVariables(RequestContextVariable variable) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        addChild("requestContextVariables", variable);
    }

    /**
     * @return the value of the context variable with that name, or null
     */
    public String getStringRequestOutputVariableValue(String name) {
        try {
            for (Iterator it = getRequestContextVariables().iterator(); it.hasNext();) {
                RequestContextVariable variable = (RequestContextVariable) it.next();
                if (variable.getName().equals(name)) {
                    return variable.getValue();
                }
            }
            return null;
        } catch (SQLException e) {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
    }
}
