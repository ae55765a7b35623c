package com.quasavio.kanaha.de.javaplugin.software.Solaris;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.remoteinstaller.CommandRunner;
import com.quasavio.kanaha.de.remoteinstaller.FileHandler;
import com.quasavio.kanaha.de.remoteinstaller.InstallerException;
import com.quasavio.kanaha.de.remoteinstaller.RemoteInstallerFactory;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * This class is a SoftwareManager extension.
 *
 * This class will create a startup script to configure routing information.
 */

public class CreateRoutingScript extends CommandDriver {

    // IBM Copyright notice.
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // Log class to use
    private static Logger log = Logger.getLogger(CreateRoutingScript.class.getName());

    // line separator used in the generated script
    private static final String NEWLINE = "\n";

    // maximum amount of time to wait for a remote command to execute
    private static final int SCRIPT_TIMEOUT = 60000;

    /**
     * Constructor.
     */
    public CreateRoutingScript() throws DeploymentException {
        super();
    }

    public static final String SERVER_ID_PROPNAME  = "Server ID";
    public static final String DESTINATION_GRP_OF_SERVERS_ID_PROPNAME  = "Destination Group of Servers ID";
    public static final String REMOVE_EXISTING_PROPNAME  = "RemoveExistingRoutes";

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

        // Any value other than "true" in any case, including null, keeps the existing routes.
        boolean removeExisting = "true".equalsIgnoreCase(sRemoveExisting);

        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        // find all destination routing info
        Collection destinationRoutingInfo = dcm.findRoutingInfo(destGroupOfServersId);

        // get the IP address of the server.
        String serverIPAddress = dcm.findManagementIpaddress(serverId);

        FileHandler fileHandler = null;
        CommandRunner commandRunner = null;

        // The whole file is rewritten on each run. Earlier routes survive only because its content
        // is read back first.
        String destFileName = "/etc/rc2.d/S79routes_thinkcontrol";

        try {
            commandRunner = RemoteInstallerFactory.getCommandRunnerInstance();
            commandRunner.setHostNameOrIPAddress(serverIPAddress, true);

            fileHandler = RemoteInstallerFactory.getFileHandlerInstance();
            fileHandler.setDestinationHostNameOrIPAddress(serverIPAddress, true);
            // The source is this host's address. getLocalHost can throw the UnknownHostException
            // handled below.
            fileHandler.setSourceHostNameOrIPAddress(InetAddress.getLocalHost().getHostAddress(), true);

            String script = "";

            if (removeExisting == false) {
                // get the content of the current file
                try {
                    // An InstallerException is treated as a missing file and leaves the script
                    // empty. A timeout aborts the driver.
                    script = commandRunner.executeCommand(null, "cat " + destFileName, SCRIPT_TIMEOUT);
                    script = script.trim();
                    // trim() removes any trailing newline, so one is appended before the new route
                    // lines. An empty file adds nothing.
                    if (script.length() > 0) {
                        // check if the last character is a newline, if not we need to add a newline to separate
                        // the next command
                        String lastChar = script.substring(script.length() - 1);

                        if (NEWLINE.equals(lastChar) == false) {
                            script = script + NEWLINE;
                        }
                    }
                } catch (InstallerException ex) {
                    // ignore if the file does not exist. 
                    log.debug(ex.getLogString());
                } catch (TimeOutException ex) {
                    throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
                }
            } else {
                // Flushing the routing table drops all current routes, and the old file content is
                // not kept.
                script = "route -n flush" + NEWLINE;
            }

            // append all destination routing info
            Iterator iterRoute = destinationRoutingInfo.iterator();

            while (iterRoute.hasNext()) {
                RoutingInfo route = (RoutingInfo)iterRoute.next();

                script = script + "route -n add -net " + route.getIpaddress() + " -netmask " + route.getNetmask() + " " + route.getGateway() + NEWLINE;
            }

            // The script is written locally first and then moved to the target.
            String tempScriptLocalName = createTempLocalFile(script);

            fileHandler.moveFile(PathHelper.convertToCygwinPath(tempScriptLocalName), destFileName);

            // make the file executable for everybody
            String command = "chmod 755 " + destFileName;

            // The script must be executable before it is run below, and also at boot from rc2.d.
            commandRunner.executeCommand(null, command, SCRIPT_TIMEOUT);

            // execute the file to configure routing; a timeout here is tolerated
            try {
                // Only a timeout is ignored here. An InstallerException still reaches the outer
                // handler.
                commandRunner.executeCommand(null, destFileName, SCRIPT_TIMEOUT);
            } catch (TimeOutException e) {
                // this is expected
                log.debug("Expected exception.");
            }

        } catch (InstallerException ex) {
            // InstallerException, TimeOutException and UnknownHostException all map to the same
            // driver error.
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
        } catch (TimeOutException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
        } catch (UnknownHostException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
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
            // The empty suffix gives a name with no extension, such as route-conf-12345. A null
            // suffix would give ".tmp" instead.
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
                    // The writer is closed in finally so the file handle is released even if the
                    // write fails. A close failure is only logged.
                    tempScript.close();
                }
            } catch (IOException ignored) {
                log.debug(ignored);
            }
        }

        return tempScriptLocalName;
    }

}
