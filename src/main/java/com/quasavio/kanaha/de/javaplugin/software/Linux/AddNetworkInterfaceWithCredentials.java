/*
 * Builds an ifcfg file for one network interface and installs it on a Linux device. doIt reads the
 * parameters, and createTemporaryScript combines them with the destination subnetwork's netmask
 * and a broadcast address into the file text. createTempLocalFile then writes that text to a
 * temporary file on the local server. DeviceOperationHelper copies the file to
 * /etc/sysconfig/network-scripts/ifcfg-<interface> with mode 644, using the client, host and
 * destination credential keys, after which the local copy is deleted.
 */
package com.quasavio.kanaha.de.javaplugin.software.Linux;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.sap.DeviceOperationHelper;
import com.quasavio.kanaha.util.IPAddressHelper;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Writes an ifcfg network interface configuration file to a Linux device,
 * using credentials for the file transfer.
 */

public class AddNetworkInterfaceWithCredentials extends CommandDriver {

  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Examplesoft\n" +
    "5724-F75\n" +
    "(C) Copyright Examplesoft Inc.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

  private static Logger log = Logger.getLogger(AddNetworkInterfaceWithCredentials.class.getName());
  /**
   * Line feed only, the line ending used on the Linux target.
   */
  private static final String NEWLINE = "\n";

  public static final String DEVICE_ID_PROPNAME = "DeviceID";
  public static final String DEST_SUBNET_ID_PROPNAME = "DestinationSubnetworkID";
  public static final String NET_ITF_NAME_PROPNAME = "NetworkInterfaceName";
  public static final String IP_ADDRESS_PROPNAME = "IPAddress";
  public static final String DEFAULT_GATEWAY_PROPNAME = "DefaultGateway";
  public static final String CLIENT_CREDENTIALS_KEY_PROPNAME = "ClientCredentialsKey";
  public static final String HOST_CREDENTIALS_KEY_PROPNAME = "HostCredentialsKey";
  public static final String DEST_CREDENTIALS_KEY_PROPNAME = "DestinationCredentialsKey";

  public AddNetworkInterfaceWithCredentials() throws DeploymentException {
    super();
  }

  /**
   * Writes fileContent to a new, uniquely named net-intf-conf-*.sh file in localTempPath and
   * returns its path for the caller to delete. A failure to create or write the file becomes a
   * DeploymentException naming the path, which is still null if the file was never created.
   */
  private String createTempLocalFile(String localTempPath, String fileContent) throws DeploymentException {
    if (localTempPath.length() != 0) {
      localTempPath = PathHelper.addEndSlash(localTempPath);
    }

    String tempScriptLocalName = null;
    FileWriter tempScript = null;

    try {
      File tempFile = File.createTempFile("net-intf-conf-", ".sh", new File(localTempPath));
      tempScriptLocalName = tempFile.getPath();
      tempScript = new FileWriter(tempFile);
      tempScript.write(fileContent);
    } catch (IOException ex) {
      throw new DeploymentException(ErrorCode.cannotCreateFile, tempScriptLocalName, ex);
    } finally {
      // The writer is closed even when writing fails; a failure on close is only logged at debug
      // level, so it neither hides the earlier exception nor fails the command.
      try {
        if (tempScript != null) {
          tempScript.close();
        }
      } catch (IOException ignored) {
        log.debug(ignored);
      }
    }

    return tempScriptLocalName;
  }

  private String createTemporaryScript(DeploymentEngineUC dcm, int destSubnetworkId, String netInterfaceName, String newIPAddress, String defaultGateway) throws DeploymentException {
    Subnetwork destinationSubnetwork = ((CommonUC) dcm).findSubnetwork(destSubnetworkId);
    String script = "DEVICE=" + netInterfaceName + NEWLINE + "ONBOOT=yes" + NEWLINE + "BOOTPROTO=static" + NEWLINE
       + "IPADDR=" + newIPAddress + NEWLINE + "NETMASK=" + destinationSubnetwork.getNetmask() + NEWLINE;

    // The GATEWAY line is left out when no gateway is given; doIt turns a blank gateway into null
    // so it is left out too.
    if (defaultGateway != null) {
      script += "GATEWAY=" + defaultGateway + NEWLINE;
    }

    // The broadcast address is derived from the subnetwork's own address and netmask, not from the
    // new interface address.
    script += "BROADCAST=" + IPAddressHelper.getBroadcastIP(destinationSubnetwork.getIpaddress(), destinationSubnetwork.getNetmask()) + NEWLINE;

    // A null temporary directory becomes an empty string, and any other value is trimmed before
    // the end slash is added.
    String localTempPath = this.getDefaultLocalTempDirectory();

    if (localTempPath == null)
      localTempPath = "";
    else
      localTempPath = localTempPath.trim();

    if (localTempPath.length() > 0) {
      localTempPath = PathHelper.addEndSlash(localTempPath);
    }
    return createTempLocalFile(localTempPath, script);
  }

  public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
    int deviceId = stringToInt(runtimeParameters.getVariableNewValue(DEVICE_ID_PROPNAME));
    int destSubnetworkId = stringToInt(runtimeParameters.getVariableNewValue(DEST_SUBNET_ID_PROPNAME));
    String netItfName = getNonEmptyString(runtimeParameters, NET_ITF_NAME_PROPNAME);
    String newIPAddress = getNonEmptyString(runtimeParameters, IP_ADDRESS_PROPNAME);

    String defaultGateway = runtimeParameters.getVariableNewValue(DEFAULT_GATEWAY_PROPNAME);
    if (defaultGateway != null && defaultGateway.trim().length() == 0) {
      defaultGateway = null;
    }

    String destCredentialsKey = getNonEmptyString(runtimeParameters, DEST_CREDENTIALS_KEY_PROPNAME);
    String clientCredentialsKey = getNonEmptyString(runtimeParameters, CLIENT_CREDENTIALS_KEY_PROPNAME);
    String hostCredentialsKey = getNonEmptyString(runtimeParameters, HOST_CREDENTIALS_KEY_PROPNAME);

    DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

    String tempFileName = createTemporaryScript(dcm, destSubnetworkId, netItfName, newIPAddress, defaultGateway);

    int localServerId = DeviceOperationHelper.getLocalServerId(dcm);
    // The local path is put into Cygwin form and split into directory and file name, the form
    // copyTemporaryScript takes for its source.
    String cygwinPathName = PathHelper.convertToCygwinPath(tempFileName);

    // The device file is named after the interface, so eth1 is written to
    // /etc/sysconfig/network-scripts/ifcfg-eth1 with mode 644.
    DeviceOperationHelper.copyTemporaryScript(localServerId, PathHelper.getDirectoryNameFromPath(cygwinPathName), PathHelper.getFileNameFromPath(cygwinPathName), deviceId,
       "/etc/sysconfig/network-scripts", "ifcfg-" + netItfName, clientCredentialsKey, hostCredentialsKey, destCredentialsKey, "644");

    // The local temporary file is removed once it has been copied to the device.
    File tempfile = new File(tempFileName);
    tempfile.delete();
  }

  /**
   * Does nothing; the ifcfg file stays on the device.
   */
  public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {

  }
}
