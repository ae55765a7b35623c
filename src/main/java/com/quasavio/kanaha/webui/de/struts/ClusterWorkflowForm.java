package com.quasavio.kanaha.webui.de.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Struts form for the cluster
 */
public class ClusterWorkflowForm
	extends BaseForm
{
	/** Copyright notice. */
	public static final String	IBM_COPYRIGHT	=
		"Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp. "
			+ " 2003\nAll Rights Reserved\nUS Government Users Restricted Rights"
			+ " -Use, duplication or \ndisclosure restricted by GSA ADP Schedule"
			+ " Contract with Example Corp.";

	/** this form's name */
	public static final String	CLUSTER_WORKFLOW_FORM	= "clusterWorkflowForm";
	
	/** the id of the workflow to invoke when adding a server to the cluster */
	protected String	addServerWorkflowId	= null;
	/** the id of the workflow to invoke when removing a server from the cluster */
	protected String	removeServerWorkflowId	= null;	
	/** the id of the workflow to invoke when adding a repaired server to the cluster */
	protected String	addRepairedServerWorkflowId	= null;
	/** the id of the workflow to invoke when removing a failed server from the cluster */
	protected String	removeFailedServerWorkflowId	= null;	

	/** getters */
	public String getAddServerWorkflowId() { return addServerWorkflowId; }	
	/**
	 * Null means no workflow is selected. updateObject also sets these to null once a domain's
	 * existing link has been handled.
	 */
	public String getRemoveServerWorkflowId() { return removeServerWorkflowId; }
	public String getAddRepairedServerWorkflowId() { return addRepairedServerWorkflowId; }	
	public String getRemoveFailedServerWorkflowId() { return removeFailedServerWorkflowId; }	

	/** setters */
	public void setAddRepairedServerWorkflowId(String id) { this.addRepairedServerWorkflowId = id; } 	
	public void setRemoveFailedServerWorkflowId(String id) { this.removeFailedServerWorkflowId = id; } 
	public void setAddServerWorkflowId(String id) { this.addServerWorkflowId = id; } 
	public void setRemoveServerWorkflowId(String id) { this.removeServerWorkflowId = id; }	
	
	/** 
	 * Constructor
	 */
	public ClusterWorkflowForm()
	{
		super();
		// Every new form sets the inherited id to 1.
		id = 1;
	}
	
}
