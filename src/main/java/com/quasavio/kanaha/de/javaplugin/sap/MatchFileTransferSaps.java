package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.kanaha.datacentermodel.ApplicationProtocolOperation;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceOperationType;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Collection;
import java.util.Iterator;

/**
 *  Determines the SAPs that should be used for a File Transfer workflow step.
 *  The SAPs chosen are put onto the runtime parameter stack.
 * <p>
 *  This plug-in can be configured through the following mechanisms:
 *  <p>
 *  1. Assigning credentials to a SAP.
 *     <p>
 *     This plug-in attempts to find a common set of credentials between two
 *     SAPs (source and destination). If there are multiple sets of credentials 
 *     available for a SAP, then it will iterate through the credentials sets
 *     until it finds an appropriate match. 
 *     <p>
 *  2. Changing the protocol type used.
 *     <p>
 *     By default, SSH is preferred for both command execution and file
 *     transfer, followed by FTP for file transfer and Telnet for command
 *     execution. If another protocol type is desired, move the protocol type
 *     to the top of the list in both the fileXferPriorityProtocols and
 *     executeCommandPriorityProtocols variables in the Java class.
 *  
 */
public class MatchFileTransferSaps extends CommandDriver {

 public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

 /* -> CHANGING WHICH FILE TRANSFER PROTOCOL IS USED TAKES PRECEDENCE
  * the protocol specified first on the list. Additional protocols can
  * be added to this list, in order to support other protocols. 
  */
 private static String[] fileXferPriorityProtocols = 
  { "SSH", "FTP" };

 /* -> CHANGING WHICH EXECUTE_COMMAND PROTOCOL IS USED TAKES PRECEDENCE
  * The protocol specified first on the list. Additional protocols can
  * be added to this list, in order to support other protocols.
  */
 private static String[] executeCommandPriorityProtocols = 
  { "SSH", "Telnet" };
 
 // Runtime parameter for source device ID
 /**
  * {@link CommandDriver Runtime parameter}
  * for the source device ID.
  */
 public static final String SOURCE_DEVICE_ID = "Source Device ID";

 // Runtime parameter for destination device ID
 /**
  * {@link CommandDriver Runtime parameter}
  * for the destination device ID.
  */
 public static final String DESTINATION_DEVICE_ID = "Destination Device ID";

 // Run-time parameter to pass the file transfer SAP in the host.
 /**
  * {@link CommandDriver Runtime parameter}
  * for the file transfer service access point.
  * <p>
  * <b>Usage:</b><br>
  * This parameter is filled in by this plug-in.
  */
 public static final String COPY_HOST_SAP_ID = "Copy Host SAP ID";

 // Run-time parameter to pass the file transfer SAP's credential key.
 /**
  * {@link CommandDriver Runtime parameter}
  * for the file transfer credentials key.
  * <p>
  * <b>Usage:</b><br>
  * If this parameter is 'default', this plug-in attempts to find a default
  * credential set. If there is a specified credentials key, this plug-in
  * attempts to find that credential set. If that credential set does not
  * exist an error is thrown.
  * <p>
  * If this parameter is not specified and a credentials set with a key of
  * default does not exist, this plug-in attempts to find a credential set
  * attached to the SAP acting as the client SAP. If none are found,
  * all credential sets of the host SAP are checked.
  */
 public static final String COPY_HOST_CREDENTIALS_KEY = "Copy Host Credentials key";

 // runtime parameter to set the file transfer SAP's credential key 
 /**
  * {@link CommandDriver Runtime parameter}
  * for the file transfer credentials key.
  * <p>
  * <b>Usage:</b><br>
  * This parameter is filled in by this plug-in.
  */
 public static final String FINAL_COPY_CREDENTIALS_KEY = "Final Copy Credentials key";

 // Run-time parameter to pass the execute command SAP in the host.
 /**
  * {@link CommandDriver Runtime parameter}
  * for the execute command service access point.
  * <p>
  * <b>Usage:</b><br>
  * This parameter is filled in by this plug-in.
  */
 public static final String EXECUTE_HOST_SAP_ID = "Execute Host SAP ID";

 // Run-time parameter to pass the execute command SAP's credential key.
 /**
  * {@link CommandDriver Runtime parameter}
  * for the execute command credentials key.
  * <p>
  * <b>Usage:</b><br>
  * If this parameter is 'default', this plug-in attempts to find a default
  * credential set. If there is a specified credentials key, this plug-in
  * attempts to find that credential set. If that credential set does not
  * exist an error is thrown. <p>
  * If this parameter is not specified and a credentials set with a key of
  * default does not exist, this plug-in attempts to find a credential set
  * attached to the SAP acting as the client SAP. If none are found,
  * all credential sets of the host SAP are checked.
  */
 public static final String EXECUTE_HOST_CREDENTIALS_KEY =
  "Execute Host Credentials key";

 // runtime parameter to set the execute command SAP's credential key 
 /**
  * {@link CommandDriver Run-time parameter}
  * for the execute command credentials key.
  * <p>
  * <b>Usage:</b><br>
  * This parameter is filled in by this plug-in.
  */
 public static final String FINAL_EXECUTE_CREDENTIALS_KEY =
  "Final Execution Credentials key";

 /**
  * {@link CommandDriver Run-time parameter}
  *  for the client mode. 
  * <p>
  * <b>Usage:</b><br>
  * If the file transfer SAP is on the source, this is true, 
  * otherwise, it is false.
  */
 public static final String CLIENT_IS_SOURCE = "Client Is Source";

 /**
   * Constructs this plug-in. 
   * @throws DeploymentException
   */
 public MatchFileTransferSaps() throws DeploymentException {
 }

 /**
  * {@inheritDoc}
  */
 public void doIt(ParameterStack runtimeParameters)
  throws DeploymentException {

  // extract the source and destination device IDs
  int srcDeviceId =
   stringToInt(runtimeParameters.getVariableNewValue(SOURCE_DEVICE_ID));
  int destDeviceId =
   stringToInt(runtimeParameters.getVariableNewValue(DESTINATION_DEVICE_ID));

  //  Hold on to a Deployment Engine UC for the duration of this operation.
  DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();

  //  Hold the chosen SAPs.
  OperationsConnectionInfo chosenSaps = new OperationsConnectionInfo();

  //  Assume that the client is the source.
  boolean clientIsSource = true;

  // class to use to help find SAPs 
  MatchSapsHelper matchSapsHelper = new MatchSapsHelper();

  // set the priority protocols for the execute phase
  matchSapsHelper.setExecuteProtocols(executeCommandPriorityProtocols);

  // extract the credential key runtime parameters 
  String copyCredentialsKey =
   runtimeParameters.getVariableNewValue(COPY_HOST_CREDENTIALS_KEY);
  String executeCredentialsKey =
   runtimeParameters.getVariableNewValue(EXECUTE_HOST_CREDENTIALS_KEY);

  //  Find all app protocol operations for the FILE_TRANSFER operation type.
  Collection appProtocols =
   deUC.findAppProtocolByOperationType(
    DeviceOperationType.FILE_TRANSFER.getId());
  // A null collection means no protocol is registered for file transfer. It is reported with the
  // same error code as an exhausted search, so callers see only one kind of failure.
  if (appProtocols == null) {
   throw new DeploymentException(
    ErrorCode.deIncompatibleSapConnection,
    new String[] {
     String.valueOf(srcDeviceId),
     String.valueOf(destDeviceId),
     DeviceOperationType.FILE_TRANSFER.getDescription()});
  }

  //  Order the protocols according to priorities specified at the 
  //  beginning of this file.
  appProtocols = matchSapsHelper.sortPriorityProtocols(
                                  deUC, 
                                  appProtocols, 
                                  fileXferPriorityProtocols);

  /*
   * Loop through the ordered list of protocols, from most desirable to least
   * desirable, until we are successful in finding a set of SAPs to use for
   * the file transfer operation.
   */
  Iterator protocolIter = appProtocols.iterator();

  // Protocol priority outranks direction. For each protocol both directions are tried before the
  // next protocol, and the first complete match wins. Each FILE_TRANSFER search resets chosenSaps
  // first, so nothing from a failed attempt carries over.
  while (protocolIter.hasNext()) {
   ApplicationProtocolOperation appProtocolOp =
    (ApplicationProtocolOperation)protocolIter.next();

   // Source device as client, destination as host. Copy credentials are matched between the two,
   // then the execute SAP is sought from the local server to the client SAP's device.
   matchSapsHelper.findMatchingSaps(
    deUC,
    srcDeviceId,
    destDeviceId,
    appProtocolOp.getAppProtocolID(),
    DeviceOperationType.FILE_TRANSFER,
    copyCredentialsKey,
    executeCredentialsKey,
    chosenSaps);

   // we have found saps for this protocol
   if (chosenSaps
    .isInformationValid(DeviceOperationType.FILE_TRANSFER))
    break;

   //  Since there were no suitable SAPs with the source as client,
   //  try again with the destination as client.
   matchSapsHelper.findMatchingSaps(
    deUC,
    destDeviceId,
    srcDeviceId,
    appProtocolOp.getAppProtocolID(),
    DeviceOperationType.FILE_TRANSFER,
    copyCredentialsKey,
    executeCredentialsKey,
    chosenSaps);

   // we have found saps for this protocol
   if (chosenSaps
    .isInformationValid(DeviceOperationType.FILE_TRANSFER)) {
    // This is the only place the flag changes, after the reversed search succeeds. If the loop
    // ends without a match the flag is unused, because of the error below.
    clientIsSource = false;
    break;
   }
  }

  /*
   * At some point we are able to find a suitable set of SAPs, or not. If we
   * have run out of protocols to try and have not found anything suitable,
   * exit with error.
   */
  if (chosenSaps.isInformationValid(DeviceOperationType.FILE_TRANSFER) == false)
   throw new DeploymentException(
    ErrorCode.deIncompatibleSapConnection,
    new String[] {
     String.valueOf(srcDeviceId),
     String.valueOf(destDeviceId),
     DeviceOperationType.FILE_TRANSFER.getDescription()});

  // fill in the runtime parameters
  runtimeParameters.setVariableNewValue(
   FINAL_COPY_CREDENTIALS_KEY,
   chosenSaps.getCopySapInfo().getCredentialsKey().toString());
  // The copy host SAP is on the host device of the winning direction. That is the destination when
  // CLIENT_IS_SOURCE is true and the source otherwise.
  runtimeParameters.setVariableNewValue(
   COPY_HOST_SAP_ID,
   chosenSaps.getCopySapInfo().getHostSapId().toString());
  // The execute SAP is reached from the local server. When the local server is itself the client
  // SAP's device and a LOCAL-EXEC SAP exists, this key is the literal "default" and no client SAP
  // is recorded.
  runtimeParameters.setVariableNewValue(
   FINAL_EXECUTE_CREDENTIALS_KEY,
   chosenSaps.getExecuteSapInfo().getCredentialsKey().toString());
  runtimeParameters.setVariableNewValue(
   EXECUTE_HOST_SAP_ID,
   chosenSaps.getExecuteSapInfo().getHostSapId().toString());
  // Written as "true" or "false". When it is "false", the destination is the client.
  runtimeParameters.setVariableNewValue(
   CLIENT_IS_SOURCE,
   String.valueOf(clientIsSource));
 }
}
