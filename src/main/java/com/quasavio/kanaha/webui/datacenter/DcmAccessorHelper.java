package com.quasavio.kanaha.webui.datacenter;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Static lookups into the data center model for the web UI. The UserInterfaceUC passed in is cast
 * to CommonUC for some calls, so it must implement both or a ClassCastException is thrown.
 */
public class DcmAccessorHelper {
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * This function returns an collection containing the 
     * results of finding DCM objects corresponding to
     * this virtual IP address.
     * 
     * Find all DCM objects based on virtual IP
     * 
     * @param ipAddress  IP address to search for
     * @param uc  DCM implementation
     * @return Collection containing found DCM objects
     */
    public static Collection getDcmObjectsByVirtualIp(int ipAddress, UserInterfaceUC uc) {        // Find all managed systems based on search criteria
        // The result has one entry per managed system found, in search order, with no filtering or
        // de-duplication. An empty search gives an empty list.
        Collection managedSystems = ((CommonUC)uc).findManagedSystemsByVirtualIp(ipAddress);
        
        // Create a list to hold DCM objects to return
        Collection dcmObjects = new ArrayList();
        
        // Iterate through managed systems, copying to the list of 
        // dcm objects to return.
        for (Iterator i = managedSystems.iterator(); i.hasNext();) {
            ManagedSystem managedSystem = (ManagedSystem)i.next();
            
            // Each managed system is resolved again by id so that callers get the full DcmObject
            // rather than the ManagedSystem entry.
            DcmObject dcmObject = ((CommonUC)uc).findDcmObject(managedSystem.getId());
            
            dcmObjects.add(dcmObject);
        }
        
        return dcmObjects;
    }
    
    /**
     * Returns the distinct servers among the managed systems bound to the virtual IP. Entries that
     * do not resolve to a Server are skipped.
     */
    public static Collection getServersByVirtualIp(int ipAddress, UserInterfaceUC uc) {
        // Create a list to hold servers to return
        Collection servers = new ArrayList();
        
        Collection duplicateServers = ((CommonUC)uc).findManagedSystemsByVirtualIp(ipAddress);
        
        for (Iterator i = duplicateServers.iterator(); i.hasNext();) {
            ManagedSystem managedSystem = (ManagedSystem)i.next();
            
            DcmObject dcmObject = ((CommonUC)uc).findDcmObject(managedSystem.getId());
            
            // instanceof is false for null, so an id that resolves to nothing is skipped as well.
            if (!(dcmObject instanceof Server)) {
                continue;
            }
            
            Server server = (Server)dcmObject;
            
            // contains relies on Server.equals and is a linear scan, so this is O(n²) in the
            // number of systems. The first occurrence keeps its position.
            if (servers.contains(server)) {
                continue;
            }
            
            servers.add(server);
        }
        
        return servers;
    }
    
    /**
     * Find all NIC card corresponding the the fabric
     * 
     * @param fabricId
     * @param uc 
     * @return
     */
    public static Collection findNicsByFabric(int fabricId,
            UserInterfaceUC uc) {
        
        Collection result = new ArrayList();
        
        Collection switches = new ArrayList();
        
        // The empty list assigned above is replaced at once. NICs of every switch in the fabric
        // are concatenated, and duplicates are kept.
        switches = ((UserInterfaceUC)uc).findSwitchesByFabricId(fabricId);
        
        for (Iterator it = switches.iterator(); it.hasNext();) {
            
            Switch currentSwitch = (Switch)it.next();
            
            result.addAll(((CommonUC)uc).findNicsBySystemId(
                    currentSwitch.getId()));
            
        }
        
        return result;
    }
    
    /**
     * Find all switch ports corresponding the the fabric
     * 
     * @param fabricId
     * @param uc 
     * @return
     */
    public static Collection findSwitchPortsByFabric(int fabricId,
            UserInterfaceUC uc) {
        
        Collection result = new ArrayList();
        
        Collection switches = new ArrayList();
        
        // The empty list assigned above is replaced at once. Ports of every switch in the fabric
        // are concatenated, and duplicates are kept.
        switches = ((UserInterfaceUC)uc).findSwitchesByFabricId(fabricId);
        
        for (Iterator it = switches.iterator(); it.hasNext();) {
            
            Switch currentSwitch = (Switch)it.next();
            
            result.addAll(((UserInterfaceUC)uc).findPortsBySwitchId(
                    currentSwitch.getId()));
            
        }
        
        return result;
    }
    
}
