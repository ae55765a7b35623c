/*
 * Generates a Windows batch script that moves a server's network interfaces onto new addresses in
 * a destination subnetwork and replaces its routes with those of a destination group of servers.
 * doIt first finds the group's default route, then writes netsh lines for each interface change
 * followed by a route section. It saves the script as a temporary file in the given directory and
 * records that file's path in the parameter stack. undoIt reads that same parameter back and
 * deletes the file, so it relies on doIt having set it.
 */
package com.quasavio.kanaha.de.javaplugin.software.Windows;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.software.NetworkInterfaceChange;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class CreateScriptMoveNetworkInterfaces extends CommandDriver {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" //$NON-NLS-1$
    + "(C) Copyright IBM Corp.  2003\nAll Rights Reserved\n" //$NON-NLS-1$
    + "US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    /**
     * Used in this class only to record a failure to close the script writer.
     */
    private static Logger log = Logger.getLogger(CreateScriptMoveNetworkInterfaces.class.getName());
    private static final String NEWLINE = "\r\n";
    public static final String SERVER_ID_PROPNAME = "Server ID";
    public static final String DESTINATION_GRP_OF_SERVERS_PROPNAME = "Destination Group of Servers ID";
    public static final String DESTINATION_SUBNETWORK_PROPNAME = "Destination Subnetwork ID";
    public static final String LOCAL_TEMP_PATH_PROPNAME = "Local Temp Path";
    public static final String SCRIPT_FILENAME_PROPNAME = "Script File Name";

    /**
     * Constructor
     */
    public CreateScriptMoveNetworkInterfaces() throws DeploymentException {
    }
	
    /**
     * Creates a script to move network interfaces.
     * 
     * @see com.quasavio.kanaha.de.DeploymentCommand#doIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {

        int serverId = 0;
        int destGroupOfServersId = 0;
        int destSubnetworkId = 0;
        String localTempPath = null;

        // Parameters
        serverId = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
        destGroupOfServersId = stringToInt(runtimeParameters.getVariableNewValue(DESTINATION_GRP_OF_SERVERS_PROPNAME));
        destSubnetworkId = stringToInt(runtimeParameters.getVariableNewValue(DESTINATION_SUBNETWORK_PROPNAME));
        localTempPath = runtimeParameters.getVariableNewValue(LOCAL_TEMP_PATH_PROPNAME);
			
        // Get the current default route of the destination group of servers
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        // The group's routes are fetched once here and walked twice: first to find the default
        // gateway, later to emit the route lines.
        Collection destinationRoutingInfo = dcm.findRoutingInfo(destGroupOfServersId);
        RoutingInfo defaultRoute = null;
        Iterator rii = destinationRoutingInfo.iterator();
        while (rii.hasNext()) {
            RoutingInfo ri = (RoutingInfo) rii.next();
            // The first entry flagged as default wins; any later default entries are ignored.
            if (ri.isDefault()) {
                defaultRoute = ri;
                break;
            }
        }
        if (defaultRoute == null ) {
            // Without a default route there is no gateway for the add-address lines, so the
            // command stops before any script is written.
            throw new DeploymentException(ErrorCode.noDestinationDefaultRoute);
        }
		
        // Script initialization
        String script = "";

        // Prepare script for network interface assignments
        Subnetwork destinationSubnetwork = ((CommonUC)dcm).findSubnetwork(destSubnetworkId);
        // Each change pairs an existing NetworkInterface with its new IP address in the
        // destination subnetwork; the "add" mode is passed through unchanged.
        Collection networkInterfaceChanges = NetworkInterfaceChange.prepareChangesForServerToSubnetwork(serverId, destSubnetworkId, "add");
        Iterator iterInterface = networkInterfaceChanges.iterator();
        while (iterInterface.hasNext()) {
            NetworkInterfaceChange change = (NetworkInterfaceChange) iterInterface.next();
            NetworkInterface networkInterface = change.networkInterface;
                
            //remove old address
            script += "netsh interface ip delete address "
                 + "\\\""+networkInterface.getName()+"\\\""
                 + " addr="+change.networkInterface.getIpaddress()
                 + " gateway=all"+NEWLINE;
                 
            //now add new
            script += "netsh interface ip add address "
                + "\\\""+networkInterface.getName()+"\\\""
                + " addr="+change.newIPAddress
                + " mask="+destinationSubnetwork.getNetmask()
                + " gateway="+defaultRoute.getGateway()
                + " gwmetric=1"
                + NEWLINE;
        }
        // The blank line separates the interface section from the route section.
        script += NEWLINE;
       
        // Prepare script for destination group of servers routes
        script += "route delete *"+NEWLINE+NEWLINE;
        // Every route of the group is re-added without the -p flag, after the delete-all line has
        // cleared the table.
        Iterator iterRoute = destinationRoutingInfo.iterator();
        while (iterRoute.hasNext()) {
            RoutingInfo route = (RoutingInfo) iterRoute.next();
            script += "route add "
                + route.getIpaddress()
                + " mask "
                + route.getNetmask()
                + " "
                + route.getGateway()+NEWLINE;
        }
        // An empty path is left as it is; a non-empty one gets a trailing separator before it is
        // used as the temp directory.
        if (localTempPath.length() != 0) {
            localTempPath = PathHelper.addEndSlash(localTempPath);
        }

        // Write new script to a temporary file
		String tempScriptLocalName = null;
        FileWriter tempScript = null;
        try {
        	// createTempFile picks a unique name that starts with net-intf-conf- and ends with
        	// .bat inside the given directory.
        	File tempFile = File.createTempFile("net-intf-conf-", ".bat", new File(localTempPath));
            tempScriptLocalName = tempFile.getPath();
            tempScript = new FileWriter(tempFile);
            tempScript.write(script);
        } catch (IOException ex) {
            // If createTempFile itself fails, tempScriptLocalName is still null, so the error
            // carries no file name.
            throw new DeploymentException(ErrorCode.cannotCreateFile, tempScriptLocalName, ex);
        } finally {
            // The writer is closed on both the success and the failure path; a failure to close is
            // logged at debug level only.
            try { if (tempScript != null) tempScript.close(); } catch (IOException ignored) { log.debug(ignored); }
        }
        
        // Set script file parameter
        runtimeParameters.setVariableNewValue(SCRIPT_FILENAME_PROPNAME, tempScriptLocalName);
    }

    /**
     * Deletes the temporary script created locally.
     * 
     * @see com.quasavio.kanaha.de.DeploymentCommand#undoIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
        // The path is the one doIt stored under the script-file parameter.
        String tempScriptLocalName = null;

        // Get local file name parameter
        tempScriptLocalName = runtimeParameters.getVariableNewValue(SCRIPT_FILENAME_PROPNAME);

        // Delete local file (if exists)
        File file = new File (tempScriptLocalName);
        // The existence check lets undo run without error when the file is already gone; the
        // result of delete is not checked.
        if (file.exists()) {
            file.delete();
        }
        
    }

}
