package com.quasavio.kanaha.de.javaplugin.software;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Workflow: Remove a child stack from the stack associated with a DCM object.
 * 
 */
public class SoftwareStackRemoveChildStack extends CommandDriver {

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
	public SoftwareStackRemoveChildStack() throws DeploymentException {
		super();
	}

	/**
	 * Remove a child stack.
	 * 
	 * @param runtimeParameters holds the Stack ID and the Dcm Object ID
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
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		// With no stack linked to the DCM object there is nothing to remove, so the run ends
		// without error.
		DcmObjectSoftwareStack dcmstack = dcm.findDcmObjectStackByDcmObjectId(dcmId);
		if(dcmstack == null)
			return;	
		int baseStackId = dcmstack.getStackId();
		SoftwareStackEntry targetEntry = null;
		try {
			targetEntry = dcm.findStackEntryByStackIds(baseStackId, stackId);
			// A child that is not in the base stack is not an error either.
			if(targetEntry ==null)
				return;
			// Only the entry linking the base stack to the child is deleted; the child stack
			// itself remains.
			dcm.deleteSoftwareStackEntry(targetEntry.getEntryId());
		} catch (DataCenterException e) {
			// Failures in both the lookup and the delete are reported with this same message.
			throw new DeploymentException(
				ErrorCode.softwareStackError,
				"Unable to find stack "+stackId+" within "+baseStackId,
				e);
		}

	}

	/**
	 * Undo of removing a child stack, this cannot be done.
	 */
	public void undoIt(ParameterStack runtimeParameters)
		throws DeploymentException {
		// Undo re-add stack cannot be done.
	}

} // END - SoftwareStackRemoveChildStack
