/*
 * Reads which VLAN a switch port currently belongs to and stores it back in the runtime
 * parameters. init turns the port number and the index increment from the parameter stack into
 * ints and then runs the inherited init; doIt adds the two to get the SNMP table index, sends a
 * string GET to the switch address and community held by the base driver, and writes the answer
 * under "Vlan Number". Nothing on the device is changed, so undoIt has nothing to revert.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Cisco;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;

public class GetVlanForPort extends BaseCiscoDriver {
    public GetVlanForPort() throws DeploymentException { }
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";   
    
    public static final String DEVICE_ID_PROPNAME =
        "Device ID";
    public static final String ACCESS_CONTEXT_PROPNAME =
        "Access Context";   
    
    public static final String PORT_NUMBER_PROPNAME =
            "Port Number";
    
    public static final String VLAN_NUMBER_PROPNAME = "Vlan Number";
    
    public static final String INDEX_TO_PORT_INCREMENT_PROPNAME =
            "Index To Port Increment";
    
    /**
     * Set by init and read by doIt; each init overwrites both, so values from an earlier call on
     * the same instance are not reused.
     */
    private int switchPortNumber = 0;
    private int portIncrement = 0;
    
    protected void init(ParameterStack runtimeParameters) throws DeploymentException{
        String stringPortNumber = 
            runtimeParameters.getVariableNewValue(PORT_NUMBER_PROPNAME);
        switchPortNumber = stringToInt(stringPortNumber);
        String stringPortIncrement = 
            runtimeParameters.getVariableNewValue(INDEX_TO_PORT_INCREMENT_PROPNAME);
        portIncrement = stringToInt(stringPortIncrement); 
        super.init(runtimeParameters);
    }
    
    public void doIt(ParameterStack runtimeParameters)
    	throws DeploymentException {
        try {
            init(runtimeParameters);
            // The row index is port number plus increment, e.g. port 5 with increment 100 queries
            // index 105.
            String stringOID = "1.3.6.1.4.1.9.9.68.1.2.2.1.2." +(switchPortNumber+portIncrement);
            
            String returnedVLANId = SNMPHelper.doStringGetRequest(super.switchIPAddressString,
                                                           super.community,
                                                           stringOID);
            runtimeParameters.setVariableNewValue(VLAN_NUMBER_PROPNAME,
                                                  returnedVLANId);
        }
        catch(DeploymentException de) {
            // Deployment errors from init pass through unchanged rather than being rewrapped.
            throw de;
        }
        catch(SNMPException se) {
            // SNMP failures become an unexpected-driver-error DeploymentException that keeps the
            // SNMP message and the original exception as its cause.
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, 
                    se.getMessage(), se);
        }
    }
    
    public void undoIt(ParameterStack runtimeParameters)
    	throws DeploymentException {
    }
}
