/*
 * Writes a typed value to one OID on a device with an SNMP SET, using a community string fetched
 * from stored SNMP credentials. doIt resolves the credentials ID through CredentialsManagerProxy,
 * then reads the address, OID, new value and value type from the parameter stack. It converts the
 * text value into an SNMPValue of the requested type and hands it to SNMPHelper.doSetRequest. Type
 * checking and parsing happen before any request is sent, so a bad type or an unparsable value
 * fails without contacting the device. undoIt throws because the set cannot be reversed.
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
import com.quasavio.kanaha.util.snmp.SNMPValue;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This driver is used to set the value of an OID on a device.
 *
 */
public class SNMPSetAttribute extends GenericProtocolDriver {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5724-F75\n(C) Copyright Examplesoft Ltd.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";
    public static final String DESTINATION_IP_ADDRESS = "DestinationIPAddress";
    /**
     * Names the stack parameter holding a numeric credentials ID as text, which replaces a plain
     * community parameter.
     */
    public static final String CREDENTIALS_ID         = "SNMPCredentialsID";
    public static final String OID 			= "OID";
    public static final String NEW_VALUE 		= "NewValue";
    /**
     * Names the stack parameter whose text, matched case-insensitively against the three type
     * constants below, decides how NewValue is converted.
     */
    public static final String SNMP_VALUE_TYPE 		= "SNMPValueType";
    public static final String SNMP_TYPE_STRING		= "String";
    public static final String SNMP_TYPE_IPADDRESS	= "IPAddress";
    public static final String SNMP_TYPE_INTEGER	= "Integer";
    
  /**
    * Performs the operation.
    *
    * @param runtimeParameters The parameters.
    * @throws DeploymentException An error occurred while running the plug-in.
    */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        String destinationIPAddress = null;
        String snmpCommunity        = null;
            
        if (runtimeParameters == null) {
            throw new DeploymentException(ErrorCode.deInvalidArgument, "RuntimeParameters is null");
        }
        
        // Get SNMP community string from credentials manager.
        String credentialsId = runtimeParameters.getVariableNewValue(CREDENTIALS_ID);
        // An empty or absent credentials ID skips the lookup, and the SET is then sent with a null
        // community.
        if (credentialsId != null && credentialsId.length() != 0) {
            int iCredentialsId = stringToInt(credentialsId);
            CredentialsManagerProxy credentialsMgr = new CredentialsManagerProxy();
            try {
                SNMPCredentials snmpCredentials = credentialsMgr.findSNMPCredentials(iCredentialsId);
                // A null record, or a community that fails isValidString, raises the
                // invalid-credentials error carrying the numeric ID.
                if (snmpCredentials != null && isValidString(snmpCredentials.getCommunity()) ) {
                    snmpCommunity = snmpCredentials.getCommunity(); 
                } else {
                    throw new DeploymentException(ErrorCode.invalidSNMPCredentials, String.valueOf(iCredentialsId));
                }
            } catch (ObjectNotFoundException e) {
                throw new DeploymentException(e);
            }               
            
        } 
		
		destinationIPAddress	= runtimeParameters.getVariableNewValue(DESTINATION_IP_ADDRESS);
		String stringOID		= runtimeParameters.getVariableNewValue(OID);		
		String newValue			= runtimeParameters.getVariableNewValue(NEW_VALUE);
		String snmpValueType	= runtimeParameters.getVariableNewValue(SNMP_VALUE_TYPE);

		SNMPValue snmpSetParameter = null;
		// The constant is the receiver, so a null type fails every comparison and ends in the
		// unknown-type error rather than a NullPointerException.
		if ( SNMP_TYPE_STRING.equalsIgnoreCase(snmpValueType) ) {
			snmpSetParameter = new SNMPValue(stringOID, newValue);
		} else if ( SNMP_TYPE_IPADDRESS.equalsIgnoreCase(snmpValueType) ) {
			InetAddress ipAddress = null;
			try {
				ipAddress = InetAddress.getByName(newValue);
			} catch ( UnknownHostException ex) {
				throw new DeploymentException(ErrorCode.deInvalidSNMPValue, new String[] { NEW_VALUE, newValue, snmpValueType }, ex);
			}
			snmpSetParameter = new SNMPValue(stringOID, ipAddress);	
		} else if ( SNMP_TYPE_INTEGER.equalsIgnoreCase(snmpValueType) ) {
			int intValue = 0;
			try {
				// This parses a signed decimal int. For example, 42 gives 42, while 4.2, abc, null
				// or 3000000000 (above Integer.MAX_VALUE) throw NumberFormatException and become
				// an invalid-value error.
				intValue = new Integer(newValue).intValue();
			} catch (NumberFormatException ex) {
				throw new DeploymentException(ErrorCode.deInvalidSNMPValue, new String[] { NEW_VALUE, newValue, snmpValueType }, ex);
			}
			snmpSetParameter = new SNMPValue(stringOID, intValue);	
		} else {
			// Any type other than String, IPAddress or Integer, in any letter case, stops here
			// before the device is contacted.
			throw new DeploymentException(ErrorCode.deUnknownSNMPType, snmpValueType);
		} 
			
		// Perform SNMP SET operation
		
		try { 
			// This line is reached only with a built SNMPValue. Nothing from the request is
			// stored, so the step writes no output parameter.
			SNMPHelper.doSetRequest(destinationIPAddress, snmpCommunity, snmpSetParameter);
		} catch (SNMPException ex) {
			throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
		}
	}

	/**
	 * Undo the SNMP Set. We do not support SNMP Undo operation.
	 */
	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
		// This throws an unchecked UnsupportedOperationException rather than the declared
		// DeploymentException, so callers catching only DeploymentException will not handle it.
		throw new UnsupportedOperationException(SNMPSetAttribute.class.getName() + " is not undoable.");
	}

}
