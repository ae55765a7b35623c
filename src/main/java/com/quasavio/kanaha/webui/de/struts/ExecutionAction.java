/*
 * Lists workflow executions for the execution-history page. The form's action string picks the
 * operation: filtering by date range, workflow name and status; looking up executions by
 * triggering request id; jumping to the details of a request's execution; or deleting one
 * execution. A request with no action is a first visit, which fills in default filter values and
 * is then handled as "filter". Each query is built as an SQL condition string and passed to
 * WorkflowExecution.retrieveAll. Database errors are logged or posted, and an empty Vector is
 * returned so the page still renders.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExecutionAction extends Action {
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Examplesoft\n" + 
		"5724-F75\n" + 
		"(C) Copyright Examplesoft  2003\n" + 
		"All Rights Reserved\n" + 
		"US Government Users Restricted Rights -Use, duplication or \n" + 
		"disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	/** the log */
	private static Logger log = Logger.getLogger(ExecutionAction.class.getName());
	
    /** the page parameter. */
    protected static final String PAGE_PARAMETER = "page";
    

	public ActionForward perform( ActionMapping mapping,
								  ActionForm form,
								  HttpServletRequest request,
								  HttpServletResponse response)
		throws IOException, ServletException {
		
		ExecutionForm executionForm = (ExecutionForm) form;
		Location location = (Location) request.getAttribute(Location.LOCATION);
		
		String action = executionForm.getAction();
		// A null action marks the first visit, before the user has submitted the filter form.
		if (action == null) {
			// set initial parameter values
			String dateTime = (String) request.getSession().getAttribute("executionDateTime");
			// Restores the value that the last filter request saved in the session, and otherwise
			// uses the default.
			if (dateTime != null) {
				executionForm.setDateTime(dateTime);
			} else {
				executionForm.setDateTime(Integer.toString(24));
			}
			// Start and end are both set to the current day, so the first list covers one day.
			// Calendar.MONTH is zero-based and is stored as-is. The query builder adds 1, so a
			// MONTH of 2 becomes "3" in the date string.
			java.util.Calendar calendar = new GregorianCalendar();				
			executionForm.setEndYear(calendar.get(Calendar.YEAR));
			executionForm.setEndMonth(calendar.get(Calendar.MONTH));				
			executionForm.setEndDay(calendar.get(Calendar.DAY_OF_MONTH));
			executionForm.setStartYear(calendar.get(Calendar.YEAR));
			executionForm.setStartMonth(calendar.get(Calendar.MONTH));				
			executionForm.setStartDay(calendar.get(Calendar.DAY_OF_MONTH));		
			executionForm.setStatus("all");
			executionForm.setWorkflowExecutionName("allExecutions");
			
			action = "filter";
			executionForm.setAction("filter");
		}
		
		String retrieveBy = "-1";
		Object object = location.getObject();

		// When the tree node is a Workflow, its id is copied onto the form; other object types and
		// a null object leave the field unchanged.
		if ( object != null ) {
            if (object instanceof Workflow) {
                executionForm.setWorkflowId(( (Workflow) object).getId().toString());
            }
        }

		// Action names are compared ignoring case, and "filter" and "history" do the same thing.
		// The date-time value is saved to the session so the next first visit starts from it.
		if (action.equalsIgnoreCase("filter") || action.equalsIgnoreCase("history")) {
			executionForm.setWorkflowExecutionCollection(getFilteredWorkflowExecutions(executionForm, request));
			request.getSession().setAttribute("executionDateTime", executionForm.getDateTime());
			return mapping.findForward("executionHistory");
		} else if (action.equalsIgnoreCase("filterRequest")) {
				executionForm.setWorkflowExecutionCollection(getFilteredByRequest(executionForm, location));
				return mapping.findForward("executionHistory");
		} else if (action.equalsIgnoreCase("seeDetailsForRequest")) {
				// Only the first matching execution is used. The action is switched to
				// "filterRequest" before redirecting to the monitoring URL for that execution's
				// id.
				if (getFilteredByRequest(executionForm, location).iterator().hasNext()) {
					executionForm.setAction("filterRequest");
					WorkflowExecution we = (WorkflowExecution) getFilteredByRequest(executionForm, location).iterator().next();
					String url = "/k/de/execution-monitoring?nodeId=" + location.getNodeId() + "&workflowExecutionId=" + we.getId();					
					return new ActionForward(url, true);
				}
		} else if (action.equalsIgnoreCase("deleteWorkflowExecution")) {
			// The id is parsed with new Integer, so a missing or non-numeric parameter throws
			// NumberFormatException, which is not caught here.
			String weId = request.getParameter("workflowExecutionId");
			deleteWorkflowExecution(new Integer (weId), location);
			executionForm.setWorkflowExecutionCollection(getFilteredWorkflowExecutions(executionForm, request));
			
			// keep the node id in the request so that it will not be cleaned up in the front end
			request.setAttribute( "nodeId", location.getNodeId() );
				
            // We need to keep track of the page parameter otherwise the page parameter will keep losing.
            String page = request.getParameter(PAGE_PARAMETER);
            if (page != null) request.setAttribute("deleteMultipage", page);
			// Resets the action so the next submit of the page runs a plain filter instead of
			// repeating the delete.
			executionForm.setAction("filter");
			return mapping.findForward("executionHistory");
		}

		// Reached by unknown actions and by seeDetailsForRequest when no execution matched; the
		// form's execution list is left as it was.
		return mapping.findForward("executionHistory");
	}

	/**
	 * Retrieves the workflow executions matching the date range, workflow name and status of the form.
	 */
	private Vector getFilteredWorkflowExecutions(ExecutionForm executionForm, HttpServletRequest request) {
		String workFlowName = "allExecutions";
		if (executionForm != null) {
			workFlowName = executionForm.getWorkflowExecutionName();
		}
		Vector workFlows = new Vector();
		try {
			String orders =  "Insert_Datetime DESC";
			String conditions = "";
				// The dates are built as year-(month+1)-day with no zero padding, for example
				// year, month index 2 and day 5 give "year-3-5". Both bounds are passed to
				// DatabaseHelper for the INSERT_DATETIME column.
				String dayCondition = DatabaseHelper.getSelectBetweenDays("INSERT_DATETIME",  executionForm.getStartYear() + "-" + (executionForm.getStartMonth() + 1) + "-" + executionForm.getStartDay(), executionForm.getEndYear() + "-" + (executionForm.getEndMonth() + 1) + "-" + executionForm.getEndDay());
				
				conditions = dayCondition;
				// The workflow-name condition is left out only for the exact value
				// "allExecutions", the default set on a first visit.
				if (!"allExecutions".equals(workFlowName)) {
					// quotes are doubled so the name stays a single SQL literal
					String escapedName = workFlowName == null ? null : workFlowName.replace("'", "''");
					conditions += " AND " + "WORKFLOW_NAME" + " = '" + escapedName + "'";
				}

			// The recognised statuses are success, inProgress and failed, matched ignoring case.
			// "all" or any other value adds no status condition.
			if (executionForm.getStatus().equalsIgnoreCase("success")) {
  				conditions +=  " AND " + "SUCCESS_FLAG_B" + " = 'Y'";
			}
			if (executionForm.getStatus().equalsIgnoreCase("inProgress")) {
  				conditions += " AND " + "IN_PROGRESS_B" + " = 'Y'";
			}
			if (executionForm.getStatus().equalsIgnoreCase("failed")) {
  				// A failed execution is one that has neither succeeded nor is still in progress.
  				conditions += " AND " + "SUCCESS_FLAG_B" + " = 'N' AND " + "IN_PROGRESS_B" + " = 'N'";
			}

			 // Results come back newest first, ordered by Insert_Datetime descending.
			 workFlows = WorkflowExecution.retrieveAll(new Hashtable(), orders, conditions);

		} catch (SQLException sex) {
			UIException uiex = new UIException(ErrorCode.uiUnexpectedUIError, sex.getMessage(), sex);
			log.error(uiex.getLogString());
		} catch (ObjectViewApplicationException ex) {
			UIException uiex = new UIException(ErrorCode.uiUnexpectedUIError, ex.getMessage(), ex);
			log.error(uiex.getLogString());
		}
		return workFlows;
	}


	/**
	 * Finds the executions triggered by the request id on the form. An empty or null result posts
	 * a message asking for a valid id, and database errors are posted to the page rather than only
	 * logged.
	 */
	private Vector getFilteredByRequest(ExecutionForm executionForm, Location location) {
				
		Vector workFlows = new Vector();
		try {
			String conditions = "TRIGGERED_BY_REQUEST_ID" + " = " + executionForm.getExecutionRequestId();
			
			workFlows = WorkflowExecution.retrieveAll(new Hashtable(), "", conditions);
			if (workFlows == null || workFlows.size() == 0) {
					// error message, no execution found for the request id
					location.postMessage( "Please enter a valid request id" );
				}
			
			} catch (SQLException sex) {
				UIException uiex = new UIException(ErrorCode.uiUnexpectedUIError, sex.getMessage(), sex);
				location.postException( log, uiex.getErrorCode(), uiex);
			} catch (ObjectViewApplicationException ex) {
				UIException uiex = new UIException(ErrorCode.uiUnexpectedUIError, ex.getMessage(), ex);
				location.postException( log, uiex.getErrorCode(), uiex);
			}
		
		return workFlows;
	}
	
	/**
	 * A missing execution is ignored. Failures are only logged, so the caller refreshes the list
	 * whether or not the delete succeeded.
	 */
	public void deleteWorkflowExecution(Integer executionId, Location location) {
		try {
			// delete
        	JDBPersistentObject jo = WorkflowExecution.retrieve(executionId);
            if (jo != null) {
                jo.delete();
            }
		} catch (ObjectViewApplicationException ex) {
			UIException uiex = new UIException(ErrorCode.uiUnexpectedUIError, ex.getMessage(), ex);
			log.error(uiex.getLogString());
		} catch (SQLException sex) {
			UIException uiex = new UIException(ErrorCode.uiUnexpectedUIError, sex.getMessage(), sex);
			log.error(uiex.getLogString());
		}
	}

}
