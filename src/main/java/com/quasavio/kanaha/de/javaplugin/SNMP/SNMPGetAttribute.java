/*
 * Reads an SNMP string value from a device, taking the community string from stored SNMP
 * credentials instead of from a parameter. doIt first resolves the credentials ID through a
 * CredentialsManagerProxy. It then reads the destination address and OID from the parameter stack,
 * issues a string GET through SNMPHelper and writes the answer back to the same stack under
 * ReturnResult. Credential lookup failures and SNMP failures both surface as DeploymentException,
 * and undoIt is empty.
 */
package com.quasavio.kanaha.de.javaplugin.SNMP;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.GenericProtocolDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;

/**
 * Generic driver to perform SNMP GetRequest on the specified OID.
 *
 */
public class SNMPGetAttribute extends GenericProtocolDriver {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5724-F75\n(C) Copyright Examplesoft Ltd.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";
    public static final String DESTINATION_IP_ADDRESS = "DestinationIPAddress";
    public static final String CREDENTIALS_ID         = "SNMPCredentialsID";
    public static final String OID 		             = "OID";
	public static final String RETURN_RESULT 	     = "ReturnResult";
	
  /**
    * Performs the operation.
    *
    * @param runtimeParameters The parameters.
    * @throws DeploymentException An error occurred while running the plug-in.
    */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        String destinationIPAddress = null;
        String snmpCommunity        = null;
        String stringOID            = null;
            
        if (runtimeParameters == null) {
            throw new DeploymentException(ErrorCode.deInvalidArgument, "RuntimeParameters is null");
        }
        
        // Get SNMP community string from credentials manager.
        String credentialsId = runtimeParameters.getVariableNewValue(CREDENTIALS_ID);
        // A missing or empty credentials ID skips the lookup, so the community stays null when it
        // reaches SNMPHelper.
        if (credentialsId != null && credentialsId.length() != 0) {
            // The ID is held as text on the stack and is converted with the inherited stringToInt
            // before the lookup.
            int iCredentialsId = stringToInt(credentialsId);
            CredentialsManagerProxy credentialsMgr = new CredentialsManagerProxy();
            try {
                SNMPCredentials snmpCredentials = credentialsMgr.findSNMPCredentials(iCredentialsId);
                // A record that is found but fails isValidString on its community is rejected the
                // same way as a null record, and the numeric ID is reported.
                if (snmpCredentials != null && isValidString(snmpCredentials.getCommunity()) ) {
                    snmpCommunity = snmpCredentials.getCommunity(); 
                } else {
                    throw new DeploymentException(ErrorCode.invalidSNMPCredentials, String.valueOf(iCredentialsId));
                }
            } catch (ObjectNotFoundException e) {
                // A lookup miss is wrapped directly, so the caller sees the not-found cause.
                throw new DeploymentException(e);
            }               
            
        } 
		
		destinationIPAddress	= runtimeParameters.getVariableNewValue(DESTINATION_IP_ADDRESS);
		stringOID		     	= runtimeParameters.getVariableNewValue(OID);	
		
		try {
			// Address, community and OID are passed on exactly as read, and SNMPHelper turns the
			// reply into a string.
			String returnValue = SNMPHelper.doStringGetRequest(destinationIPAddress, snmpCommunity, stringOID);
			runtimeParameters.setVariableNewValue(RETURN_RESULT, returnValue);
		} catch (SNMPException ex) {
			// SNMP failures keep their message and cause but are reported under the generic driver
			// error code, and ReturnResult is not written.
			throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
		}
    }

    /**
    * Undo the operation.
    *
    * @param runtimeParameters The parameters.
    * @throws DeploymentException An error occurred while running the plug-in.
    */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException { 
    }
}
