/*
 * Struts form bean for the device workflow page. It carries the chosen workflow and request type,
 * plus the two option lists the action fills for the dropdowns.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Collection;

public class AddWorkflowToDeviceForm extends BaseForm{
	
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
		+ "(C) Copyright IBM Corp.  2003\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -"
		+ "Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule "
		+ "Contract with IBM Corp.";
		
	public static final String FORM = "addWorkflowToDeviceForm";
	/**
	 * NULL_ID is null; the action compares ids against it to detect that nothing was chosen.
	 */
	public static final String NULL_ID = null;
	
	/**
	 * Workflow picked for registration; read only when an add is submitted.
	 */
	private String workflowId = NULL_ID;
	/**
	 * Request type used to filter the workflow list; null lists every workflow.
	 */
	private String requestTypeId = NULL_ID;
	
	/**
	 * Filled by the action just before the form is shown; null until then.
	 */
	private Collection workflows;
	private Collection requestTypes;
	
	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflow) {
		workflowId = workflow;
	}

	public Collection getWorkflows() {
		return workflows;
	}

	public void setWorkflows(Collection collection) {
		workflows = collection;
	}

    public String getRequestTypeId() {
        return requestTypeId;
    }
    public void setRequestTypeId(String requestTypeId) {
        this.requestTypeId = requestTypeId;
    }
    public Collection getRequestTypes() {
        return requestTypes;
    }
    public void setRequestTypes(Collection requestTypes) {
        this.requestTypes = requestTypes;
    }
}
