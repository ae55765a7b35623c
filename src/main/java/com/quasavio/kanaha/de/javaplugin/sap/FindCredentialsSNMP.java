/*
 * Looks up an SNMP credential by the numeric ID in the "Credentials ID" parameter and writes its
 * community string to the "Community" parameter. doIt is the only step with an effect, and undoIt
 * is empty.
 */
package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Gets the data from the SNMP credentials
 * Retrieve the snmp credentials from the database.
 * 
 */
public class FindCredentialsSNMP extends CommandDriver
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static final String CREDENTIALS_ID = "Credentials ID";
	public static final String COMMUNITY = "Community";

	public FindCredentialsSNMP() throws DeploymentException
	{
	}
	
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException
	{
		
		//get the credentialsId
		String sCredentialsId = runtimeParameters.getVariableNewValue(CREDENTIALS_ID);
		// The ID is parsed by the inherited stringToInt helper before the lookup.
		int credentialsId = stringToInt(sCredentialsId);
		
		CredentialsManagerProxy credentialsProxy = new CredentialsManagerProxy();
		SNMPCredentials  snmpCred = null;
	
		try{ 
			snmpCred = credentialsProxy.findSNMPCredentials(credentialsId);
		}
		catch(ObjectNotFoundException onfe)
		{
			// The lookup failure is kept as the cause of the DeploymentException, so the original
			// exception stays in the error chain along with the credential ID.
			throw new DeploymentException(ErrorCode.deCannotFindSNMPCredentials, String.valueOf(credentialsId),onfe);			
		}
		
		// Only the community value is published; the returned SNMP record is used for nothing
		// else.
		runtimeParameters.setVariableNewValue(COMMUNITY, snmpCred.getCommunity());
		
	} 

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException
	{
	}
}
