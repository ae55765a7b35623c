/*
 * Looks up one stored RSA credential by the numeric ID in the "Credentials ID" parameter. It
 * copies the user name, pass phrase, public key and private key back into the same parameter stack
 * for later workflow steps. doIt reads and writes only parameters and the credential store, and
 * undoIt is empty.
 */
package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Gets the data from the RSA credentials
 * Retrieve the user name, pass phrase and keys from the corresponding credentials.
 * 
 */
public class FindCredentialsRSA extends CommandDriver
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Input parameter name; the four names after it are the output parameters that doIt fills in.
	 */
	public static final String CREDENTIALS_ID = "Credentials ID";
	public static final String USER_NAME = "User Name";
    public static final String PASS_PHRASE = "Pass Phrase";
    public static final String PUBLIC_KEY = "Public Key";
	public static final String PRIVATE_KEY = "Private Key";
    
	public FindCredentialsRSA() throws DeploymentException
	{
	}
	
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException
	{
		
		//get the credentialsId
		String sCredentialsId = runtimeParameters.getVariableNewValue(CREDENTIALS_ID);
		// The ID text is turned into an int by the inherited stringToInt helper before the
		// credential store is queried.
		int credentialsId = stringToInt(sCredentialsId);
		
		CredentialsManagerProxy credentialsProxy = new CredentialsManagerProxy();
		RsaCredentials  rsaCred = null;
	
		try{ 
			rsaCred = credentialsProxy.findRsaCredentials(credentialsId);
		}
		catch(ObjectNotFoundException onfe)
		{
			// When no RSA record matches, the step fails with the RSA-specific error code and the
			// ID as its argument.
			throw new DeploymentException(ErrorCode.deCannotFindRSACredentials, String.valueOf(credentialsId));			
		}
		
		// The four values are written under fixed names, so workflows must read them back with
		// these exact strings.
		runtimeParameters.setVariableNewValue(USER_NAME, rsaCred.getUsername());
		runtimeParameters.setVariableNewValue(PASS_PHRASE, rsaCred.getPassPhrase());
		runtimeParameters.setVariableNewValue(PUBLIC_KEY, rsaCred.getPublicKey());
		runtimeParameters.setVariableNewValue(PRIVATE_KEY, rsaCred.getPrivateKey());

	} 

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException
	{
	}
}
