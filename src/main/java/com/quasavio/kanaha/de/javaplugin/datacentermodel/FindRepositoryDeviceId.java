/*
 * Publishes the id of the repository server device as the "Repository Device ID" output parameter
 * and reads no input parameter. It extends CommandDriver directly rather than BaseDcmDriver and
 * declares no undoIt of its own.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.sap.DeviceOperationHelper;

public class FindRepositoryDeviceId extends CommandDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String REPOSITORY_DEVICE_ID = "Repository Device ID";

	public FindRepositoryDeviceId() throws DeploymentException {
		super();
	}

	public void doIt(ParameterStack runtimeParameters)
			throws DeploymentException {

		DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
		// The id comes from DeviceOperationHelper using a new DeploymentEngineUC, and
		// String.valueOf writes it in decimal, so 42 becomes "42".
		int deId = DeviceOperationHelper.getRepositoryServerId(deUC);
		runtimeParameters.setVariableNewValue(REPOSITORY_DEVICE_ID, String
				.valueOf(deId));
	}
}
