/*
 * Removes an application from an IIS server by reading five runtime parameters and handing them to
 * IISHelper.uninstallApplication, which does the remote work.
 */
package com.quasavio.kanaha.de.javaplugin.software.IIS;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.remoteinstaller.InstallerException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

public class UninstallApplication extends CommandDriver {
  
  public static final String IBM_COPYRIGHT =
  "Licensed Materials - Property of Examplesoft\n" +
  "5724-F75\n" +
  "(C) Copyright Examplesoft Inc.  2003\n" +
  "All Rights Reserved\n" +
  "US Government Users Restricted Rights -Use, duplication or \n" +
  "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

  public static final String DEST_DEVICE_ID_PROPNAME = "Destination Device ID";
  public static final String HOST_CREDENTIALS_KEY_PROPNAME = "HostCredentialsKey";
  public static final String DEST_IP_PROPNAME = "Destination IP Address";
  public static final String DEST_PATH_PROPNAME = "Destination Path";
  public static final String UNCONFIG_IIS_SCRIPT_NAME_PROPNAME = "Unconfig IIS Script Name";
    
  public UninstallApplication() throws DeploymentException {
    super();
  }
  
  public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
    // Declared before the try so both catch blocks can name the server in the error they raise.
    String serverIp = null;    
    
    try {
 
      // Only the device ID is converted to a number; the credentials key, path and script name are
      // passed on as read, with no empty check here.
      int deviceId  = stringToInt( runtimeParameters.getVariableNewValue(DEST_DEVICE_ID_PROPNAME) );
      String hostCredentialsKey = runtimeParameters.getVariableNewValue(HOST_CREDENTIALS_KEY_PROPNAME);
      serverIp = runtimeParameters.getVariableNewValue(DEST_IP_PROPNAME);
      String destPath = runtimeParameters.getVariableNewValue(DEST_PATH_PROPNAME);
      String unconfigScriptName = runtimeParameters.getVariableNewValue(UNCONFIG_IIS_SCRIPT_NAME_PROPNAME);
      
      // instantiate the helper
      IISHelper helper = new IISHelper();
      
      // un-install the application
      helper.uninstallApplication(deviceId, hostCredentialsKey, serverIp, destPath, unconfigScriptName);

    } catch (InstallerException ex) {
      // Installer and timeout failures both map to the uninstall error code with the server IP and
      // original message, keeping the cause.
      throw new DeploymentException(ErrorCode.deCannotUninstallApp, new String[] {serverIp, ex.getMessage()}, ex);
    } catch (TimeOutException ex) {
      throw new DeploymentException(ErrorCode.deCannotUninstallApp, new String[] {serverIp, ex.getMessage()}, ex);
    }

  }

  /**
   * Does nothing; an uninstall is not reverted.
   */
  public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
   
  }
}
