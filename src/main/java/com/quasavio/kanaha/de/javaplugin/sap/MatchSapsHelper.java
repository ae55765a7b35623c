package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocolOperation;
import com.quasavio.kanaha.datacentermodel.CompatibleAppProtocol;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceOperationType;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Class that helps find SAPs for operations. 
 *  
 */
public class MatchSapsHelper {

 public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

 /**
  * Priority of protocols to use for the execute phase.
  */
 private String[] executeProtocols;

 /**
  * Given a SAP's credentials, attempt to find an equivalent set of
  * credentials on the peer SAP.
  * @param deUC DeploymentEngineUC to use for conversations with XMLRegistry
  * @param srcCredentials Source credentials. 
  * @param peerSap Peer SAP.
  * @return Credentials, or null if none are found.
  */
 private UserCredentials findPeerCredentialsMatch(
  DeploymentEngineUC deUC,
  UserCredentials srcCredentials,
  ProtocolEndPoint peerSap) {

  // credentials on peer sap
  Collection peerSapCreds =
   deUC.findUserCredentialsByProtocolEndPointId(peerSap.getId());

  // iterate through peer sap's credentials
  Iterator peerSapCredsIter = peerSapCreds.iterator();

  // The first peer set whose search key equals the source key, ignoring surrounding blanks and
  // case, wins. For example " Default " matches "default".
  while (peerSapCredsIter.hasNext()) {
   UserCredentials peerCreds = (UserCredentials)peerSapCredsIter.next();

   if (srcCredentials.getSearchKey().trim().equalsIgnoreCase(
    peerCreds.getSearchKey().trim()) == true)
    return peerCreds;
  }

  // couldn't find peer match
  return null;
 }

 /**
  * Locates an appropriate set of credentials for the host and client SAP
  * combination.
  * @param deUC DeploymentEngineUC to use for conversations with XMLRegistry
  * @param hostSap Host SAP.
  * @param clientSap Client SAP.
  * @param preferCredentials Preferred set of credentials.
  * @param connectionInfo Connection information. Will be filled in during 
  * 			processing.
  * @throws DeploymentException
  */
 private void findMatchingSapsCredentials(
  DeploymentEngineUC deUC,
  ProtocolEndPoint hostSap,
  ProtocolEndPoint clientSap,
  String preferCredentials,
  SapConnectionInfo connectionInfo)
  throws DeploymentException {

  // instantiate a credentials manager proxy for finding credentials
  CredentialsManagerProxy credentialsManager =
   new CredentialsManagerProxy();

  /*
   * This is the set of credentials for the host sap, either the preferred
   * set or the one with a credential set key of "default".
   */
  UserCredentials hostCred = null;

  /*
   * The user specified a set of credentials to find. We will convert the
   * ObjectNotFound exception into a more friendly exception.
   */
  if (CommandDriver.isValidString(preferCredentials)
   && !preferCredentials.trim().equalsIgnoreCase("default"))
   {
   // An explicit key other than "default" must exist on the host SAP. If it is missing,
   // deCannotFindSapWithCredentialsKey is raised. findMatchingClientSaps swallows that error, so
   // the pair is skipped rather than the whole search aborted.
   try {
    hostCred = credentialsManager.findCredentialsBySAPAndKey(
                                  hostSap.getId(), 
                                  preferCredentials);
   } catch (ObjectNotFoundException e) {
    throw new DeploymentException(
     ErrorCode.deCannotFindSapWithCredentialsKey,
     new String[] {
      String.valueOf(hostSap.getManagedSystemId()),
      String.valueOf(hostSap.getId()),
      preferCredentials},
     e);
   }
  }

  // use the default credentials
  else {

   // With a null, empty or "default" preference, the host's "default" set is tried. If it is
   // absent, the search only falls through to the broader steps below.
   try {
    hostCred = credentialsManager.findCredentialsBySAPAndKey(
                                  hostSap.getId(), 
                                  "default");
   } catch (ObjectNotFoundException e) {
    // no default credentials found -- keep looking 
   }
  }

  // If an explicit key was given but the client SAP has no set with the same search key, the
  // method returns without trying other sets. An explicit key is never replaced by another one.
  if (hostCred != null) {
   // find a peer match for this set of credentials
   if (findPeerCredentialsMatch(
    deUC, 
    hostCred, 
    clientSap)
    != null) {
    // The stored key is the host's search key; the client's matching set may differ in case or
    // surrounding blanks.
    connectionInfo.setInformation(
     new Integer(hostSap.getId()),
     new Integer(clientSap.getId()),
     hostCred.getSearchKey());
   }

   else if (CommandDriver.isValidString(preferCredentials)
    && !preferCredentials.trim().equalsIgnoreCase("default"))
    return;
  }

  // try client credentials with default key
  if (connectionInfo.isInformationValid() == false) {
   // Second chance: the client's "default" set, accepted if the host holds a set with the same
   // search key.
   UserCredentials clientCred = null;

   try {
    clientCred =
     credentialsManager.findCredentialsBySAPAndKey(
      clientSap.getId(),
      "default");
    if (findPeerCredentialsMatch(deUC, clientCred, hostSap) != null)
     connectionInfo.setInformation(
      new Integer(hostSap.getId()),
      new Integer(clientSap.getId()),
      clientCred.getSearchKey());
   } catch (ObjectNotFoundException e) {
    // no default credentials found -- keep looking 
   }

   // we haven't found a set of credentials yet -- iterate through list
   if (connectionInfo.isInformationValid() == false) {

    // credentials on host sap
    Collection hostCreds =
     deUC.findUserCredentialsByProtocolEndPointId(hostSap.getId());

    // iterate through host sap's credentials
    Iterator hostCredsIter = hostCreds.iterator();

    // Last resort: every host set in the order returned, stopping at the first one with a peer on
    // the client SAP. If none matches, connectionInfo stays invalid and no exception is thrown.
    while (hostCredsIter.hasNext()
     && !connectionInfo.isInformationValid()) {
     hostCred = (UserCredentials)hostCredsIter.next();

     // find a peer match for this set of credentials
     if (findPeerCredentialsMatch(deUC, hostCred, clientSap)
      != null)
      connectionInfo.setInformation(
       new Integer(hostSap.getId()),
       new Integer(clientSap.getId()),
       hostCred.getSearchKey());
    }
   }
  }
 }

 /**
  * Finds the execute command SAP to use.
  * @param deUC DeploymentEngineUC to use for conversations with XMLRegistry
  * @param clientDeviceId Client device.
  * @param hostDeviceId Host device.
  * @param copyCredentialsKey Preferred copy credentials.
  * @param executeCredentialsKey Preferred execute credentials.
  * @param matchedSaps Matched SAP information.
  * @throws DeploymentException
  */
 private void findMatchingExecuteSaps(
  DeploymentEngineUC deUC,
  int clientDeviceId,
  int hostDeviceId,
  String copyCredentialsKey,
  String executeCredentialsKey,
  OperationsConnectionInfo matchedSaps)
  throws DeploymentException {

  // a device can execute commands on itself, so a LOCAL-EXEC SAP is
  // used if one exists
  if (clientDeviceId == hostDeviceId) {
   // find the LOCAL-EXEC protocol
   ApplicationProtocol localExecProtocol =
    deUC.findApplicationProtocolByName("LOCAL-EXEC");

   // If LOCAL-EXEC is undefined, or the device has no such SAP, the search falls through to the
   // remote protocols.
   if (localExecProtocol != null) {
    // find SAPs tied to the device with LOCAL-EXEC protocol
    Collection localExecSaps =
     deUC.findProtocolEndPointsBySystemAppProtocolHost(
      clientDeviceId,
      localExecProtocol.getId(),
      true);

    // use the first LOCAL-EXEC SAP found
    if (!localExecSaps.isEmpty()) {
     ProtocolEndPoint localExecSap =
      (ProtocolEndPoint)localExecSaps.iterator().next();
     // LOCAL-EXEC needs no client SAP, so the client id is null and the key is the literal
     // "default". Returning here skips all remote protocols.
     matchedSaps.getExecuteSapInfo().setInformation(
      new Integer(localExecSap.getId()),
      null,
      "default");
     return;
    }
   }
  }

  // Find all the application protocol operations related to this operation.
  Collection appProtocols =
   deUC.findAppProtocolByOperationType(
    DeviceOperationType.EXECUTE_COMMAND.getId());
  // findMatchingClientSaps catches this error code around the call. A missing execute protocol
  // therefore leaves the execute info invalid instead of failing the copy search.
  if (appProtocols == null) {
   throw new DeploymentException(
    ErrorCode.deIncompatibleSapConnection,
    new String[] {
     String.valueOf(clientDeviceId),
     String.valueOf(hostDeviceId),
     DeviceOperationType.EXECUTE_COMMAND.getDescription()});
  }

  // prioritize the protocols
  appProtocols =
   sortPriorityProtocols(deUC, appProtocols, executeProtocols);

  // loop through the protocols and execute to find a fit
  Iterator protocolIter = appProtocols.iterator();

  // Every protocol is visited without a break. EXECUTE_COMMAND searches do not reset matchedSaps,
  // and findMatchingSaps stops scanning host SAPs once the execute info is valid.
  while (protocolIter.hasNext()) {
   ApplicationProtocolOperation appProtocolOp =
    (ApplicationProtocolOperation)protocolIter.next();

   // find valid sap or saps
   findMatchingSaps(
    deUC, 
    clientDeviceId, 
    hostDeviceId, 
    appProtocolOp.getAppProtocolID(),
    DeviceOperationType.EXECUTE_COMMAND, 
    copyCredentialsKey, 
    executeCredentialsKey,
    matchedSaps);
  }
 }

 /**
  * Find client SAPs that match heuristics for this operation with the 
  * specified client device ID and host SAP.
  * @param deUC DeploymentEngineUC to use for conversations with XMLRegistry
  * @param clientDeviceId Client device.
  * @param hostSap Host SAP.
  * @param operationType Device operation type.
  * @param copyCredentialsKey Preferred copy credentials.
  * @param executeCredentialsKey Preferred execute credentials.
  * @param matchedSaps Matched SAP information.
  * @throws DeploymentException
  */
 public void findMatchingClientSaps(
  DeploymentEngineUC deUC,
  int clientDeviceId,
  ProtocolEndPoint hostSap,
  DeviceOperationType operationType,
  String copyCredentialsKey,
  String executeCredentialsKey,
  OperationsConnectionInfo matchedSaps)
  throws DeploymentException {

  /*
   * This is a list of candidate client SAPs that may be used. SAPs must 
   * (1) implement the same protocol and (2) be on the client device.
   */
  Collection clientSaps =
   deUC.findProtocolEndPointsBySystemAppProtocolHost(
    clientDeviceId,
    hostSap.getAppProtocolId(),
    false);

  /*
   * User may have specified a protocol defined as being compatible with the
   * hostSap.
   */
  Collection compatibleProtocols =
   deUC.findCompatibleAppProtocolByHostProtocol(
    hostSap.getAppProtocolId());
  // Client SAPs of the host's own protocol are tried first, then those of each compatible client
  // protocol, in the order returned.
  if (compatibleProtocols != null) {
   // find sap with matching protocol on client side
   Iterator iterCompatible = compatibleProtocols.iterator();
   while (iterCompatible.hasNext()) {
    CompatibleAppProtocol compAppProtocol =
     (CompatibleAppProtocol)iterCompatible.next();

    // find matching sap on client device
    Collection compatibleClientSaps =
     deUC.findProtocolEndPointsBySystemAppProtocolHost(
      clientDeviceId,
      compAppProtocol.getClientAppProtocolID(),
      false);
    clientSaps.addAll(compatibleClientSaps);
   }
  }

  // Iterate through the discovered SAPs.
  Iterator clientSapsIter = clientSaps.iterator();

  // Candidates are tried until the operation's info is complete. A copy match without an execute
  // SAP does not stop the loop.
  while (clientSapsIter.hasNext()) {

   //  Get the next candidate client SAP.
   ProtocolEndPoint clientSap =
    (ProtocolEndPoint)clientSapsIter.next();

   /*
    * Find matching SAPs and credentials for this set of client and
    * host SAPs.
    */
   try {

    /*
     * For file transfer operations, we also try to find SAPs that
     * can be used to execute.
     */
    if (DeviceOperationType.FILE_TRANSFER == operationType) {

     /*
      * Find the copy credentials for this pair of host and client SAPs.
      */
     findMatchingSapsCredentials(
      deUC,
      hostSap,
      clientSap,
      copyCredentialsKey,
      matchedSaps.getCopySapInfo());

     /*
      * Once copy credentials are found, find an execute SAP from the
      * local server to the client SAP's device.
      */
     if (matchedSaps.getCopySapInfo().isInformationValid()) {

      try {

       // Roles swap here: the local server is the execute client and the copy client SAP's device
       // is the execute host.
       findMatchingExecuteSaps(
        deUC,
        DeviceOperationHelper.getLocalServerId(deUC),
        clientSap.getManagedSystemId(),
        copyCredentialsKey,
        executeCredentialsKey,
        matchedSaps);
      }

      catch (DeploymentException e) {
       /*
        * If the exception was something other than "could not
        * find a SAP", rethrow the exception.
        */
       if (e.getErrorCode() != ErrorCode.deIncompatibleSapConnection)
        throw e;
      }
     }
    }

    /*
     * On execute command operations, we want to find that SAP pair
     * with the same credential key.
     */
    else if (
     DeviceOperationType.EXECUTE_COMMAND == operationType) {
     // Execute credentials are matched with the execute key, not the copy key.
     findMatchingSapsCredentials(
      deUC,
      hostSap,
      clientSap,
      executeCredentialsKey,
      matchedSaps.getExecuteSapInfo());
    }

    // do not process the next SAP if we have matched all data
    if (matchedSaps.isInformationValid(operationType))
     break;
   }

   catch (DeploymentException e) {
    /*
     * If the exception was something other than "could not
     * find the credentials key", rethrow the exception.
     */
    if (e.getErrorCode()
     != ErrorCode.deCannotFindSapWithCredentialsKey)
     throw e;
   }
  }
 }

 /**
  * Find matching SAPs and credentials for this set of client and host SAPs.
  * @param deUC DeploymentEngineUC to use for conversations with XMLRegistry
  * @param clientDeviceId Client device.
  * @param hostDeviceId Host device.
  * @param protocolId Protocol to use to find SAPs.
  * @param operationType Device operation type.
  * @param copyCredentialsKey Preferred copy credentials.
  * @param executeCredentialsKey Preferred execute credentials.
  * @param matchedSaps Matched SAPs.
  * @throws DeploymentException
  */
 public void findMatchingSaps(
  DeploymentEngineUC deUC,
  int clientDeviceId,
  int hostDeviceId,
  int protocolId,
  DeviceOperationType operationType,
  String copyCredentialsKey,
  String executeCredentialsKey,
  OperationsConnectionInfo matchedSaps)
  throws DeploymentException {

  /*
   * A file transfer operation consists of both a copy and execute command
   * operation, so both are reset before searching.
   */
  if (DeviceOperationType.FILE_TRANSFER == operationType)
   matchedSaps.init();

  // The device's default end point for this operation type is tried first. It is looked up by
  // operation type, not protocolId, so it is tried on every protocol iteration whatever its own
  // protocol.
  DefaultProtocolEndPoint defaultHostEndPoint =
   deUC.findDefaultProtocolEndPoint(
    hostDeviceId,
    operationType.getId());

  ProtocolEndPoint pepHost = null;
  if (defaultHostEndPoint != null) {
   pepHost =
    deUC.findProtocolEndPoint(
     defaultHostEndPoint.getDefaultEndPointId());

   // There is no validity check here. For FILE_TRANSFER, matchedSaps was just reset, so this is
   // always the first attempt.
   findMatchingClientSaps(
    deUC, 
    clientDeviceId, 
    pepHost, 
    operationType,
   copyCredentialsKey, 
   executeCredentialsKey,
   matchedSaps);
  }

  /*
   * Search a list of all remote hosts of the specified protocol. We don't
   * currently implement a filter on the hosts.
   */
  Collection hostSaps =
   deUC.findProtocolEndPointsBySystemAppProtocolHost(
    hostDeviceId,
    protocolId,
    true);

  Iterator hostSapsIter = hostSaps.iterator();

  // The scan stops as soon as the operation's info is complete. The default end point is skipped
  // by id so it is not tried twice.
  while (hostSapsIter.hasNext()
   && !matchedSaps.isInformationValid(operationType)) {

   //  This is one of the SAPS on the host.
   ProtocolEndPoint hostSap =
    (ProtocolEndPoint)hostSapsIter.next();

   // skip the hostSap if it is also the default sap
   if (!(pepHost != null && pepHost.getId() == hostSap.getId())) {
    findMatchingClientSaps(
     deUC, 
     clientDeviceId, 
     hostSap, 
     operationType,
     copyCredentialsKey, 
     executeCredentialsKey, 
     matchedSaps);
   }
  }
 }

 /**
  * Sort the App Protocols in priority order matching the priorityProtocols.
  * @param deUC DeploymentEngineUC to use for conversations with XMLRegistry
  * @param protocolList List to sort by priority.
  * @param priorityProtocols Priority list.
  * @return Sorted list.
  */
 public Collection sortPriorityProtocols(
  DeploymentEngineUC deUC,
  Collection protocolList,
  String[] priorityProtocols) {
  /*
   * We will place the priority protocols in an ArrayList, in the order in
   * which they appear in the priorityProtocols array.
   */
  ArrayList sortedProtocols = new ArrayList();

  /*
   * To create the sorted collection, we need a list of protocols which are
   * not on our list of priority protocols. Thus we create a new list and
   * remove the priority protocols as they are found.
   */
  Collection unspecifiedList = new ArrayList();
  // The method works on a copy, so the caller's collection is left untouched and removals do not
  // disturb the iteration over protocolList.
  unspecifiedList.addAll(protocolList);

  /*
   * Iterate through the list of priority protocols, from highest to lowest
   * priority.
   */
  for (int protocolIndex = 0;
   protocolIndex < priorityProtocols.length;
   protocolIndex++) {

   /*
    * Find the app protocol currently used in this priority.
    */
   ApplicationProtocol appProtocol =
    deUC.findApplicationProtocolByName(
     priorityProtocols[protocolIndex]);

   // skip priority protocols that are not defined
   if (appProtocol == null)
    continue;

   /*
    * Search through the list of available protocols, and add those specified
    * in the priority list to the sortedProtocols collection and remove them
    * from the unspecifiedList collection.
    */
   Iterator protocolIter = protocolList.iterator();

   // Every operation with the matching protocol id is moved, keeping its relative order.
   while (protocolIter.hasNext()) {
    ApplicationProtocolOperation appProtocolOp =
     (ApplicationProtocolOperation)protocolIter.next();

    if (appProtocolOp.getAppProtocolID() == appProtocol.getId()) {

     /*
      * Move the app protocol out of the un-sorted list and into
      * the sorted list.
      */
     sortedProtocols.add(appProtocolOp);
     unspecifiedList.remove(appProtocolOp);
    }
   }
  }

  /*
   * Add the unspecified protocols to the end of the priority list.
   */
  sortedProtocols.addAll(unspecifiedList);

  // Example: operations for FTP, Telnet and SSH with priorities {"SSH", "FTP"} come back as SSH,
  // FTP, Telnet. Undefined names are skipped, and an empty priority array returns the original
  // order.
  return sortedProtocols;
 }

 /**
  * Set the execute protocols.
  * @param strings Execute protocols.
  */
 public void setExecuteProtocols(String[] strings) {
  // The array is kept by reference, not copied. It must be set before a FILE_TRANSFER search,
  // because the execute search reads its length.
  executeProtocols = strings;
 }
}
