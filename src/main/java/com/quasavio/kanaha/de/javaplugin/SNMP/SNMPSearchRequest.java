/*
 * Searches the SNMP tree under a starting OID on a device for a variable whose value equals a
 * given text, and reports that variable's value and OID on the parameter stack. The walk is
 * delegated to SNMPHelper.doWalkRequest, which receives the search value. This class accepts the
 * answer only when exactly one entry comes back and its string value equals the search value. Any
 * other outcome, including a null result, is reported as not found by setting both outputs to
 * null.
 */
package com.quasavio.kanaha.de.javaplugin.SNMP;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.GenericProtocolDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;
import com.quasavio.kanaha.util.snmp.SNMPValue;

/**
 * SNMP driver to search the SNMP Hierarchy for the given searchForValue. 
 * If found, return the value and OID.
 * 
 */
public class SNMPSearchRequest extends GenericProtocolDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5724-F75\n(C) Copyright Examplesoft Ltd.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";
       public static final String DESTINATION_IP_ADDRESS = "DestinationIPAddress";
       public static final String SNMP_COMMUNITY         = "SNMPCommunity";
       public static final String OID                       = "OID";       
       /**
        * Names the stack parameter that holds the exact text to look for among the walked values.
        */
       public static final String SEARCH_FOR_VALUE     = "SearchForValue";
       public static final String RETURN_VALUE           = "Return Value";
       public static final String RETURN_OID 	     = "Return OID";
       
       public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
           String destinationIPAddress = null;
           String snmpCommunity = null;
           String stringOID = null;
           String searchForValue = null;
                   
           if (runtimeParameters == null) {
               throw new DeploymentException(ErrorCode.deInvalidArgument, "RuntimeParameters is null");
           }
                   
           destinationIPAddress	= runtimeParameters.getVariableNewValue(DESTINATION_IP_ADDRESS);
           snmpCommunity                    = runtimeParameters.getVariableNewValue(SNMP_COMMUNITY);
           stringOID		     	= runtimeParameters.getVariableNewValue(OID);	
           searchForValue               	= runtimeParameters.getVariableNewValue(SEARCH_FOR_VALUE);
                   
           try {
               // Perform the stated walk request.
		boolean found = false;
               // The helper is given the search value, so its result is expected to hold the match
               // rather than every variable in the walk.
               SNMPValue[] result = SNMPHelper.doWalkRequest(destinationIPAddress, snmpCommunity, stringOID, searchForValue);
                           
               // Confirm if we found the value (based on the logic in the helper).
               if (result != null) {
                   // Only a single entry counts: an empty array, or two or more entries, is
                   // treated as not found even if one of them matches.
                   if (result.length == 1) {
			// The comparison is case-sensitive String.equals, so a search for eth0 does not accept
			// ETH0.
			if ( result[0].getStringValue().equals(searchForValue) ) {
				found = true;
			}
		    }
               }      
			  
              // Both outputs are set on every path, so the value and OID outputs always change
              // together.
              if (!found) {
                   // No data was found.
                   runtimeParameters.setVariableNewValue(RETURN_VALUE, null);
                   runtimeParameters.setVariableNewValue(RETURN_OID, null);
               } else {
                   // We found data. 
                   runtimeParameters.setVariableNewValue(RETURN_VALUE, result[0].getStringValue());
                   runtimeParameters.setVariableNewValue(RETURN_OID, result[0].getOID());
               }
           } catch (SNMPException ex) {
               // Walk failures become a DeploymentException with the generic driver error code,
               // and neither output is written.
               throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
           }
       }

       public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
           
       }
}
