/*
 * Keeps a cluster's workflow links in step with a four-field form, where each field stands for one
 * triggering request-domain id. objectToForm reads every link stored for the cluster and copies
 * its workflow id into the field that matches the linked workflow's domain. updateObject goes over
 * the same links, and for each one whose domain matches a field, it keeps, replaces or deletes
 * that link. It then clears that field, so the closing createDOW calls only add links for fields
 * that are still set. Any persistence exception is wrapped in a DataCenterException with the
 * unexpected-exception error code.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.sql.SQLException;
import java.util.Collection;

public class ClusterWorkflowAction
	extends BaseChildAction
{
	/** Copyright notice. */
	public static final String	IBM_COPYRIGHT	=
		"Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp. "
			+ " 2003\nAll Rights Reserved\nUS Government Users Restricted Rights"
			+ " -Use, duplication or \ndisclosure restricted by GSA ADP Schedule"
			+ " Contract with Example Corp.";

	/**
	 * Throws UnsupportedOperationException - this is a Child action 
	 */
	protected void createObject(Location location, BaseForm form)
		throws DataCenterException
	{
		throw new UnsupportedOperationException();
	}
	/**
	 * Links the given workflow to the cluster, if a workflow id is given
	 */
	private void createDOW(String workflowId, int clusterId)
		throws DataCenterException
	{
		// A null id creates nothing; updateObject relies on this once it has cleared the fields it
		// has already handled.
		if(workflowId != null)
		{
			// The new link pairs the cluster's id with the workflow id and is saved at once
			// through save().
			DcmObjectWorkflow dcmObjectWorkflow = new DcmObjectWorkflow();
			dcmObjectWorkflow.setDcmObjectId(new Integer(clusterId));
			dcmObjectWorkflow.setWorkflowId(workflowId);
			try 
			{
				dcmObjectWorkflow.save();
			} 
			catch (ObjectViewApplicationException ex) 
			{
				throw new DataCenterException(ErrorCode.unexpectedKanahaException, ex.getMessage(), ex);
			}
			catch (SQLException ex) 
			{
				throw new DataCenterException(ErrorCode.unexpectedKanahaException, ex.getMessage(), ex);
			}
		}		
	}
	/**
	 * Deletes the link if no workflow id is given, or replaces it if the workflow changed
	 */
	private void updateDOW(String workflowId, DcmObjectWorkflow dcmObjectWorkflow)
		throws DataCenterException
	{
		try {
			// A null form value means no workflow is chosen for this domain, so the stored link is
			// removed.
			if(workflowId == null)
			{
				dcmObjectWorkflow.delete();
			}
			else
			{
				// The ids are compared without regard to case; when they match, the existing row
				// is left untouched and nothing is saved.
				if(dcmObjectWorkflow.getWorkflowId().equalsIgnoreCase(workflowId))
				{
					return;
				}
				// To replace a link, the old record is deleted and a new one is created with the
				// same dcm object id; the stored link is never edited in place.
				dcmObjectWorkflow.delete();
				createDOW(workflowId, dcmObjectWorkflow.getDcmObjectId());
			}
		} catch (ObjectViewApplicationException ex) {
			throw new DataCenterException(ErrorCode.unexpectedKanahaException, ex.getMessage(), ex);
		} catch (SQLException ex) {
			throw new DataCenterException(ErrorCode.unexpectedKanahaException, ex.getMessage(), ex);
		}		
	}
	/** 
	 * updates Data object with values obtained from form
	 */
	protected void updateObject(Location location, BaseForm form)
		throws DataCenterException
	{
		// retrieve cluster the object and Convert form to actual class
		DcmObject dcmObject = (Cluster) location.getObject();
		ClusterWorkflowForm clusterForm = (ClusterWorkflowForm) form;
		// Retrieve the workflow ids for this cluster
		try 
		{
			// Each stored link is examined, whatever its domain; links whose workflow domain is
			// null or matches none of the four values are left as they are.
			Collection<DcmObjectWorkflow> workflows = DcmObjectWorkflow.retrieveByDcmObject(dcmObject.getId());
			
			// For each collection member
			for(DcmObjectWorkflow dcmObjectWorkflow : workflows)
			{
				// The domain comes from the linked workflow, not from the link record itself.
				String domainId = dcmObjectWorkflow.getWorkflow().getTriggeredByRequestDomainId();
				// Update the corresponding collection member
				if(domainId != null)
				{
					// For each domain
					if(domainId.equalsIgnoreCase("10001"))
					{
						updateDOW(clusterForm.getAddServerWorkflowId(), dcmObjectWorkflow);
						// Clearing the field marks this domain as handled. For example, a stored
						// link to W1 with a form value of W2 is replaced with a link to W2, and
						// the later createDOW call gets null and does nothing. A second stored
						// link for the same domain then reaches updateDOW with null and is
						// deleted. A domain that had no stored link keeps its value, and createDOW
						// adds a link for it.
						clusterForm.setAddServerWorkflowId(null);
					}
					else if(domainId.equalsIgnoreCase("10002"))
					{
						updateDOW(clusterForm.getRemoveServerWorkflowId(), dcmObjectWorkflow);
						clusterForm.setRemoveServerWorkflowId(null);
					}
					else if(domainId.equalsIgnoreCase("10004"))
					{
						updateDOW(clusterForm.getAddRepairedServerWorkflowId(), dcmObjectWorkflow);
						clusterForm.setAddRepairedServerWorkflowId(null);
					}
					else if(domainId.equalsIgnoreCase("10003"))
					{
						updateDOW(clusterForm.getRemoveFailedServerWorkflowId(), dcmObjectWorkflow);
						clusterForm.setRemoveFailedServerWorkflowId(null);
					}
				}				
			}
		} catch (ObjectViewApplicationException ex) {
			throw new DataCenterException(ErrorCode.unexpectedKanahaException, ex.getMessage(), ex);
		} catch (SQLException ex) {
			throw new DataCenterException(ErrorCode.unexpectedKanahaException, ex.getMessage(), ex);
		}
		// Add any remaining entries
		createDOW(clusterForm.getAddServerWorkflowId(), dcmObject.getId());
		createDOW(clusterForm.getRemoveServerWorkflowId(), dcmObject.getId());
		createDOW(clusterForm.getAddRepairedServerWorkflowId(), dcmObject.getId());
		createDOW(clusterForm.getRemoveFailedServerWorkflowId(), dcmObject.getId());
	}
	/**
	 * Throws UnsupportedOperationException - this is a Child action 
	 */
	protected void deleteObject(Location location, BaseForm form)
		throws DataCenterException
	{
		throw new UnsupportedOperationException();
	}
	/**
	 * Initializes the form from the supplied DcmObject
	 * 	location the location to use 
	 */
	protected void objectToForm(Location location, BaseForm form)
		throws DataCenterException
	{
		// retrieve cluster the object and Convert form to actual classes
		DcmObject dcmObject = (Cluster) location.getObject();
		ClusterWorkflowForm clusterForm = (ClusterWorkflowForm) form;
		// Retrieve any existing workflows
		try 
		{
			// This reads the same link set that updateObject reconciles, so the form shows what a
			// save will compare against.
			Collection<DcmObjectWorkflow> workflows = DcmObjectWorkflow.retrieveByDcmObject(dcmObject.getId());
			for(DcmObjectWorkflow dcmObjectWorkflow : workflows)
			{
				String workflowId = dcmObjectWorkflow.getWorkflowId();
				String domainId = dcmObjectWorkflow.getWorkflow().getTriggeredByRequestDomainId();
				// Links with a null workflow id or a null domain leave their field unset. If
				// several links share a domain, the last one iterated sets the field.
				if(domainId != null && workflowId != null)
				{
					// For each domain
					if(domainId.equalsIgnoreCase("10001"))
					{
						clusterForm.setAddServerWorkflowId(workflowId);
					}
					else if(domainId.equalsIgnoreCase("10002"))
					{
						clusterForm.setRemoveServerWorkflowId(workflowId);
					}
					else if(domainId.equalsIgnoreCase("10004"))
					{
						clusterForm.setAddRepairedServerWorkflowId(workflowId);
					}
					else if(domainId.equalsIgnoreCase("10003"))
					{
						clusterForm.setRemoveFailedServerWorkflowId(workflowId);
					}
				}				
			}
		} catch (ObjectViewApplicationException ex) {
			throw new DataCenterException(ErrorCode.unexpectedKanahaException, ex.getMessage(), ex);
		} catch (SQLException ex) {
			throw new DataCenterException(ErrorCode.unexpectedKanahaException, ex.getMessage(), ex);
		}		
	}
	/**
	 * Returns the action name of this action
	 */
	protected String getActionName()
	{
		return "edit-workflows";
	}
}
