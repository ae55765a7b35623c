/*
 * Struts form bean that carries the execution history filters from the request to
 * WorkflowExecutionAction. It holds the workflow execution name and request id for request
 * lookups, cluster and pool ids, and the hour window as a string. The integer ids default to -1,
 * which the action treats as no filter for cluster and pool, and the window defaults to "24"
 * hours. The action writes its query result back through setWorkflowExecutionCollection.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Collection;
import java.util.HashMap;

public class WorkflowExecutionForm extends BaseForm {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme\n"
            + "5724-F75\n"
            + "(C) Copyright Acme Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    
    public static final String WORKFLOW_EXECUTION_FORM = "workflowExecutionForm";

    // WORKFLOW EXECUTION FORM FIELDS
    protected String workflowId = "-1";
    protected String workflowExecutionName = null;
    /**
     * If it is never set, the request lookup puts -1 into its where clause, giving
     * TRIGGERED_BY_REQUEST_ID = -1.
     */
    protected int executionRequestId = -1;
    protected int workflowExecutionId = -1;
    protected int clusterId = -1;
    protected int poolId = -1;
    protected HashMap requestMap = null;
    /**
     * Null until the action stores a query result; the action fills it with WorkflowExecution
     * objects.
     */
    protected Collection workflowExecutionCollection=null;
    /**
     * Hours as text; the action parses it with new Integer, so it must hold a decimal integer such
     * as "24" or "48".
     */
    protected String dateTime = "24";
    
    /**
     * @return Returns the workflowId.
     */
    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String id) {
        this.workflowId = id;
    }
    public String getWorkflowExecutionName() {
        return workflowExecutionName;
    }

    public void setWorkflowExecutionName(String workflowName) {
        this.workflowExecutionName = workflowName;
    }
    
    public int  getExecutionRequestId () {
        return executionRequestId;
    }
    
    public void setExecutionRequestId (int requestId) {
        this.executionRequestId = requestId;
    }
    
    public int getWorkflowExecutionId () {
        return workflowExecutionId;
    }
    
    public void setWorkflowExecution (int val) {
        this.workflowExecutionId = val;
    }
    
    /**
     * @return Returns the dateTime.
     */
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
    /**
     * @return Returns the requestMap.
     */
    public HashMap getRequestMap() {
        return requestMap;
    }

    public void setRequestMap(HashMap requestMap) {
        this.requestMap = requestMap;
    }
    
    public void setWorkflowExecutionCollection(Collection workflowExeCollection) {
        this.workflowExecutionCollection = workflowExeCollection;
    }
    public Collection getWorkflowExecutionCollection() {
        return workflowExecutionCollection;
    }
    
    /**
     * @return Returns the clusterId.
     */
    public int getClusterId() {
        return clusterId;
    }
    /**
     * @param clusterId The clusterId to set.
     */
    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }
    
    /**
     * @return Returns the poolId.
     */
    public int getPoolId() {
        return poolId;
    }
    /**
     * @param poolId The poolId to set.
     */
    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }
}
