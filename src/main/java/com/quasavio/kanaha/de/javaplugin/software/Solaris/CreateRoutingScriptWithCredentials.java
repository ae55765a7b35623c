package com.quasavio.kanaha.de.javaplugin.software.Solaris;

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
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * This class is a SoftwareManager extension.
 *
 * This class will create a startup script to configure routing information,
 * using credentials keys to access the servers involved.
 *
 * @see com.quasavio.kanaha.de.javaplugin.software.Solaris.CreateRoutingScript
 *
 */

public class CreateRoutingScriptWithCredentials extends CommandDriver {

    // IBM Copyright notice.
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // Log class to use
    private static Logger log = Logger.getLogger(CreateRoutingScriptWithCredentials.class.getName());

    // line separator used in the generated script
    private static final String NEWLINE = "\n";

    /**
     * Constructor.
     */
    public CreateRoutingScriptWithCredentials() throws DeploymentException {
        super();
    }

    public static final String SERVER_ID_PROPNAME  = "Server ID";
    public static final String DESTINATION_GRP_OF_SERVERS_ID_PROPNAME  = "Destination Group of Servers ID";
    public static final String REMOVE_EXISTING_PROPNAME  = "RemoveExistingRoutes";
    public static final String CLIENT_CREDENTIALS_KEY_PROPNAME = "ClientCredentialsKey"; //$NON-NLS-1$
    public static final String HOST_CREDENTIALS_KEY_PROPNAME = "HostCredentialsKey"; //$NON-NLS-1$
    public static final String DEST_CREDENTIALS_KEY_PROPNAME = "DestinationCredentialsKey"; //$NON-NLS-1$

    /**
     * Execute the driver.
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {


        int serverId = 0;
        int destGroupOfServersId = 0;

        // get parameter values
        serverId = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
        destGroupOfServersId = stringToInt(runtimeParameters.getVariableNewValue(DESTINATION_GRP_OF_SERVERS_ID_PROPNAME));

        String sRemoveExisting = runtimeParameters.getVariableNewValue(REMOVE_EXISTING_PROPNAME);
        // Any value other than "true" in any case, including null, keeps the routes already in the
        // file.
        boolean removeExisting = "true".equalsIgnoreCase(sRemoveExisting);

        // The destination key is used for every read, copy and execute on the target server. The
        // client and host keys are used only for the copy.
        String destCredentialsKey = getNonEmptyString(runtimeParameters, DEST_CREDENTIALS_KEY_PROPNAME);   // for destination server
        String clientCredentialsKey = getNonEmptyString(runtimeParameters, CLIENT_CREDENTIALS_KEY_PROPNAME);
        String hostCredentialsKey = getNonEmptyString(runtimeParameters, HOST_CREDENTIALS_KEY_PROPNAME);

        
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        // find all destination routing info
        Collection destinationRoutingInfo = dcm.findRoutingInfo(destGroupOfServersId);

        String destFilePath = "/etc/rc2.d";
        String destFileName = "S79routes_thinkcontrol";

        String script = "";

        if (removeExisting == false) {
            // get the content of the current file
            try {
                // Checking existence first means a missing file leaves the script empty instead of
                // failing.
                if (DeviceOperationHelper.fileExists(serverId, PathHelper.normalizeUnixFileName(destFilePath,destFileName),destCredentialsKey)) {
                    // trim() removes any trailing newline, so the check below appends one before
                    // the new route lines.
                    script = DeviceOperationHelper.getRouteFileContent(serverId, destFilePath, destFileName, destCredentialsKey).trim();
                    if (script.length() > 0) {
                        // check if the last character is a newline, if not we need to add a newline to separate
                        // the next command
                        String lastChar = script.substring(script.length() - 1);
                        if (NEWLINE.equals(lastChar) == false) {
                            script = script + NEWLINE;
                        }
                    }
                }
            } catch (FileNameException e) {
                throw new DeploymentException(e);
            }
        } else {
            // Flushing the routing table drops all current routes, and the old file content is
            // discarded.
            script = "route -n flush" + NEWLINE;
        }

        // append all destination routing info
        Iterator iterRoute = destinationRoutingInfo.iterator();

        while (iterRoute.hasNext()) {
            RoutingInfo route = (RoutingInfo)iterRoute.next();
            // Routes are not checked against existing lines, so repeated runs without removal
            // append the same routes again.
            script = script + "route -n add -net " + route.getIpaddress() + " -netmask " + route.getNetmask() + " " + route.getGateway() + NEWLINE;
        }

        String tempScriptLocalName = createTempLocalFile(script);

        // This host is the source of the copy, identified by its server ID.
        int localServerId = DeviceOperationHelper.getLocalServerId(dcm);
        String cygwinPathName = PathHelper.convertToCygwinPath(tempScriptLocalName);
        // The copy also sets mode 755, so no separate chmod is needed before the script is
        // executed.
        DeviceOperationHelper.copyTemporaryScript(localServerId, PathHelper.getDirectoryNameFromPath(cygwinPathName), PathHelper.getFileNameFromPath(cygwinPathName), serverId, destFilePath, destFileName, clientCredentialsKey, hostCredentialsKey, destCredentialsKey, "755"); 

        // Remove the temporary file
        File tempfile = new File(tempScriptLocalName);
        // The result of delete() is ignored, and a failed delete leaves the local file behind.
        tempfile.delete();
        
        // Execute the script file to configure routing
        try {
            // Only FileNameException is wrapped here. Other failures propagate unchanged.
            DeviceOperationHelper.executeRemoteCommand(serverId, PathHelper.normalizeUnixFileName(destFilePath,destFileName), destCredentialsKey, 60, "warning");
        } catch (FileNameException e) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, e);
        }

    }


    /**
     * Undo the execution of the driver.
     *
     * This method is idempotent. It can be called multiple times on the same
     * object.
     *
     * @param runtimeParameters
     * @throws DeploymentException
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
    }


    /**
     * Creates a temporary file with the given content in the specified local temporary folder.
     * 
     * @param fileContent The content of the script file.
     * @return the name of the temporary file created.
     * @throws DeploymentException
     */
    private String createTempLocalFile(String fileContent) throws DeploymentException {

        // Get the local temporary folder specified in the properties file.
        String localTempPath = getDefaultLocalTempDirectory();

        // A null or blank setting becomes an empty path, and no slash is appended.
        if (localTempPath == null) {
            localTempPath = "";
        } else {
            localTempPath = localTempPath.trim();
        }

        if (localTempPath.length() > 0) {
            // add '/' to terminate the path, if necessary.
            localTempPath = PathHelper.addEndSlash(localTempPath);
        }

        String tempScriptLocalName = null;
        FileWriter tempScript = null;

        try {
            // The empty suffix gives a name with no extension, such as route-conf-12345.
            File tempFile = File.createTempFile("route-conf-", "", new File(localTempPath));

            tempScriptLocalName = tempFile.getPath();

            tempScript = new FileWriter(tempFile);
            tempScript.write(fileContent);
        } catch (IOException ex) {
            // The name is still null if createTempFile itself failed.
            throw new DeploymentException(ErrorCode.cannotCreateFile, tempScriptLocalName, ex);
        } finally {
            try {
                if (tempScript != null) {
                    // The writer is closed in finally so the handle is released even if the write
                    // fails. A close failure is only logged.
                    tempScript.close();
                }
            } catch (IOException ignored) {
                log.debug(ignored);
            }
        }

        return tempScriptLocalName;
    }

}
