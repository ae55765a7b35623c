/*
 * Runs shell commands on a target device through DeviceOperationHelper.executeRemoteCommand to
 * install or uninstall an IIS application. installApplication normalizes the destination path,
 * makes the package executable and runs either the supplied install command or the package itself.
 * It then deletes the package, runs the configuration script with cscript from the destination
 * directory and deletes the script. uninstallApplication does the same chmod, cscript and delete
 * sequence on the script alone. Every file name placed in a command goes through quote, chmod
 * calls get 30000 as their timeout argument, and all other steps get 300000.
 */
package com.quasavio.kanaha.de.javaplugin.software.IIS;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.javaplugin.sap.DeviceOperationHelper;
import com.quasavio.kanaha.de.remoteinstaller.InstallerException;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.exception.TimeOutException;

/**
 * Runs the remote commands that install and uninstall an IIS application.
 */
class IISHelper
{
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell sees
     * it literally; for example, it's becomes 'it'\''s'.
     */
    private static String quote(String value)
    {
        return "'" + value.replaceAll("'", "'\\\\''") + "'";
    }

    public void installApplication(
        int destinationDeviceId, 
        String destCredentialsKey, 
        String destHost, 
        String destPath, 
        String packageName, 
        String installCommand, 
        String configScriptName) 
        throws InstallerException, TimeOutException, DeploymentException 
    {
        // Gives the path a leading and a trailing slash so file names can be appended directly.
        destPath = PathHelper.addStartSlash(destPath);
        destPath = PathHelper.addEndSlash(destPath);
        String packageDestinationName = destPath + packageName;

        // Makes the copied package executable so it can be run as a command below.
        DeviceOperationHelper.executeRemoteCommand(
            destinationDeviceId, 
            "chmod 777 " + quote(packageDestinationName), 
            destCredentialsKey, 
            30000, 
            "warning");

        // A non-empty install command is sent exactly as given, unquoted; an empty one makes the
        // package path itself the command.
        if (installCommand.length() != 0) 
        {
            DeviceOperationHelper.executeRemoteCommand(
                destinationDeviceId, 
                installCommand, 
                destCredentialsKey, 
                300000, 
                "warning");
            }
            else 
            {
            DeviceOperationHelper.executeRemoteCommand(
                destinationDeviceId, 
                quote(packageDestinationName), 
                destCredentialsKey, 
                300000, 
                "warning");
        }

        // The package is deleted once the install step has returned.
        DeviceOperationHelper.executeRemoteCommand(
            destinationDeviceId, 
            "rm " + quote(packageDestinationName), 
            destCredentialsKey, 
            300000, 
            "warning");

        String destSetupScript = destPath + configScriptName;
        // Changes into destPath first so cscript can be given the bare script name; both parts are
        // quoted separately.
        DeviceOperationHelper.executeRemoteCommand(
            destinationDeviceId, 
            "cd " + quote(destPath) + "; cscript " + quote(configScriptName), 
            destCredentialsKey, 
            300000, 
            "warning");

        // Removes the configuration script after it has run.
        DeviceOperationHelper.executeRemoteCommand(
            destinationDeviceId, 
            "rm " + quote(destSetupScript), 
            destCredentialsKey, 
            300000, 
            "warning");
    }

    public void uninstallApplication(
        int destinationDeviceId, 
        String destCredentialsKey, 
        String destHost, 
        String destPath, 
        String configScriptName) 
        throws InstallerException, TimeOutException, DeploymentException 
    {
        // Same path normalization as installApplication, so the script path is destPath plus
        // configScriptName.
        destPath = PathHelper.addStartSlash(destPath);
        destPath = PathHelper.addEndSlash(destPath);
        String destSetupScript = destPath + configScriptName;

        // Sets permissions on the script before cscript runs it, using the shorter 30000 timeout.
        DeviceOperationHelper.executeRemoteCommand(
            destinationDeviceId, 
            "chmod 777 " + quote(destSetupScript), 
            destCredentialsKey, 
            30000, 
            "warning");

        DeviceOperationHelper.executeRemoteCommand(
            destinationDeviceId, 
            "cd " + quote(destPath) + "; cscript " + quote(configScriptName), 
            destCredentialsKey, 
            300000, 
            "warning");

        // Deletes the script after the uninstall run.
        DeviceOperationHelper.executeRemoteCommand(
            destinationDeviceId, 
            "rm " + quote(destSetupScript), 
            destCredentialsKey, 
            300000, 
            "warning");
    }
}
