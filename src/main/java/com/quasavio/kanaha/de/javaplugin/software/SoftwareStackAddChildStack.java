/*
 * Links a software stack as a child entry under the inherited stack that belongs to a DCM object.
 * If the object has no such stack yet, the inherited stack is made first. doIt reads the two ids
 * and rejects a child stack that is itself inherited. It then finds or creates the parent stack
 * and its association to the object. Finally it appends an entry after the parent's existing
 * entries, unless the same parent-child pair is already present. A duplicate is only logged as a
 * warning, so running the workflow twice leaves one entry. undoIt does nothing.
 */
package com.quasavio.kanaha.de.javaplugin.software;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.SoftwareStackType;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Workflow: Add a child software stack to a stack
 * 
 */
public class SoftwareStackAddChildStack extends CommandDriver {

	/*
	 * Copyright block for source files
	 */
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	////////////////////////////////////////////////////////////////////
	// CONSTANTS - PARAMETER LABELS
	////////////////////////////////////////////////////////////////////

	/** Stack ID */
	public static final String STACK_ID = "Stack ID";

	/** Dcm Object ID */
	public static final String DCM_OBJECT_ID = "Dcm Object ID";

	// ===============================================================
	// Logging Code
	// ===============================================================
	
	/**
	 * Logger
	 */
	private static Logger log =
		Logger.getLogger(SoftwareStackAddChildStack.class.getName());
	
	
    /**
	 * Constructor
	 * 
	 * @throws DeploymentException
	 */
	public SoftwareStackAddChildStack() throws DeploymentException {
	}

	/**
	 * Add child stack to a stack.
	 * 
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(ParameterStack)
	 */
	public void doIt(ParameterStack runtimeParameters)
		throws DeploymentException {
		// Both ids arrive as strings under the STACK_ID and DCM_OBJECT_ID labels and are converted
		// with the inherited stringToInt.
		int stackId =
			stringToInt(
				(String) runtimeParameters.getVariableNewValue(STACK_ID));
		int dcmId =
			stringToInt(
				(String) runtimeParameters.getVariableNewValue(DCM_OBJECT_ID));
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		// The child stack is looked up before any write, so the inherited-type check below can
		// fail the workflow before anything is created.
		SoftwareStack addedStack = dcm.findSoftwareStack(stackId);
		// make sure the stack being added is not inherited
		if (SoftwareStackType.INHERITED.getId() == addedStack.getStackType()) {
			// The error carries the rejected child stack id; nothing has been written at this
			// point.
			throw new DeploymentException(
				ErrorCode.cannotAddInheritedStack,
				new String[] { String.valueOf(stackId)});
		}
		DcmObjectSoftwareStack dcmstack =
			dcm.findDcmObjectStackByDcmObjectId(dcmId);
		int baseStackId;
		// No association means the object has no parent stack yet. A stack and its link are then
		// created by two separate calls, so if the second call fails the new stack remains and the
		// error names both ids.
		if (dcmstack == null) {
			// create a new inherited stack
			SoftwareStack baseStack =
				new SoftwareStack(
					-1,
					"Stack" + dcmId,
					SoftwareStackType.INHERITED.getId(),
					false);

			// The stack object is built with -1 as its id, and the id used from here on is the one
			// createSoftwareStack returns. Its name is "Stack" plus the object id, e.g. object 42
			// gives "Stack42".
			try {
				baseStackId = dcm.createSoftwareStack(baseStack);
			} catch (DataCenterException e) {
				throw new DeploymentException(
					ErrorCode.cannotCreateStack,
					baseStack.getName(),
					e);
			}
			// associate to the DCM object
			try {
				dcmstack =
					new DcmObjectSoftwareStack(
						-1,
						baseStackId,
						dcmId);

				dcm.createDcmObjectSoftwareStack(dcmstack);
			} catch (DataCenterException e) {
				String[] params =
					{ String.valueOf(baseStackId), String.valueOf(dcmId)};
				throw new DeploymentException(
					ErrorCode.cannotCreateStackAssociation,
					params,
					e);
			}

		} else
			baseStackId = dcmstack.getStackId();

		// Looking up this exact parent-child pair decides between logging a warning and creating a
		// new entry.
		SoftwareStackEntry sse = null;
		try {
			sse = dcm.findStackEntryByStackIds(baseStackId, stackId);
		} catch (DataCenterException e) {
			throw new DeploymentException(
				ErrorCode.softwareStackError,
				"Stack Entry lookup with parent id '"
					+ baseStackId
					+ "' with child stack id '"
					+ stackId
					+ "' failed.",
				e);
		}
		if (sse != null) {
			String[] params =
				{ String.valueOf(baseStackId), String.valueOf(stackId)};

			// The exception is built only to format the message for the warning and is never
			// thrown, so a duplicate still ends the workflow normally.
			log.warn(new DeploymentException(
					ErrorCode.cannotCreateDuplicateStackEntry,
					params).getMessage());// just log


		} else {
			int nextPosition;
			Collection entries =
				dcm.findStackEntriesByParentStackId(baseStackId);
			// With no entries the position is 1. Otherwise it is the last element's position plus
			// 100, e.g. entries at 1 and 101 give 201. The last element is taken in the order the
			// lookup returns; nothing here sorts the collection.
			if (entries.size() == 0) {
				nextPosition = 1;
			} else {
				Collection sortedItems = entries;
				SoftwareStackEntry lastEntry =
					(SoftwareStackEntry) sortedItems.toArray()[entries.size()
						- 1];
				nextPosition = lastEntry.getPosition() + 100;
			}
			// The entry gets -1 as its id, the parent id, the computed position, two nulls and the
			// child stack id. The install and uninstall workflows treat a non-null child stack id
			// as a stack entry.
			SoftwareStackEntry newStackEntry =
				new SoftwareStackEntry(
					-1,
					baseStackId,
					nextPosition,
					null,
					null,
					new Integer(stackId));
			try {
				dcm.createSoftwareStackEntry(newStackEntry);
			} catch (DataCenterException e) {
				String[] params =
					{ String.valueOf(baseStackId), String.valueOf(stackId)};
				throw new DeploymentException(
					ErrorCode.cannotAddStackEntry,
					params,
					e);
			}

		}
	}

	/**
	 * Undo of adding a child stack is not done.
	 */
	public void undoIt(ParameterStack runtimeParameters)
		throws DeploymentException {
	}

} // END - SoftwareStackAddChildStack
