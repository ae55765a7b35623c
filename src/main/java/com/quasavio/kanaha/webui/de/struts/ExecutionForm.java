/*
 * Form bean that carries the state of a workflow execution screen between the request and the
 * page: a selected workflow and request, an execution-name filter, collections for listing
 * workflows, executions and transitions, two lookup maps, and a start and end date split into day,
 * month and year. Every property is a plain field read and written through a getter/setter pair,
 * with no validation or derived values, so whatever an action or the request stores is exactly
 * what the page reads back. Fields given no default start as null or zero.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Collection;
import java.util.HashMap;

public class ExecutionForm extends BaseForm {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -" + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String EXECUTION_FORM = "executionForm";

    /**
     * Default value of workflowExecutionName, so a fresh form starts with the execution name set
     * to this marker rather than null.
     */
    public static final String ALL_EXECUTIONS = "allExecutions";

    /**
     * Workflow id kept as a string that starts as "-1" rather than null; code reading it before
     * setWorkflowId runs gets that value.
     */
    protected String workflowId = "-1";

    /**
     * Starts at 0 until setExecutionRequestId is called.
     */
    protected int executionRequestId = 0;
    
    /**
     * Raw HashMap: key and value types are not fixed here, so callers must cast what they read
     * back.
     */
    protected HashMap requestMap = null;
    
    protected String workflowExecutionName = ALL_EXECUTIONS;

    // search fields
    protected HashMap transitionsMaping = null;

    /**
     * These four collections are raw and start null; a page iterating one before an action has
     * filled it gets null.
     */
    protected Collection workflowExecutionCollection = null;

    protected Collection workflowTransitionCollection = null;

    protected Collection workflowCollection = null;

    protected Collection transitionExecutionCollection = null;

    protected String transitionExecutionId = null;

    protected String commandId = null;

    /**
     * Starts as the string "24", produced by Integer.toString(24); later values are whatever
     * setDateTime receives, with no parsing or checks.
     */
    protected String dateTime = Integer.toString(24);

    protected String status = null;

    // starting and ending date fields
    protected int startYear;

    /**
     * The six date parts are ints that default to 0 and are stored exactly as set; nothing here
     * checks that a month or day is in range or that the start comes before the end.
     */
    protected int startMonth;

    protected int startDay;

    protected int endYear;

    protected int endMonth;

    protected int endDay;

    /**
     * Private, unlike the other fields, so subclasses must go through getAction and setAction; it
     * starts null.
     */
    private String action = null;

    public int getExecutionRequestId() {
        return executionRequestId;
    }

    public void setExecutionRequestId(int executionRequestId) {
        this.executionRequestId = executionRequestId;
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public String getWorkflowExecutionName() {
        return workflowExecutionName;
    }

    public void setWorkflowExecutionName(String workflowExecutionName) {
        this.workflowExecutionName = workflowExecutionName;
    }

    // getter and setter for the date/time
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    //  getter and setter for transition execution id
    public String getTransitionExecutionId() {
        return transitionExecutionId;
    }

    public void setTransitionExecutionId(String transitionExecutionId) {
        this.transitionExecutionId = transitionExecutionId;
    }

    // getter and setter for command id
    public String getCommandId() {
        return commandId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    // getter and setter for transition execution collection
    public Collection getTransitionExecutionCollection() {
        return transitionExecutionCollection;
    }

    public void setTransitionExecutionCollection(Collection transitionExecutionCollection) {
        this.transitionExecutionCollection = transitionExecutionCollection;
    }

    public Collection getWorkflowCollection() {
        return workflowCollection;
    }

    public void setWorkflowCollection(Collection workflowCollection) {
        this.workflowCollection = workflowCollection;
    }
        
    // getter and setter for the requestMap
    public HashMap getRequestMap() {
        return requestMap;
    }
    public void setRequestMap(HashMap requestMap) {
        this.requestMap = requestMap;
    }    
    
    /**
     * The field is spelled transitionsMaping, but the bean property exposed by this setter and its
     * getter is transitionsMapping, which is the name a page or request population must use.
     */
    public void setTransitionsMapping(HashMap transitionsMaping) {
        this.transitionsMaping = transitionsMaping;
    }

    public HashMap getTransitionsMapping() {
        return transitionsMaping;
    }

    public void setWorkflowExecutionCollection(Collection workflowExecutionCollection) {
        this.workflowExecutionCollection = workflowExecutionCollection;
    }

    public Collection getWorkflowExecutionCollection() {
        return workflowExecutionCollection;
    }

    public void setWorkflowTransitionCollection(Collection workflowTransitionCollection) {
        this.workflowTransitionCollection = workflowTransitionCollection;
    }

    public Collection getWorkflowTransitionCollection() {
        return workflowTransitionCollection;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    //getter and setter for starting and ending date
    public int getEndDay() {
        return endDay;
    }

    public int getEndMonth() {
        return endMonth;
    }
    public int getEndYear() {
        return endYear;
    }
    public int getStartDay() {
        return startDay;
    }
    public int getStartMonth() {
        return startMonth;
    }
    public int getStartYear() {
        return startYear;
    }

    public String getAction() {
        return action;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }
    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }
    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }
    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }
    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }
    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setAction(String action) {
        this.action = action;
    }

}
