package com.quasavio.kanaha.de.javaplugin.simulator;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.software.NetworkInterfaceChange;

import java.util.Collection;

/**
 * A workflow element that attaches or detaches the NICs of a server to or from a subnetwork.  
 * This is a simple logical move that only updates the data center model.
 *
 * <b>Input parameters</b>:
 * <ul>
 * <li>"Server ID": The ID of a server, as a string.
 * <li>"Destination Subnetwork ID": The ID of a subnetwork, as a string.
 * <li>"Action": A <code>java.lang.String</code> value of "add" or "remove".
 * </ul>
 */
public class SimulatorAddRemoveNetworkInterfaces extends CommandDriver 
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
    
    /**
     * The input parameter that is the action to take.
     */
    public static final String ACTION_PROPNAME = "Action";
	
	/**
	 * The value "add" for the <code>ACTION_PROPNAME</code> parameter.
	 */
	public static final String ACTION_ADD = "add";

	/**
	 * The value "remove" for the <code>ACTION_PROPNAME</code> parameter.
	 */
	public static final String ACTION_REMOVE = "remove";


	public SimulatorAddRemoveNetworkInterfaces() throws DeploymentException
	{
		super();
	}

	/**
	 * Reads the server, subnetwork and action parameters, builds one change per managed NIC of the
	 * server, then writes those changes to the data center model. Nothing outside the model is
	 * updated.
	 */
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException
	{
		int serverId =  0;
        int destSubnetworkId =  0;
		String action = null;
		
		serverId = 
            stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
			
		destSubnetworkId = 
			stringToInt(runtimeParameters.getVariableNewValue(DESTINATION_SUBNETWORK_PROPNAME));
		
		// The action is passed on as given. It is compared to "add" ignoring case, so any other
		// value, including "remove" or null, yields changes without a new IP address, and
		// applyChangesToDcm skips those.
		action = 
			runtimeParameters.getVariableNewValue(ACTION_PROPNAME);
		
        // All changes are prepared before any is applied, so a lookup or allocation failure throws
        // before any NIC in the model is updated.
        Collection networkInterfaceChanges = 
			 NetworkInterfaceChange.prepareChangesForServerToSubnetwork
				(serverId, destSubnetworkId, action);
        NetworkInterfaceChange.applyChangesToDcm(networkInterfaceChanges);
	}

	/**
	 * Always throws, so a workflow cannot roll this step back.
	 */
	public void undoIt(ParameterStack runtimeParameters)
		throws DeploymentException
	{
		throw new UnsupportedOperationException
			(SimulatorAddRemoveNetworkInterfaces.class.getName() + " is not undoable.");
	}
	
}
