/*
 * Installs an IIS application on a target device from workflow parameters. doIt reads the device
 * id, credentials key, destination IP, path, package name, install command and configuration
 * script name, then hands them to IISHelper.installApplication. InstallerException and
 * TimeOutException from the remote steps both become a DeploymentException with
 * deCannotInstallApp, the destination IP and the cause's message; undoIt does nothing.
 */
package com.quasavio.kanaha.de.javaplugin.software.IIS;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.remoteinstaller.InstallerException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

public class InstallApplication extends CommandDriver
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
     * Parameter names read in doIt; the device id value is parsed with stringToInt, and the rest
     * are passed through as strings.
     */
    public static final String DEST_DEVICE_ID_PROPNAME     = "Destination Device ID";
    public static final String HOST_CREDENTIALS_KEY_PROPNAME = "HostCredentialsKey";
    public static final String DEST_IP_PROPNAME = "Destination IP Address";
    public static final String DEST_PATH_PROPNAME   = "Destination Path";
    public static final String PACKAGE_NAME_PROPNAME = "Package Name";
    public static final String INSTALL_COMMAND_PROPNAME = "Install Command";
    public static final String CONFIG_IIS_SCRIPT_NAME_PROPNAME = "Config IIS Script Name";

    public InstallApplication() throws DeploymentException
    {}

    public void doIt (ParameterStack runtimeParameters) throws DeploymentException
    {
        // Held outside the try so both catch blocks can include the IP in the error; it is null if
        // the failure happens before it is read.
        String serverIp = null;
        try
        {
            int deviceId = stringToInt(runtimeParameters.getVariableNewValue(DEST_DEVICE_ID_PROPNAME));
            String hostCredentialsKey = runtimeParameters.getVariableNewValue(HOST_CREDENTIALS_KEY_PROPNAME);
            serverIp = runtimeParameters.getVariableNewValue(DEST_IP_PROPNAME);
            String destPath = runtimeParameters.getVariableNewValue(DEST_PATH_PROPNAME);
            String packageName = runtimeParameters.getVariableNewValue(PACKAGE_NAME_PROPNAME);
            // An empty install command makes the helper execute the copied package itself.
            String installCommand = runtimeParameters.getVariableNewValue(INSTALL_COMMAND_PROPNAME);
            String configScriptName = runtimeParameters.getVariableNewValue(CONFIG_IIS_SCRIPT_NAME_PROPNAME);

            IISHelper helper = new IISHelper();
            // Argument order matches installApplication: device id, credentials key, host, path,
            // package name, command, script name.
            helper.installApplication( 
                deviceId, 
                hostCredentialsKey, 
                serverIp, 
                destPath, 
                packageName, 
                installCommand, 
                configScriptName);
        }
        catch(InstallerException ex)
        {
            // Both exception types map to the same error code and arguments.
            throw new DeploymentException(ErrorCode.deCannotInstallApp, new String[] {serverIp, ex.getMessage()}, ex);
        }
        catch(TimeOutException ex)
        {
            throw new DeploymentException(ErrorCode.deCannotInstallApp, new String[] {serverIp, ex.getMessage()}, ex);
        }
    }

    /**
     * Rollback is a no-op; nothing installed is removed.
     */
    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException
    {}
}
