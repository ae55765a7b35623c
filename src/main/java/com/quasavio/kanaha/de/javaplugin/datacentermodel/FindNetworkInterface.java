/*
 * Loads one network interface by id and copies its details onto the parameter stack. These are its
 * name, IP address, NIC, subnetwork and system ids, and its managed and failed flags. doIt parses
 * "Network Interface ID", queries a new DeploymentEngineUC once, and writes each field under its
 * own variable. The id variable is only read, and every other named constant is an output.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class FindNetworkInterface extends BaseDcmDriver 
{
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public static final String NETITF_ID_PROPNAME = "Network Interface ID";
    public static final String NAME_PROPNAME = "Name";
    public static final String IPADDRESS_PROPNAME = "IP Address";
    public static final String NIC_ID_PROPNAME = "NIC ID";
    public static final String SUBNETWORK_ID_PROPNAME = "Subnetwork ID";
    public static final String SYSTEM_ID_PROPNAME = "System ID";
    public static final String IS_MANAGED_PROPNAME = "Is Managed";
    public static final String IS_FAILED_PROPNAME = "Is Failed";

    public FindNetworkInterface()
    throws DeploymentException 
    {
    }

    public void doIt(ParameterStack runtimeParameters)
    throws DeploymentException 
    {
        // The raw value is cast to String before the inherited stringToInt parses it.
        int netItfId = this.stringToInt(
        	(String)runtimeParameters.getVariableNewValue(NETITF_ID_PROPNAME));
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        
        // Every output comes from this single result, and no further queries are made.
        NetworkInterface netItf = dcm.findNetworkInterface(netItfId);
        runtimeParameters.setVariableNewValue(NAME_PROPNAME, netItf.getName());
        runtimeParameters.setVariableNewValue(IPADDRESS_PROPNAME, netItf.getIpaddress());
    	// Related ids pass through the inherited integerIdToStringId before they are stored, while
    	// the name and IP address are stored as returned.
    	runtimeParameters.setVariableNewValue(NIC_ID_PROPNAME, integerIdToStringId(netItf.getNicId()));
        runtimeParameters.setVariableNewValue(SUBNETWORK_ID_PROPNAME, integerIdToStringId(netItf.getSubnetworkId()));
        runtimeParameters.setVariableNewValue(SYSTEM_ID_PROPNAME, integerIdToStringId(netItf.getSystemId()));
        // The flags are stored as the strings "true" or "false".
        runtimeParameters.setVariableNewValue(IS_MANAGED_PROPNAME, netItf.isManaged() + "");
        runtimeParameters.setVariableNewValue(IS_FAILED_PROPNAME, netItf.isFailed() + "");
    }

    /**
     * Nothing is undone; the stack is left untouched.
     */
    public void undoIt(ParameterStack runtimeParameters)
    throws DeploymentException 
    {
    }
}
