package com.quasavio.kanaha.de.javaplugin.simulator;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.software.NetworkInterfaceChange;

import java.util.Collection;

/**
 * A workflow element that moves a server to a subnetwork.  
 * This is a simple logical move that only updates the data center model.
 *
 * <b>Input parameters</b>:
 * <ul>
 * <li>"Server ID": The ID of a server, as a string.
 * <li>"Destination Subnetwork ID": The ID of a subnetwork, as a string.
 * </ul>
 */
public class SimulatorMoveNetworkInterfaces extends CommandDriver 
{
    public static final String IBM_COPYRIGHT =
	"Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/*
	 * Definition of parameter names
	 */
    
    /**
     * The input parameter that is the ID of a server.
     */
    public static final String SERVER_ID_PROPNAME = "Server ID";
    
    /**
     * The input parameter that is the ID of the destination server group.
     */
    public static final String DESTINATION_GRP_OF_SERVERS_PROPNAME = "Destination Group of Servers ID";
    
    /**
     * The input parameter that is the ID of the source server group.
     */
    public static final String SOURCE_GRP_OF_SERVERS_PROPNAME = "Source Group of Servers ID";
    
    /**
     * The input parameter that is the ID of the subnetwork to be assigned.
     */
    public static final String DESTINATION_SUBNETWORK_PROPNAME = "Destination Subnetwork ID";
    


	public SimulatorMoveNetworkInterfaces() throws DeploymentException
	{
		super();
	}

	/**
	 * Same as the add/remove element, but the action is fixed to add, so no "Action" parameter is
	 * read.
	 */
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException
	{
		int serverId =  0;
        int destSubnetworkId =  0;
		
		serverId = 
            stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
			
		destSubnetworkId = 
			stringToInt(runtimeParameters.getVariableNewValue(DESTINATION_SUBNETWORK_PROPNAME));
		
        // With ACTION_ADD, every managed NIC of the server gets an address allocated in the
        // destination subnetwork and is set to that subnetwork. Unmanaged NICs are left as they
        // are.
        Collection networkInterfaceChanges = 
			 NetworkInterfaceChange.prepareChangesForServerToSubnetwork
				(serverId, destSubnetworkId, NetworkInterfaceChange.ACTION_ADD);
        NetworkInterfaceChange.applyChangesToDcm(networkInterfaceChanges);
	}

	/**
	 * Always throws, so a workflow cannot roll this step back.
	 */
	public void undoIt(ParameterStack runtimeParameters)
		throws DeploymentException
	{
		throw new UnsupportedOperationException
			(SimulatorMoveNetworkInterfaces.class.getName() + " is not undoable.");
	}
	
}
