/*
 * Serves the workflow execution history screens. perform reads an action name from the request,
 * and with none it runs the default filter over a remembered or 24-hour time window. It takes the
 * workflow name from the object at the current Location. Each action queries WorkflowExecution
 * rows through helper methods that build SQL where clauses, with quotes doubled by escapeQuotes,
 * then narrows or deletes those rows and either forwards to a Struts mapping or redirects. The
 * chosen window is kept in the session under executionDateTime, so a later visit without an action
 * reuses it. The create, update, delete and form-copy hooks from BaseAction do nothing here.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.RequestHelper;
import com.quasavio.kanaha.webui.UIDataSourceStub;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.UISystemException;
import com.quasavio.kanaha.webui.de.UtilDisplay;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles selections from the UI.
 * 
 */
public class WorkflowExecutionAction extends BaseAction {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme\n"
            + "5724-F75\n"
            + "(C) Copyright Acme Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * Shared log4j logger that is passed to Location.postException when a delete or a request
     * lookup fails.
     */
    private static Logger log = Logger.getLogger(WorkflowExecutionAction.class.getName());

    /**
     * Initializes the form with information from the object
     */
    protected void initForm(Location location, BaseForm form) {
        super.initForm(location, form);
    }

    /**
     * Does nothing for Workflow Execution objects.
     */
    protected void objectToForm(Object objectInstance, BaseForm baseForm) {}

    /**
     * Puts the Form  - does nothing for Workflow Execution objects.
     */
    protected void formToObject(BaseForm baseForm, Object newObject) {}

    /**
     * Workflow executions are not created here; always returns null.
     */
    protected Object createObject(Location location) throws DataCenterException {
        return null;
    }

    /**
     * Does nothing for Workflow Execution objects.
     */
    protected void updateObject(Location location, Object object) throws DataCenterException {}

    /**
     * Does nothing for Workflow Execution objects.
     */
    protected void deleteObject(Location location, int id) throws DataCenterException {}

    /**
     * Gets the type of object this Action deals with.
     */
    protected String getType() {
        return "workflowExecution";
    }

    /**
     * Get the default name for the initialization
     */
    protected String getDefaultName() {
        return "[new workflow execution]";
    }

    public ActionForward perform(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {

        // The cast expects the Struts mapping to bind a WorkflowExecutionForm; any other form
        // class throws ClassCastException here.
        WorkflowExecutionForm workflowExecutionForm = (WorkflowExecutionForm) form;
        // Read from the request attribute Location.LOCATION; when it is absent, workflowName below
        // stays null.
        Location location = (Location) request.getAttribute(Location.LOCATION);

        // Find forwarding action
        String action = RequestHelper.getRequestAttributeOrParam("action", request);
        // With no action given, restore the hour window last used in this session, or fall back to
        // 24 hours, and run the default filter.
        if (action == null) {
            String dates =
                (String) request.getSession().getAttribute("executionDateTime");

            if (dates != null) {
                workflowExecutionForm.setDateTime(dates);
            } else {
                // Integer.toString(24) gives "24", the same value as the form's own default.
                workflowExecutionForm.setDateTime(Integer.toString(24));
            }
            action = "filter";
        }

        WorkflowExecution workflowExecution = null;

        String workflowName = null;

        // add the actionForm to the request
        request.setAttribute("WorkflowExecutionForm", workflowExecutionForm);

        Object obj = null;

        // The workflow name depends on the Location's object: a WorkflowExecution gives its
        // workflow name, a UIDataSourceStub or Workflow gives its own name, and anything else
        // leaves it null.
        if (location != null) {
            obj = location.getObject();
            if (obj instanceof WorkflowExecution)
                workflowName = ((WorkflowExecution) obj).getWorkflowName();
            else if (obj instanceof UIDataSourceStub) {
                workflowName = ((UIDataSourceStub) obj).getName();

            } else if (obj instanceof Workflow) {
                workflowName = ((Workflow) obj).getName();
            }

        }

        if (action != null) {
            //  get Workflow History 
            if (action.equalsIgnoreCase("filter")) {
                // Rows for this workflow within the form's hour window, newest first.
                Vector workflowExe = getFilteredWorkflowExe(workflowExecutionForm, workflowName);

                // filter By ClusterId
                int clusterId = workflowExecutionForm.getClusterId();
                // -1 is the form's default and means no cluster filter; any other id has
                // UtilDisplay narrow the list by the ClusterID key.
                if ( clusterId != -1 ) {
                    workflowExe = UtilDisplay.getWorkflowExecutionsByDcmObject(workflowExe, "ClusterID", clusterId);
                }
                
                // filter By PoolId
                int poolId = workflowExecutionForm.getPoolId();
                // As with the cluster, -1 skips this step; any other id narrows the list by the
                // poolId runtime parameter.
                if ( poolId != -1 ) {
                    workflowExe = UtilDisplay.getWorkflowExecutionsByRuntimeParameters(workflowExe, "poolId", poolId);
                }
                
                workflowExecutionForm.setWorkflowExecutionCollection(workflowExe);
                // Saves the window so that a later request without an action picks it up at the
                // top of perform.
                request.getSession().setAttribute("executionDateTime", workflowExecutionForm.getDateTime());
                request.setAttribute("nodeId", location.getNodeId());

                return (mapping.findForward("workflowExecutionHistory"));
            } else if (action.equalsIgnoreCase("filterRequest")) {

                // get Workflow History for one given execution request 
                workflowExecutionForm.setWorkflowExecutionCollection(
                    getFilteredByRequestAndWorkflow(workflowExecutionForm, location));
                return (mapping.findForward("workflowExecutionHistory"));
            } else if (action.equalsIgnoreCase("seeDetailsForRequest")) {
                // forward to workflow details for one given execution request
                Iterator executions = getFilteredByRequestAndWorkflow(workflowExecutionForm, location).iterator();
                // Only the first matching execution is used; with no match, control falls through
                // to the history forward at the end of the action block.
                if (executions.hasNext()) {
                	WorkflowExecution workflowExecutionObj =
                		(WorkflowExecution) executions.next();
                	String forward =
                        "/k/de/workflow-execution-monitoring?workflowExecutionId=" + workflowExecutionObj.getId() + "&nodeId=" + location.getNodeId() + "&pageId=execution-details";
                    
                    // The true flag makes Struts send a client redirect to this URL instead of a
                    // server-side forward.
                    return new ActionForward(forward, true);
                }
            } else if (action.equalsIgnoreCase("deleteWorkflowExecution")) {
                // Deletes every execution of this workflow name before choosing where to go next.
                deleteWorkflowExecution(workflowName, location);

                // When started from a workflow page, redirect back to the page named in the
                // Referer header; otherwise go to the global execution history URL.
                if (location.getObject() instanceof Workflow) {

                    request.setAttribute("nodeId", location.getNodeId());
                    return new ActionForward(request.getHeader("referer"), true);
                } else
                    return forwardTo(location.getActionURL("global-execution-history", "*", null).toString(),
                        location);

            } // display workflow execution monitoring 
            else if (action.equalsIgnoreCase("workflow-monitoring")) {
                int executionId = RequestHelper.getIntAttributeOrParam("workflowExecutionId", request);
                // A value of -1 is treated as not supplied; otherwise the id is exposed as a
                // string request attribute for the monitoring view.
                if (executionId != -1) {
                    request.setAttribute("workflowExecutionId", Integer.toString(executionId));
                }
                return mapping.findForward("workflowExecutionMonitoring");
            }

            // Unrecognised actions, and seeDetailsForRequest with no matching execution, end up on
            // the history page.
            return (mapping.findForward("workflowExecutionHistory"));
        }

        return super.perform(mapping, form, request, response);
    }

    /**
     * Returns the executions of the given workflow started within the number
     * of hours selected in the form (24 when no form is given).
     */
    public Vector getFilteredWorkflowExecutions(WorkflowExecutionForm wefForm, String workflowName) {

        // Window in hours; the form value is a string parsed with new Integer, which throws
        // NumberFormatException for non-numeric text.
        int DateTime = 24;

        if (wefForm != null) {
            DateTime = new Integer(wefForm.getDateTime()).intValue();
        }

        // set the time interval
        long startFilter = DateTime * 3600000L; // in milliseconds
        Vector rscstat;
        rscstat = new Vector();
        Vector statusWorkflowExecution = new Vector();
        WorkflowExecution dryWfe = null;

        try {
            // Gather only workflow executions for the specified workflow name
            Hashtable workflowNameCriteria = new Hashtable();
            workflowNameCriteria.put("workflowName", workflowName);
            // Loads every execution with that workflow name; the time filter is applied in memory
            // afterwards.
            rscstat = WorkflowExecution.retrieveAll(workflowNameCriteria);

            // keep the workflow executions started within the selected number of hours
            Iterator rscstat_iter = rscstat.iterator();
            while (rscstat_iter.hasNext()) {
                dryWfe = (WorkflowExecution) rscstat_iter.next();
                Date startTimeStamp = dryWfe.getInsertDatetime();
                // Keeps rows inserted strictly after now minus the window; the current time is
                // read again on each pass, so the cutoff moves forward slightly during the loop.
                if (startTimeStamp.after(new Date(new Date().getTime() - startFilter)))
                    statusWorkflowExecution.add(dryWfe);
            }

            // statusWorkflowExecution now contains all Workflow Executions in
            // the specified space of time

        } catch (ObjectViewApplicationException e) {
            // Both failure types become UISystemException with unexpectedDeploymentError; neither
            // this method nor perform declares it, so it is unchecked and propagates out of
            // perform.
            throw new UISystemException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
        } catch (SQLException e) {
            throw new UISystemException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
        }

        return statusWorkflowExecution;

    }
    
    /**
     * Same result set as getFilteredWorkflowExecutions, but the name and time conditions go into
     * the query itself, ordered by insert time with the newest first.
     */
    public Vector getFilteredWorkflowExe(WorkflowExecutionForm wefForm, String workflowName) {

        int DateTime = 24;

        if (wefForm != null) {
            DateTime = new Integer(wefForm.getDateTime()).intValue();
        }

        Vector rscstat = new Vector();
        String orderBy = "Insert_Datetime DESC";
        String whereClause;  
        // Example: name a'b and 24 hours give workflow_name = 'a''b' AND, followed by the
        // condition DatabaseHelper builds for insert_datetime and 24.
        whereClause = "workflow_name = '" + escapeQuotes(workflowName) + "' AND " + DatabaseHelper.getRecentlyChangedWhere("insert_datetime", DateTime);        

        try {
            // The criteria table is empty, so row selection rests on the where clause and the
            // ordering alone.
            rscstat = WorkflowExecution.retrieveAll(new Hashtable(), orderBy, whereClause);
        } catch (ObjectViewApplicationException e) {
            throw new UISystemException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
        } catch (SQLException e) {
            throw new UISystemException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
        }

        return rscstat;
    }

    /**
     * Deletes each execution row with the given workflow name, one at a time; failures are
     * reported through the Location instead of being thrown.
     */
    public void deleteWorkflowExecution(String workflowName, Location location) {

        String whereClause;
        whereClause = "workflow_name = '" + escapeQuotes(workflowName) + "'";

        Iterator workflowExecutions;
        try {

            workflowExecutions = WorkflowExecution.retrieveAll(whereClause).iterator();
            while (workflowExecutions.hasNext()) {
                ((WorkflowExecution) workflowExecutions.next()).delete();

            }
        } catch (ObjectViewApplicationException e) {

            UIException uie =
                new UIException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
            // The error is posted to the Location with its code, and the method carries on to the
            // message below.
            location.postException(log, uie.getErrorCode(), uie);
        } catch (SQLException e) {
            UIException uie =
                new UIException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
            location.postException(log, uie.getErrorCode(), uie);
        }
        location.postMessage("Execution history has been deleted for workflow " + workflowName);

    }

    /**
     * Finds executions triggered by the form's request id for the form's workflow name. Errors and
     * empty results are posted to the Location, and the method returns whatever Vector it holds at
     * that point.
     */
    private Vector getFilteredByRequestAndWorkflow(WorkflowExecutionForm wefForm, Location location) {

        // search the appropriate workflow and put in a vector
        Vector workflowHolder = new Vector();

        try {
            // Gather workflow executions for the specified workflow and execution request id.
            String whereClause  =
                "TRIGGERED_BY_REQUEST_ID = "
                    + wefForm.getExecutionRequestId() 
                    + " AND " 
                    + "workflow_name = '"
                    + escapeQuotes(wefForm.getWorkflowExecutionName())
                    + "'";            
            // An empty ordering string requests no particular order.
            workflowHolder = WorkflowExecution.retrieveAll(new Hashtable(), "", whereClause);

            // A null or empty result posts a hint to the user; callers still receive the value and
            // must handle having no rows.
            if (workflowHolder == null || workflowHolder.size() == 0) {
                location.postMessage("Please enter a valid request id");
            }

        } catch (SQLException e) {

            // Failures here use the UI error code, unlike the deployment codes used by the other
            // queries.
            UIException uie =
                new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
            location.postException(log, uie.getErrorCode(), uie);
        } catch (ObjectViewApplicationException e) {

            UIException uie =
                new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
            location.postException(log, uie.getErrorCode(), uie);

        }

        return workflowHolder;

    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal.
    private static String escapeQuotes(String value) {
        // Example: a'b becomes a''b. Null passes through unchanged, and string concatenation then
        // writes it into the clause as the text null.
        return value == null ? null : value.replace("'", "''");
    }
}
