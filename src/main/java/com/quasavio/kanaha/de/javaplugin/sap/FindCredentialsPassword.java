/*
 * Looks up one stored password credential by the numeric ID in the "Credentials ID" parameter. It
 * copies the user name, password, enable password and key fingerprint back into the same parameter
 * stack, so later workflow steps can read them by name. doIt does all the work, and undoIt is
 * empty.
 */
package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Gets the data from the Password credentials
 * Retrieve the user name and password from the corresponding credentials.
 * 
 */
public class FindCredentialsPassword extends CommandDriver
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Input parameter name; the four names after it are the output parameters that doIt writes.
	 */
	public static final String CREDENTIALS_ID = "Credentials ID";
	public static final String USER_NAME = "User Name";
    public static final String PASSWORD = "Password";
    public static final String ENABLE_PASSWORD = "Enable Password";
    public static final String KEY_FINGERPRINT = "Key Fingerprint";
    
	public FindCredentialsPassword() throws DeploymentException
	{
	}
	
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException
	{
		
		//get the credentialsId
		String sCredentialsId = runtimeParameters.getVariableNewValue(CREDENTIALS_ID);
		// The text value is parsed by the inherited stringToInt helper, so a blank or non-numeric
		// ID is handled by that helper before any lookup is tried.
		int credentialsId = stringToInt(sCredentialsId);
		
		CredentialsManagerProxy credentialsProxy = new CredentialsManagerProxy();
		PasswordCredentials  passwordCred = null;
	
		try{ 
			passwordCred = credentialsProxy.findPasswordCredentials(credentialsId);
		}
		catch(ObjectNotFoundException onfe)
		{
			// A missing record becomes a DeploymentException that carries the requested ID as
			// text, so the workflow error names the credential that could not be found.
			throw new DeploymentException(ErrorCode.deCannotFindPasswordCredentials, String.valueOf(credentialsId));			
		}
		
		// Each field goes under its own fixed parameter name. The four writes do not depend on
		// each other, so their order does not matter.
		runtimeParameters.setVariableNewValue(USER_NAME, passwordCred.getUsername());
		runtimeParameters.setVariableNewValue(PASSWORD, passwordCred.getPassword());
		runtimeParameters.setVariableNewValue(ENABLE_PASSWORD, passwordCred.getEnablePassword());
		runtimeParameters.setVariableNewValue(KEY_FINGERPRINT, passwordCred.getKeyFingerPrint());
	} 

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException
	{
	}
}
