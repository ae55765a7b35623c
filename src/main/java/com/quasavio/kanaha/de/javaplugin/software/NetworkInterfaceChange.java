package com.quasavio.kanaha.de.javaplugin.software;

import com.quasavio.ejb.DEAdaptorLocalProxy;
import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A set of information about a change to one NetworkInterface.
 * For a complete change, multiple <code>NetworkInterfaceChange</code>s may be collected
 * into a <code>Collection</code>.
 */
public class NetworkInterfaceChange
{
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * These defaults mean "no change". A null newIPAddress makes applyChangesToDcm skip this NIC,
	 * and -1 is replaced only for an add.
	 */
	public NetworkInterface networkInterface = null;
	public String newIPAddress = null;
	public int newSubnetworkId = -1;
	public static final String ACTION_ADD = "add";
	
	public static final String ACTION_REMOVE = "remove";
	
	/**
	 * Holds only the NIC. The new address and subnetwork are filled in by
	 * prepareChangesForServerToSubnetwork.
	 */
	public NetworkInterfaceChange(NetworkInterface networkInterface)
	{
		this.networkInterface = networkInterface;
	}
	
    /**
     * Take an action to remove or add the supplied server to the supplied subnetwork by
     * collecting the changes required in a <code>Collection</code>; this method does not
     * apply them to the DCM.
     * <p>
     * For an "add" action, allocate IP addresses for all managed network  interfaces.  For a 
     * "remove" action, no IP address is allocated.
     * <p>
     * TODO: change IP address when removing
     * 
     * @param	serverId				The ID of a server whose NICs are to be moved.
     * @param	destinationSubnetworkId	The ID of the destination subnetwork.
     * @param	action					The code for add or remove.
     * @return	java.util.Collection	Of <code>NetworkInterfaceChange</code>s.
     * @throws	DeploymentException		If the lookup or the IP address allocation fails.
     */
    public static Collection prepareChangesForServerToSubnetwork
        (int serverId,  int destinationSubnetworkId, String action)
            throws DeploymentException
    {
        // Returned as is when the server has no managed NICs. The empty collection then makes
        // applyChangesToDcm return at once.
        ArrayList networkInterfaceChanges = new ArrayList();
        
		try
		{
			DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
            
            // Find the server's NICs.
            Collection networkInterfaces = dcm.findNetworkInterfacesBySystemId(serverId);
			
            Iterator iterInterface = networkInterfaces.iterator();
            while (iterInterface.hasNext())
            {
                NetworkInterface nic = (NetworkInterface)iterInterface.next();
                // Don't touch an unmanaged NIC.
                if (! nic.isManaged())
                    continue;
                
                // A change is recorded for a remove action as well, but without an address, so it
                // is never written to the model.
                NetworkInterfaceChange change = new NetworkInterfaceChange(nic);
                networkInterfaceChanges.add(change);
                
                // If adding, find an IP address to assign.
                if (ACTION_ADD.equalsIgnoreCase(action))
                {
                    // One address is allocated per managed NIC, with both IDs passed as strings.
                    // An InsufficientResourcesException aborts the whole preparation, and nothing
                    // is written to the model.
                    change.newIPAddress = DEAdaptorLocalProxy.allocateIpaddress(
                        "" + destinationSubnetworkId,  "" + nic.getNicId());
                    change.newSubnetworkId = destinationSubnetworkId;
                }
            }
        }
		catch (InsufficientResourcesException ex)
		{
			// Lookup and allocation failures both surface as deUnexpectedDriverError, with the
			// original exception kept as the cause.
			throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);	
		}
		catch (ObjectNotFoundException ex) 
        {
		    throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);   
        }
        
        return networkInterfaceChanges;
    }
    
    /**
     * Take the supplied set of changes and make them in the DCM.
     * @param	changes					A <code>java.util.Collection</code>
     *									of <code>NetworkInterfaceChange</code>s to implement.
     * @throws	DeploymentException		If the DCM update fails.
     */
    public static void applyChangesToDcm(Collection changes) throws DeploymentException
    {
        // Exit fast if there's nothing to do.
        if (changes == null  ||  changes.size() == 0)
             return;
        
        // Changes are written one at a time. A DataCenterException stops the loop, so NICs earlier
        // in the collection keep their new address and later ones are not changed.
        try
        {
            DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
            
            // Apply the changes that are in our collection.
            Iterator iterChange = changes.iterator();
            while (iterChange.hasNext())
            {
                NetworkInterfaceChange change = (NetworkInterfaceChange)iterChange.next();
                // Only changes carrying an address are written, so remove changes are skipped.
                if (change.newIPAddress != null)
				{
					dcm.setNetworkInterfaceIPAddress
						(change.networkInterface.getId(), change.newSubnetworkId, change.newIPAddress);
				}
                // TODO: When removing network interfaces, delete IP addresses.
            }
        }
        catch (DataCenterException ex)
        {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);            
        }
    }
        
}
