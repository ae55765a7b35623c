/*
 * Looks up one spare pool in the data center model by the numeric id read from the "Pool ID"
 * parameter, then writes the pool's name and VLAN id back into the same parameter stack as output
 * properties. doIt reads the id, asks a freshly created DeploymentEngineUC for the pool and sets
 * the two outputs, while undoIt does nothing because the model is only read.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * The command to get the spare pool details.
 */
public class FindPool extends BaseDcmDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Input and Output properties.
	public static final String POOL_ID_PROPNAME = "Pool ID";

	// Output Properties
	public static final String NAME_PROPNAME = "Name";
	/**
	 * The VLAN id is written as the string produced by integerIdToStringId, not as a number.
	 */
	public static final String VLAN_ID_PROPNAME = "VLAN ID";

	/**
	 * Default constructor.
	 */
	public FindPool() throws DeploymentException {
		super();
	}

	/**
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(com.quasavio.kanaha.de.ParameterStack)
	 */
	public void doIt(ParameterStack runtimeParameters)
			throws DeploymentException {

		// The pool id arrives as a string, and stringToInt from the base driver turns it into the
		// int that findSparePool needs.
		int poolId = stringToInt((String) runtimeParameters
				.getVariableNewValue(POOL_ID_PROPNAME));
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		SparePool sp = dcm.findSparePool(poolId);
		// Both outputs are read from the one pool object fetched above.
		runtimeParameters.setVariableNewValue(NAME_PROPNAME, sp.getName());

		runtimeParameters.setVariableNewValue(VLAN_ID_PROPNAME,
				integerIdToStringId(sp.getVlanId()));

	}

	/**
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#undoIt(com.quasavio.kanaha.de.ParameterStack)
	 */
	public void undoIt(ParameterStack runtimeParameters)
			throws DeploymentException {
		// EMPTY - nothing to undo
	}
}
