package com.quasavio.kanaha.de.javaplugin.software;

import com.quasavio.ejb.dcm.interaction.ApplicationComponentProxy;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

import org.apache.log4j.Logger;

/**
 * Java Plugin for non-disruptive application upgrades.
 * <p>
 * <b>Input parameters</b>:
 * <ul>
 * <li>"Patch ID": The ID of a patch (or patch package), as a string.
 * <li>"App ID": The ID of an application, as a string.
 * </ul>
 */
public class ApplicationNonDisruptiveUpgrade extends CommandDriver  
{
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * For logging
	 */
	private static Logger log = 
	  Logger.getLogger(ApplicationNonDisruptiveUpgrade.class.getName());
	
	/*
	 * Definition of parameter names
	 */

	/**
	 * The input parameter that is the ID of a software patch.
	 */
	public static final String PATCH_ID = "Patch ID";

	/**
	 * The input parameter that is the ID of an application.
	 */
	public static final String APP_ID = "App ID";
	
	public ApplicationNonDisruptiveUpgrade() throws DeploymentException
	{
		super();
	}

	/**
	 * Reads both IDs and then creates only a component proxy and a model accessor. No install
	 * request is sent and the model is not updated, so it behaves the same as the disruptive
	 * variant.
	 */
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException
	{

		// Get the parameters values that have been input
		int patchId = stringToInt(runtimeParameters.getVariableNewValue(PATCH_ID));
		int appId = stringToInt(runtimeParameters.getVariableNewValue(APP_ID));
		
		int softwareId = -1;

		// Only the proxy and the DCM access are created; no upgrade is performed.
		new ApplicationComponentProxy();
		UCFactory.newDeploymentEngineUC();
	}
	
	
	/**
	 * Does nothing. Since doIt calls no update method, there is nothing to roll back.
	 */
	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException{
	}
}
