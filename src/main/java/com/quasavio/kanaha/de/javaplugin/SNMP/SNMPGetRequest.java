/*
 * Reads one SNMP variable from a device as a string and stores the reply under ReturnResult. The
 * destination address, community string and OID are all taken from the parameter stack. It works
 * like the credentials-based GET driver, except that the community is supplied directly as a
 * parameter instead of being looked up. undoIt is empty.
 */
package com.quasavio.kanaha.de.javaplugin.SNMP;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.GenericProtocolDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;

/**
 * Generic driver to perform SNMP GetRequest on the specified OID.
 *
 */
public class SNMPGetRequest extends GenericProtocolDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5724-F75\n(C) Copyright Examplesoft Ltd.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";
	public static final String DESTINATION_IP_ADDRESS = "DestinationIPAddress";
	public static final String SNMP_COMMUNITY         = "SNMPCommunity";
	public static final String OID 		             = "OID";
	public static final String RETURN_RESULT 	     = "ReturnResult";
	
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        String destinationIPAddress = null;
        String snmpCommunity        = null;
        String stringOID            = null;
            
        if (runtimeParameters == null) {
            throw new DeploymentException(ErrorCode.deInvalidArgument, "RuntimeParameters is null");
        }
		
		destinationIPAddress	= runtimeParameters.getVariableNewValue(DESTINATION_IP_ADDRESS);
        // The community is used exactly as given, with no lookup or emptiness check here.
        snmpCommunity         = runtimeParameters.getVariableNewValue(SNMP_COMMUNITY);
		stringOID		     	= runtimeParameters.getVariableNewValue(OID);	
		
		try {
			// A null address, community or OID is passed through, and SNMPHelper decides how to
			// handle it.
			String returnValue = SNMPHelper.doStringGetRequest(destinationIPAddress, snmpCommunity, stringOID);
			runtimeParameters.setVariableNewValue(RETURN_RESULT, returnValue);
		} catch (SNMPException ex) {
			// Any SNMP failure aborts the step as a DeploymentException with the generic driver
			// error code, without writing ReturnResult.
			throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
		}
    }

    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException { 
    }
}
