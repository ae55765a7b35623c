/*
 * Moves a switch port to another VLAN by writing a VLAN number into the port's entry over SNMP,
 * and moves it back on undo. doIt and undoIt both run init, which runs the inherited init and then
 * parses the port number and index increment from the parameter stack; each then parses its own
 * VLAN number into the shared vlanNumber field and calls movePort, which sends the set. doIt uses
 * the destination VLAN and undoIt the source VLAN, so undo restores the port only if the source
 * parameter holds its earlier VLAN.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Cisco;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;
import com.quasavio.kanaha.util.snmp.SNMPValue;

import org.apache.log4j.Logger;

public class MovePort extends BaseCiscoDriver {
    public MovePort() throws DeploymentException { }
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private static Logger log = 
        Logger.getLogger((MovePort.class).getName());
    
    public static final String DEVICE_ID_PROPNAME =
        "Device ID";
    public static final String ACCESS_CONTEXT_PROPNAME =
        "Access Context";
    
    public static final String PORT_NUMBER_PROPNAME =
        "Port Number";
    
    public static final String SOURCE_VLAN_NUMBER_PROPNAME =
        "Source Vlan Number";
    
    public static final String DESTINATION_VLAN_NUMBER_PROPNAME =
        "Destination Vlan Number";
    
    public static final String INDEX_TO_PORT_INCREMENT_PROPNAME =
        "Index To Port Increment";

    /**
     * Parsed values shared between the entry points and movePort; vlanNumber is not set by init,
     * so it must be assigned before movePort runs.
     */
    private int switchPortNumber = 0;
    private int vlanNumber = 0;
    private int portIncrement = 0;  
    
    
    protected void init(ParameterStack runtimeParameters) throws DeploymentException{
        super.init(runtimeParameters);
        String stringPortNumber = 
            runtimeParameters.getVariableNewValue(PORT_NUMBER_PROPNAME);
        switchPortNumber = stringToInt(stringPortNumber);
        String stringPortIncrement = 
            runtimeParameters.getVariableNewValue(INDEX_TO_PORT_INCREMENT_PROPNAME);
        portIncrement = stringToInt(stringPortIncrement);        
    }


    /**
     * Sends one SNMP set of vlanNumber to the row at port number plus increment; for port 3,
     * increment 0 and VLAN 10 the OID ends in .3 and the value sent is 10.
     */
    private void movePort() throws DeploymentException {
        long start = System.currentTimeMillis();
        
        String stringOID = "1.3.6.1.4.1.9.9.68.1.2.2.1.2." +(switchPortNumber+portIncrement);
        SNMPValue snmpSetParameter = new SNMPValue(stringOID, vlanNumber);
        
        try {
            SNMPHelper.doSetRequest(super.switchIPAddressString,
                                    super.community,
                                    snmpSetParameter);
        }
        catch(SNMPException se) {
            // The failure reports the raw port number, not the offset index, together with the
            // switch address; the SNMP exception is kept as the cause.
            throw new DeploymentException(ErrorCode.deCannotMoveSwitchPort, new String[]{""+switchPortNumber,super.switchIPAddressString},se);
        } 

        // The timing covers building the request and the SNMP set; it is not logged when the set
        // fails, since the exception leaves the method first.
        log.debug("driver.hardware.switches.Cisco.MovePort.movePort() duration: " + (System.currentTimeMillis()-start) + " ms");
    }

    public void doIt(ParameterStack runtimeParameters)
    	throws DeploymentException {
        init(runtimeParameters);
        String destSourceVlanNumber = 
            runtimeParameters.getVariableNewValue(DESTINATION_VLAN_NUMBER_PROPNAME);
        vlanNumber = stringToInt(destSourceVlanNumber);
        movePort();
    }
    
    public void undoIt(ParameterStack runtimeParameters)
    	throws DeploymentException {
        init(runtimeParameters);
        String stringSourceVlanNumber = 
            runtimeParameters.getVariableNewValue(SOURCE_VLAN_NUMBER_PROPNAME);
        // Undo writes the source VLAN back to the same port index that doIt changed.
        vlanNumber = stringToInt(stringSourceVlanNumber);
        movePort();
    }
}
