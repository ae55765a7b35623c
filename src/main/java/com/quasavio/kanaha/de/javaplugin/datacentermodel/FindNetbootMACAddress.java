/*
 * Finds the network boot NIC of a system and publishes its details, and those of its switch port,
 * as runtime variables. doIt parses "System ID", asks a new DeploymentEngineUC for that system's
 * netboot NIC, and then looks up the switch port by the NIC id. On every successful run it writes
 * the NIC's name, id, failed and managed flags, and MAC address. It writes the port's module, port
 * number, switch id and VLAN id only when a port is found. A system with no netboot NIC raises a
 * DeploymentException before any variable is written.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class FindNetbootMACAddress extends BaseDcmDriver 
{
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * "NIC ID" is an output here and receives the found NIC's id, while "System ID" is the input.
     */
    public static final String NIC_ID_PROPNAME = "NIC ID";
    public static final String NAME_PROPNAME = "Name";
    public static final String PORT_MODULE_PROPNAME = "Port Module";
    public static final String PORT_NUMBER_PROPNAME = "Port Number";
    public static final String SWITCH_ID_PROPNAME = "Switch ID";
    public static final String SYSTEM_ID_PROPNAME = "System ID";
    public static final String VLAN_ID_PROPNAME = "VLAN ID";
    public static final String IS_FAILED_PROPNAME = "Is Failed";
    public static final String IS_MANAGED_PROPNAME = "Is Managed";
    public static final String MAC_ADDRESS_PROPNAME = "MAC Address";

    public FindNetbootMACAddress()
    throws DeploymentException 
    {
    }

    public void doIt(ParameterStack runtimeParameters)
    throws DeploymentException 
    {
        // The value is cast to String before conversion, so a non-String value under "System ID"
        // fails with a ClassCastException.
        int systemId = this.stringToInt((String)runtimeParameters.getVariableNewValue(SYSTEM_ID_PROPNAME));
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        
        Nic nic = dcm.findNetbootNic(systemId);
        if (nic == null)
        {
        	// The system id goes into the error as a one-element string array; for example, system
        	// 15 gives {"15"}.
        	String[] params = new String[1];
        	params[0] = Integer.toString(systemId);
			throw new DeploymentException(ErrorCode.deCannotFindNetbootNic, params);
        }
        
        // The port lookup is keyed by the NIC id, so it can run only after the NIC is known; a
        // null result is handled by the guards below.
        SwitchPort port = dcm.findSwitchPortByNic(nic.getId());
        runtimeParameters.setVariableNewValue(NAME_PROPNAME, nic.getName());
        // Each port field is guarded separately, so with no port these four variables are not
        // written at all.
        if (port != null) runtimeParameters.setVariableNewValue(PORT_MODULE_PROPNAME, port.getModuleName());
    	if (port != null) runtimeParameters.setVariableNewValue(PORT_NUMBER_PROPNAME, port.getPortNumber() + "");
        // The switch id comes from the port's getSystemId, not from the system id that was read as
        // input.
        if (port != null) runtimeParameters.setVariableNewValue(SWITCH_ID_PROPNAME, integerIdToStringId(port.getSystemId()));
    	runtimeParameters.setVariableNewValue(NIC_ID_PROPNAME, integerIdToStringId(nic.getId()));
        if (port != null) runtimeParameters.setVariableNewValue(VLAN_ID_PROPNAME, integerIdToStringId(port.getVlanId()));
        // The booleans are concatenated with "" to give "true" or "false".
        runtimeParameters.setVariableNewValue(IS_FAILED_PROPNAME, nic.isFailed() + "");
        runtimeParameters.setVariableNewValue(IS_MANAGED_PROPNAME, nic.isManaged() + "");
        runtimeParameters.setVariableNewValue(MAC_ADDRESS_PROPNAME, nic.getMacaddress());
    }

    /**
     * Nothing is undone; the stack is left untouched.
     */
    public void undoIt(ParameterStack runtimeParameters)
    throws DeploymentException 
    {
    }
}
