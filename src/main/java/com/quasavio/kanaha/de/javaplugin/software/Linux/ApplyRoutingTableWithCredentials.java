/*
 * Writes the routes of one routing table from the data center model into
 * /etc/sysconfig/static-routes on a Linux device. Unless RemoveExistingRoutes is true, the current
 * file is first read from the device and the new routes are appended; otherwise the file content
 * is built from the routes alone. The text goes to a local temporary file, which is copied to the
 * device with mode 644 using the three credential keys and then deleted locally.
 */
package com.quasavio.kanaha.de.javaplugin.software.Linux;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.sap.DeviceOperationHelper;
import com.quasavio.kanaha.util.FileNameException;
import com.quasavio.kanaha.util.PathHelper;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

/**
 * This Kanaha Deployment command alters the /etc/sysconfig/static-routes file
 * of a manageable linux device.
 * 
 */

public class ApplyRoutingTableWithCredentials extends CommandDriver {

  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Examplesoft\n" +
    "5724-F75\n" +
    "(C) Copyright Examplesoft Inc.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

  private static final String NEWLINE = "\n";
  public static final String DEVICE_ID_PROPNAME = "DeviceID";
  public static final String ROUTING_TABLE_ID_PROPNAME = "RoutingTableId";
  public static final String REMOVE_EXISTING_PROPNAME = "RemoveExistingRoutes";
  public static final String CLIENT_CREDENTIALS_KEY_PROPNAME = "ClientCredentialsKey";
  public static final String HOST_CREDENTIALS_KEY_PROPNAME = "HostCredentialsKey";
  public static final String DEST_CREDENTIALS_KEY_PROPNAME = "DestinationCredentialsKey";

  public ApplyRoutingTableWithCredentials() throws DeploymentException {
    super();
  }

  public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
    int deviceId = stringToInt(runtimeParameters.getVariableNewValue(DEVICE_ID_PROPNAME));
    int routingTableId = stringToInt(runtimeParameters.getVariableNewValue(ROUTING_TABLE_ID_PROPNAME));
    String sRemoveExisting = runtimeParameters.getVariableNewValue(REMOVE_EXISTING_PROPNAME);
    // Only the text true, in any case, selects replacement; null, empty or any other value keeps
    // the existing routes.
    boolean removeExisting = ("true".equalsIgnoreCase(sRemoveExisting));
    String destCredentialsKey = getNonEmptyString(runtimeParameters, DEST_CREDENTIALS_KEY_PROPNAME);
    String clientCredentialsKey = getNonEmptyString(runtimeParameters, CLIENT_CREDENTIALS_KEY_PROPNAME);
    String hostCredentialsKey = getNonEmptyString(runtimeParameters, HOST_CREDENTIALS_KEY_PROPNAME);
    DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

    Collection routingInfo = dcm.findRoutingInfo(routingTableId);

    String destFilePath = "/etc/sysconfig";
    String destFileName = "static-routes";
    String script = "";

    if (!removeExisting) {
      try {
        // The file is read only when it already exists on the device, so a first run starts from
        // empty text.
        if (DeviceOperationHelper.fileExists(deviceId, PathHelper.normalizeUnixFileName(destFilePath, destFileName), destCredentialsKey)) {

          // Trimming removes trailing line feeds, so for non-empty content the check below always
          // appends one and the new routes start on a line of their own; an all-blank file stays
          // empty.
          script = DeviceOperationHelper.getRouteFileContent(deviceId, destFilePath, destFileName, destCredentialsKey).trim();
          if (script.length() > 0) {
            String lastChar = script.substring(script.length() - 1);
            if (!NEWLINE.equals(lastChar))
              script = script + NEWLINE;
          }
        }
      } catch (FileNameException e) {
        // A bad file name from building the device path is rethrown as a DeploymentException.
        throw new DeploymentException(e);
      }
    }

    for (Iterator iterRoute = routingInfo.iterator(); iterRoute.hasNext();) {
      RoutingInfo route = (RoutingInfo) iterRoute.next();

      script += "any net " + route.getIpaddress() + " netmask " + route.getNetmask() + " gw " + route.getGateway() + NEWLINE;
    }

    // The temporary file gets the prefix route-conf- and an empty suffix in the default local temp
    // directory.
    String tempScriptLocalName = DeviceOperationHelper.createTempLocalFile(script, this.getDefaultLocalTempDirectory(), "route-conf-", "");

    int localServerId = DeviceOperationHelper.getLocalServerId(dcm);
    String cygwinPathName = PathHelper.convertToCygwinPath(tempScriptLocalName);

    // The combined text is sent as the device's static-routes file, with mode 644.
    DeviceOperationHelper.copyTemporaryScript(localServerId, PathHelper.getDirectoryNameFromPath(cygwinPathName), PathHelper.getFileNameFromPath(cygwinPathName), deviceId, destFilePath,
       destFileName, clientCredentialsKey, hostCredentialsKey, destCredentialsKey, "644");

    File tempfile = new File(tempScriptLocalName);
    tempfile.delete();
  }

  /**
   * Does nothing; earlier routes are not restored.
   */
  public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {

  }
}
