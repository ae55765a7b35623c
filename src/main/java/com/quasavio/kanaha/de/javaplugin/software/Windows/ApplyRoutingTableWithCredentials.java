/*
 * Builds a Windows batch script of route commands from the routing entries stored for a routing
 * table, then copies it to a device and runs it there. doIt reads its inputs from the parameter
 * stack and asks the data center model for the routes. It then runs four steps in a fixed order:
 * write a local temporary file, copy it to the device, delete the local file, and execute the
 * remote copy. When removal is not requested and the table has no routes, it returns before any
 * file is created. undoIt has an empty body, so an applied routing change is not reversed by it.
 */
package com.quasavio.kanaha.de.javaplugin.software.Windows;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.sap.DeviceOperationHelper;
import com.quasavio.kanaha.util.FileNameException;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

public class ApplyRoutingTableWithCredentials extends CommandDriver {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" //$NON-NLS-1$
            + "(C) Copyright IBM Corp.  2003\nAll Rights Reserved\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    /**
     * Carriage-return plus line-feed endings, as a Windows batch file expects.
     */
    private static final String NEWLINE = "\r\n";
    public static final String DEVICE_ID_PROPNAME = "DeviceID";
    public static final String ROUTING_TABLE_ID_PROPNAME = "RoutingTableId";
    public static final String REMOVE_EXISTING_PROPNAME = "RemoveExistingRoutes";
    public static final String CLIENT_CREDENTIALS_KEY_PROPNAME = "ClientCredentialsKey";
    public static final String HOST_CREDENTIALS_KEY_PROPNAME = "HostCredentialsKey";
    public static final String DEST_CREDENTIALS_KEY_PROPNAME = "DestinationCredentialsKey";
    
    /**
     * Constructor
     */
    public ApplyRoutingTableWithCredentials() throws DeploymentException {
    }
    
    /* (non-Javadoc)
     * @see com.quasavio.kanaha.de.DeploymentCommand#doIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        int deviceId = stringToInt(runtimeParameters.getVariableNewValue(DEVICE_ID_PROPNAME));
        int routingTableId = stringToInt(runtimeParameters.getVariableNewValue(ROUTING_TABLE_ID_PROPNAME));
        String sRemoveExisting = runtimeParameters.getVariableNewValue(REMOVE_EXISTING_PROPNAME);
        // Only the text "true" in any letter case turns removal on; null or any other value leaves
        // existing routes in place.
        boolean removeExisting = "true".equalsIgnoreCase(sRemoveExisting);
        String destCredentialsKey = getNonEmptyString(runtimeParameters, DEST_CREDENTIALS_KEY_PROPNAME);
        String clientCredentialsKey = getNonEmptyString(runtimeParameters, CLIENT_CREDENTIALS_KEY_PROPNAME);
        String hostCredentialsKey = getNonEmptyString(runtimeParameters, HOST_CREDENTIALS_KEY_PROPNAME);


        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        // The routes found here for the routing table ID are the only source of the add lines
        // below.
        Collection routingInfo = dcm.findRoutingInfo(routingTableId);
        
        String script = "";
        if (removeExisting) {
            // The delete-all line is written before any add line, so the persistent adds land on a
            // cleared table; the extra blank line only separates the two sections.
            script += "route delete *"+NEWLINE+NEWLINE;
        }
        Iterator iterRoute = routingInfo.iterator();
        // Traced cases: with removal off and no routes the method returns here; with removal on
        // and no routes the script holds only the delete line and is still deployed.
        if (removeExisting || iterRoute.hasNext()) {
            while (iterRoute.hasNext()) {
                RoutingInfo route = (RoutingInfo) iterRoute.next();
                script += "route -p add "
                    + route.getIpaddress()
                    + " mask "
                    + route.getNetmask()
                    + " "
                    + route.getGateway()+NEWLINE;
            }
        } else {
            return;     // nothing to apply
        }
        
        // Create temp file on deployment engine server
        String tempScriptLocalName = DeviceOperationHelper.createTempLocalFile(
                script, getDefaultLocalTempDirectory(), "net-intf-conf-", ".bat");
        
        // Copy temp file to device
        String destinationScriptPath = "/tmp/";
        // The local base name is reused as the remote file name under /tmp/, so the execute call
        // below builds its path from the same two pieces.
        String tempScriptName = PathHelper.getFileNameFromPath(tempScriptLocalName);
        int localServerId = DeviceOperationHelper.getLocalServerId(dcm);       
        // The local path is turned into Cygwin form and split into directory and file name for the
        // copy; all three credential keys go to the copy call.
        String cygwinScriptPathName = PathHelper.convertToCygwinPath(tempScriptLocalName);
        DeviceOperationHelper.copyTemporaryScript(localServerId,
                PathHelper.getDirectoryNameFromPath(cygwinScriptPathName),
                PathHelper.getFileNameFromPath(cygwinScriptPathName),
                deviceId, destinationScriptPath, tempScriptName,
                clientCredentialsKey, hostCredentialsKey, destCredentialsKey, "777");
        
        // Delete the script on the deployment engine server
        File tempfile = new File(tempScriptLocalName);
        // The local file is removed as soon as the copy finishes, before the script runs on the
        // device, and the result of delete is not checked.
        tempfile.delete();

        // Execute script on device
        try {
            // Execution uses only the destination credentials, with the script path formed by
            // joining /tmp/ and the file name.
            DeviceOperationHelper.executeRemoteCommand(deviceId,
                    PathHelper.normalizeUnixFileName(destinationScriptPath, tempScriptName),
                    destCredentialsKey, 60, "warning");
        } catch (FileNameException e) {
            // A FileNameException raised in this block is wrapped as an unexpected driver error;
            // other failures reach the caller as DeploymentException.
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, e);
        }
        
    }
    
    /* (non-Javadoc)
     * @see com.quasavio.kanaha.de.DeploymentCommand#undoIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
    }


}
