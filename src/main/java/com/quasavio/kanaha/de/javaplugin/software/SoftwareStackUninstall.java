/*
 * Uninstalls a stack's entries from a DCM object in the reverse of the order the entry lookup
 * returns. doIt first copies the entries into a LinkedList by adding each one at the front. It
 * then starts a stack or software uninstall request for each entry and waits for it before moving
 * on. A failed call or failed request throws a DeploymentException carrying the child stack id or
 * product name. Entries later in the reversed list are then left untouched, and undoIt does
 * nothing.
 */
package com.quasavio.kanaha.de.javaplugin.software;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.SoftwareComponentProxy;
import com.quasavio.ejb.dcm.interaction.SoftwareStackComponentProxy;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.utilities.WorkflowUtility;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Workflow: uninstall a software stack.
 * 
 */
public class SoftwareStackUninstall extends CommandDriver {

	/*
	 * Copyright block for source files
	 */
	public static final String IBM_COPYRIGHT = 
			"Licensed Materials - Property of IBM\n" + 
			"5724-F75\n" + 
			"(C) Copyright IBM Corp.  2003\n" + 
			"All Rights Reserved\n" + 
			"US Government Users Restricted Rights -Use, duplication or \n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	////////////////////////////////////////////////////////////////////
	// CONSTANTS - PARAMETER LABELS
	////////////////////////////////////////////////////////////////////

	/** Stack ID */
	public static final String STACK_ID = "Stack ID";

	/** Dcm Object ID */
	public static final String DCM_OBJECT_ID = "Dcm Object ID";
		
	/**
	 * Constructor
	 * 
	 * @throws DeploymentException
	 */
	public SoftwareStackUninstall() throws DeploymentException {
	}

	/**
	 * Uninstall a software stack, entries in reverse order.
	 * 
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(ParameterStack)
	 */
	public void doIt(ParameterStack runtimeParameters)
		throws DeploymentException {

		int stackId =
			stringToInt(
				(String) runtimeParameters.getVariableNewValue(STACK_ID));
		int dcmId =
			stringToInt(
				(String) runtimeParameters.getVariableNewValue(DCM_OBJECT_ID));

		int softwareId = -1;
		SoftwareComponentProxy swComponent = null;
		swComponent = new SoftwareComponentProxy();
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

		// An empty collection leaves both loops empty, so doIt returns without starting any
		// request.
		Collection childEntries = dcm.findStackEntriesByParentStackId(stackId);
		// reverse the order of uninstallation
		LinkedList backwardList = new LinkedList();
		// Launch the workflow for each entry separately
		SoftwareStackComponentProxy stackComponent =
			new SoftwareStackComponentProxy();
		Iterator iterEntries = childEntries.iterator();
		while (iterEntries.hasNext()) {
			SoftwareStackEntry entry =
				(SoftwareStackEntry) iterEntries.next();
			// addFirst reverses the order: a lookup giving A, B, C yields C, B, A, so the entry
			// that came last is removed first. contains relies on the entry class's equals, so an
			// entry equal to one already added is skipped and uninstalled only once.
			if (!backwardList.contains(entry))
				backwardList.addFirst(entry);
		}
		iterEntries = backwardList.iterator();
		while (iterEntries.hasNext()) {
			SoftwareStackEntry entry =
				(SoftwareStackEntry) iterEntries.next();
			SoftwareProduct productEntry = null;
			Integer requestId =null; 
			// uninstall a stack
			if (entry.getChildStackId() != null) {

				// As in the install workflow, a child stack id wins over a product id when both
				// are set.
				try {
					requestId =
						stackComponent.uninstall(
							entry.getChildStackId(),
							dcmId);
				} catch (DcmInteractionException e) {
					throw new DeploymentException(
						ErrorCode.cannotUninstallSoftwareStack,
						String.valueOf(entry.getChildStackId()),
						e);
				}
			}
			// uninstall a product
			else
				if (entry.getProductId() != null) {
					// The product record supplies both the id passed to uninstall and the name
					// used in error messages.
					productEntry = dcm.findSoftwareProduct(entry.getProductId());
					softwareId = productEntry.getId();
					try {
						requestId =
							swComponent.uninstall(softwareId, dcmId);
					} catch (DcmInteractionException e) {
						throw new DeploymentException(
							ErrorCode.cannotUninstallSoftware,
							productEntry.getName(),
							e);
					}
				} else
					throw new DeploymentException(
						ErrorCode.softwareStackError,
						"Stack entries under "+entry.getParentStackId()+" is invalid.");
			// requestId is non-null here because each branch above sets it or throws. The value
			// 10000 is passed unchanged to waitForRequestToFinish.
			WorkflowUtility workflowUtility = new WorkflowUtility();
			boolean succeeded =
				workflowUtility.waitForRequestToFinish(
					requestId.intValue(),
					10000);
			// workflow failed 
			if(!succeeded){
				// The failed request's own error message is appended after the child stack id or
				// product name before throwing.
				Request request = Request.retrieve(requestId.intValue());
				if(entry.getChildStackId() != null)			
					throw new DeploymentException(
						ErrorCode.cannotUninstallSoftwareStack,
						String.valueOf(entry.getChildStackId())+" Original error message:"+request.getErrorMessage());
				else if(entry.getProductId() !=null)
					throw new DeploymentException(
							ErrorCode.cannotUninstallSoftware,
							productEntry.getName()+" Original error message:"+request.getErrorMessage());				
					
			}			
		}
	}

	/**
	 * Undo of uninstall is not done.
	 */
	public void undoIt(ParameterStack runtimeParameters)
		throws DeploymentException {
		// undo of uninstall is not done
	}

} // END - SoftwareStackUninstall
