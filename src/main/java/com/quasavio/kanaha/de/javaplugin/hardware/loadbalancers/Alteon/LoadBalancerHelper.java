/*
 * Drives a load balancer over SNMP for the deployment drivers in this package. It creates and
 * deletes real servers, adds them to and removes them from groups, sets a group's balancing
 * algorithm, activates and deactivates servers, resolves virtual IPs to server and group indexes,
 * and saves the configuration. Reads use doStringGetRequest or doWalkRequest with the read
 * community, and writes use doSetRequest with the write community, all against the one device
 * address fixed at construction. Free slots are found either by probing each index up to the
 * device's reported maximum or by walking a table for its first gap.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Alteon;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;
import com.quasavio.kanaha.util.snmp.SNMPResponseException;
import com.quasavio.kanaha.util.snmp.SNMPValue;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * This is a helper class to handle the load balancer details associated
 * with executing SNMP calls to manage the load balancer's real servers, etc.
 */
class LoadBalancerHelper
{
  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Example Corp.\n" +
    "5724-F75\n" +
    "(C) Copyright Example Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Shared by all instances; it only traces calls to createRealServer and getRealServerIndex at
   * debug level.
   */
  private static Logger log = Logger.getLogger(LoadBalancerHelper.class.getName());

  /**
   * Target of every SNMP request this helper sends.
   */
  private String loadBalancerIPAddressString = null;

  /**
   * Community string used for every get and walk request.
   */
  private String readCommunity = null;

  /**
   * Community string used for every set request.
   */
  private String writeCommunity = null;

  /**
   * Constructs a <code>loadBalancerHelper</code>.
   */
  public LoadBalancerHelper(String lbIPAddressString,
                            String readCommunity, 
                            String writeCommunity)
    throws DeploymentException
  {
    // The constructor only stores the three values, so no SNMP traffic or validation happens until
    // a method is called.
    this.loadBalancerIPAddressString = lbIPAddressString;
    
    this.readCommunity = readCommunity;

    this.writeCommunity = writeCommunity;
  }

  /**
   * Gets the "Maximum Real Server Index" from the device.
   */
  private int getMaxRealServerIndex()
    throws DeploymentException
  {
    // A scalar (instance .0) whose string value is parsed as the highest real-server index;
    // getNextAvailableRealServerIndex scans up to and including it.
    String stringOID = "1.3.6.1.4.1.1872.2.1.5.1.0";

    String maxRealServerIndex = null;
    try
    {
      // The reply is a string, and a non-numeric reply makes the int conversion below throw
      // NumberFormatException, which is not wrapped in a DeploymentException.
      maxRealServerIndex = SNMPHelper.doStringGetRequest(loadBalancerIPAddressString, readCommunity, stringOID);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }

    //- convert String to Integer
    return(new Integer(maxRealServerIndex)).intValue();
  }

  /**
   * Gets the IP address of the real server at realServerIndex or null if there is
   * no real server configured at that location.
   */
  private String getRealServerIPAddress(int realServerIndex)
    throws DeploymentException
  {

    // This is the real-server address column with the server index as the row instance;
    // createRealServer writes it and getRealServerIndex walks it.
    String stringOID = "1.3.6.1.4.1.1872.2.1.5.3.1.2." + realServerIndex;

    String realServerIPAddress = null;
    try
    {
      // SNMPResponseException is caught ahead of SNMPException so the device's error status can be
      // inspected. Only status 1 is read as an empty slot, and every other status still fails.
      realServerIPAddress = SNMPHelper.doStringGetRequest(loadBalancerIPAddressString, readCommunity, stringOID);
    }
    catch(SNMPResponseException ex)
    {
      //- error code 1: no real server at this index
      if(ex.getSNMPErrorCode() == 1)
      {
        return null;
      }
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }

    return realServerIPAddress;
  }

  /**
   * Determines whether this real server already exists on the load balancer.
   *
   * @return boolean true if server is already configured on the load balancer
   * false if not
   */
  private boolean serverExists(int realServerIndex)
    throws DeploymentException
  {

    // A failed address read with status 1 gives null and so false, while any other SNMP failure
    // propagates as a DeploymentException rather than false.
    if (getRealServerIPAddress(realServerIndex) == null)
    {
      // The server does not exist
      return false;
    }
    else
    {
      // this real server already exists on the load balancer
      return true;
    }
  }

  /**
   * Gets the next available real server index.
   *
   * @return int the key value for the next available real server definition
   * index.
   */
  private int getNextAvailableRealServerIndex(int startIndex)
    throws DeploymentException
  {
    // This makes one get for the maximum, then one get per probed index. Example: with a maximum
    // of 4, slots 1 and 2 occupied and a start of 1, it probes 1, 2 and 3 and returns 3.
    int maxRealServerIndex = getMaxRealServerIndex();

    // The upper bound is inclusive. If startIndex is above the maximum, the loop never runs and
    // the capacity error is thrown.
    for (int i = startIndex; i <= maxRealServerIndex; i++)
    {
      if ( !serverExists(i))
      {
        return i;
      }
    }

    // no empty spaces exist
    throw new DeploymentException(ErrorCode.loadBalancerMaxCapacity);
  }

  /**
   * Creates a real server definition and returns the realServerindex
   */
  public int createRealServer(String realIPAddress)
    throws DeploymentException
  {
    log.debug("LoadBalancerHelper.createRealServer(realIPAddress=" + realIPAddress + ")");

    //- first check that this server does not already exist
    if (serverExists(realIPAddress))
    {
      // The duplicate check walks the address column, so an address already configured at any
      // index is rejected with serverAlreadyExists before any slot is probed or written.
      throw new DeploymentException(ErrorCode.serverAlreadyExists, realIPAddress);
    }

    // The scan starts at 0 + 1, so index 0 is never handed out.
    int realServerIndex = 0;
    //- get the index of the next available real server slot
    realServerIndex = getNextAvailableRealServerIndex(realServerIndex + 1);

    // Writing the address into the free row's address column is the only write that defines the
    // server; that row index is what the method returns.
    String stringOID = "1.3.6.1.4.1.1872.2.1.5.3.1.2." + realServerIndex;
    SNMPValue snmpSetParameter = null;
    try
    {
      // InetAddress.getByName accepts either a literal address or a host name to resolve. An
      // unresolvable name fails here, before anything is written to the device.
      snmpSetParameter = new SNMPValue(stringOID, InetAddress.getByName(realIPAddress));
    }
    catch(UnknownHostException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }

    try
    {
      SNMPHelper.doSetRequest(loadBalancerIPAddressString, writeCommunity, snmpSetParameter);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }
  
    // Callers need this index later for addServerToGroup, activateServer and destroyRealServer.
    return realServerIndex;
  }

  /**
   * Deletes a real-server row by writing the delete action value 2 into column .11 of that row.
   * This method makes no check that the row exists.
   */
  public void destroyRealServer(int realServerIndex)
    throws DeploymentException
  {
    String stringOID = "1.3.6.1.4.1.1872.2.1.5.3.1.11." + realServerIndex;
    int snmpActionDelete = 2;
    SNMPValue snmpSetParameter = new SNMPValue(stringOID, snmpActionDelete);
    try
    {
      SNMPHelper.doSetRequest(loadBalancerIPAddressString, writeCommunity, snmpSetParameter);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }
  }

  /**
   * Membership is changed through the group's row, not the server's row: the server index is
   * written as the value of column .3 at the group instance. removeServerFromGroup does the same
   * with column .4, and RemoveServerFromGroup uses the pair for doIt and undoIt.
   */
  public void addServerToGroup(int realServerIndex, int realGroupIndex)
    throws DeploymentException
  {
    String stringOID = "1.3.6.1.4.1.1872.2.1.5.11.1.3." + realGroupIndex;
    SNMPValue snmpSetParameter = new SNMPValue(stringOID, realServerIndex);
    try
    {
      SNMPHelper.doSetRequest(loadBalancerIPAddressString, writeCommunity, snmpSetParameter);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }
  }

  /**
   * Names match case-insensitively: roundRobin maps to 1, leastConnections to 2, minMisses to 3
   * and hash to 4, so "LEASTCONNECTIONS" gives 2. A null or unknown name throws
   * deInvalidLoadBalancingAlgorithm before any SNMP request, so the initial -1 is never sent.
   */
  public void setBalancingAlgorithm(int realGroupIndex, String balancingAlgorithm)
    throws DeploymentException
  {
    int algorithmId = -1;

    if ("roundRobin".equalsIgnoreCase(balancingAlgorithm))
      algorithmId = 1;
    else if ("leastConnections".equalsIgnoreCase(balancingAlgorithm))
      algorithmId = 2;
    else if ("minMisses".equalsIgnoreCase(balancingAlgorithm))
      algorithmId = 3;
    else if ("hash".equalsIgnoreCase(balancingAlgorithm))
      algorithmId = 4;
    else 
      throw new DeploymentException(ErrorCode.deInvalidLoadBalancingAlgorithm, balancingAlgorithm);

    // The algorithm id goes into column .5 of the group's row.
    String stringOID = "1.3.6.1.4.1.1872.2.1.5.11.1.5." + realGroupIndex;
    SNMPValue snmpSetParameter = new SNMPValue(stringOID, algorithmId);
    try
    {
      SNMPHelper.doSetRequest(loadBalancerIPAddressString, writeCommunity, snmpSetParameter);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }
  }

  /**
   * Mirrors addServerToGroup on column .4: the group index is the instance and the server index is
   * the value.
   */
  public void removeServerFromGroup(int realServerIndex, int realGroupIndex)
    throws DeploymentException
  {
    String stringOID = "1.3.6.1.4.1.1872.2.1.5.11.1.4." + realGroupIndex;
    SNMPValue snmpSetParameter = new SNMPValue(stringOID, realServerIndex);
    try
    {
      SNMPHelper.doSetRequest(loadBalancerIPAddressString, writeCommunity, snmpSetParameter);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }
  }

  /**
   * Activates the server at realServerIndex
   * @param realServerIndex Index of the server to be activated
   */
  public void activateServer(int realServerIndex)
    throws DeploymentException
  {
    // Activation and deactivation write the same column of the server row, with 2 here and 3 in
    // deactivateServer.
    String stringOID = "1.3.6.1.4.1.1872.2.1.5.3.1.10." + realServerIndex;
    int actionActivate = 2;
    SNMPValue snmpSetParameter = new SNMPValue(stringOID, actionActivate);
    try
    {
      SNMPHelper.doSetRequest(loadBalancerIPAddressString, writeCommunity, snmpSetParameter);
    }
    catch(SNMPException ex)
    {
      // Failures map to cannotActivateServer and pass only the cause, not the message that the
      // other methods pass.
      throw new DeploymentException(ErrorCode.cannotActivateServer, ex);
    }
  }

  /**
   * Deactivates the server at realServerIndex
   * @param realServerIndex Index of the server to be deactivated
   */
  public void deactivateServer(int realServerIndex)
    throws DeploymentException
  {
    String stringOID = "1.3.6.1.4.1.1872.2.1.5.3.1.10." + realServerIndex;
    int actionDeactivate = 3;
    SNMPValue snmpSetParameter = new SNMPValue(stringOID, actionDeactivate);
    try
    {
      SNMPHelper.doSetRequest(loadBalancerIPAddressString, writeCommunity, snmpSetParameter);
    }
    catch(SNMPException ex)
    {
      // Failures map to cannotDeactivateServer, passing only the cause.
      throw new DeploymentException(ErrorCode.cannotDeactivateServer, ex);
    }
  }

  /**
   * Gets the index of the real server with the given IP address.
   * @param realServerIPAddress The IP address of the real server to look up
   */
  public int getRealServerIndex(String realServerIPAddress)
    throws DeploymentException
  {
    log.debug("LoadBalancerHelper.getRealServerIndex(realServerIPAddress=" + 
              realServerIPAddress + ")");

    String stringOID = "1.3.6.1.4.1.1872.2.1.5.3.1.2";
    SNMPValue[] snmpResponse = null;
    try
    {
      // Walks the whole address column, passing the address to doWalkRequest as an extra argument.
      // The loop below still checks each returned value itself.
      snmpResponse = SNMPHelper.doWalkRequest(loadBalancerIPAddressString, readCommunity, stringOID, realServerIPAddress);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }

    // A null or empty walk result and a walk with no exact match both raise cannotFindServerIP.
    // serverExists(String) relies on this code to mean the address is absent.
    if(snmpResponse == null || snmpResponse.length == 0)
    {
      throw new DeploymentException(ErrorCode.cannotFindServerIP, realServerIPAddress);
    }

    //- EUREKA - found the Real Server
    for(int iServer = 0;iServer < snmpResponse.length;iServer++)
    {
      // This is an exact string comparison, so the caller's address must have the same text the
      // device returns. The first matching row wins.
      if(realServerIPAddress.equals(snmpResponse[iServer].getStringValue()))
      {
        // The instance part that getInstanceFromOID takes from the matching row's OID is the
        // server index, parsed as an int.
        return (new Integer(SNMPHelper.getInstanceFromOID(snmpResponse[iServer].getOID()))).intValue();
      }
    }
    throw new DeploymentException(ErrorCode.cannotFindServerIP, realServerIPAddress);
  }

  /**
   * Determines whether this IP address already exists on the load balancer.
   */
  private boolean serverExists(String realServerIPAddress)
    throws DeploymentException
  {
    // Existence is inferred only from whether getRealServerIndex throws.
    try
    {
      getRealServerIndex(realServerIPAddress);
    }
    catch(DeploymentException ex)
    {
      // Error codes are compared by numeric code. Only cannotFindServerIP means absent, and any
      // other failure is rethrown.
      if(ex.getErrorCode().getCode() == ErrorCode.cannotFindServerIP.getCode())
      {
        return false;
      }
      throw ex;
    }

    return true;
  }

  /**
   * Returns the lowest unused positive index in a table by walking one column, relying on the walk
   * returning rows in ascending index order. Example: rows 1, 2 and 4 move the candidate to 2 and
   * then 3, and row 4 exceeds 3, so it returns 3. Rows 1 to 3 give 4.
   */
  private int getNextAvailableIndexFromTable(String stringOID)
    throws DeploymentException
  {
    // This is the candidate index; after each row it moves to one past that row's index.
    int nextAvailableIndex = 1;
    SNMPValue[] snmpResponse = null;

    try
    {
      snmpResponse = SNMPHelper.doWalkRequest(loadBalancerIPAddressString, readCommunity, stringOID);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }

    if(snmpResponse == null || snmpResponse.length == 0)
    {
      // An empty table means index 1 is free.
      return nextAvailableIndex;
    }

    for(int iTableEntry = 0;iTableEntry < snmpResponse.length;iTableEntry++)
    {
      String stringCurrentIndex  = SNMPHelper.getInstanceFromOID(snmpResponse[iTableEntry].getOID());
      int currentIndex = (new Integer(stringCurrentIndex)).intValue();
      // A row index above the candidate means the candidate was skipped, so it is a gap.
      if(nextAvailableIndex < currentIndex)
      {
        //- EUREKA: Found an index that is not being used
        return nextAvailableIndex;
      }
      nextAvailableIndex = currentIndex + 1;
    }
    // With no gap, the result is one past the last row seen.
    return nextAvailableIndex;
  }

  public int getNextAvailableVirtualServerIndex()
    throws DeploymentException
  {
    // Walks the virtual-server table's index column.
    return getNextAvailableIndexFromTable("1.3.6.1.4.1.1872.2.1.5.5.1.1");
  }

  public int getNextAvailableRealGroupIndex()
    throws DeploymentException
  {
    // Walks the real-group table's index column.
    return getNextAvailableIndexFromTable("1.3.6.1.4.1.1872.2.1.5.10.1.1");
  }

  /**
   * virtualIP an IP address associated with this virtual server
   */
  public int getVirtualServerIndex(String virtualIP)
    throws DeploymentException
  {
    // This is the virtual-server address column. The lookup mirrors getRealServerIndex but reports
    // cannotFindVirtualIP.
    String stringOID = "1.3.6.1.4.1.1872.2.1.5.5.1.2";

    SNMPValue[] snmpResponse = null;
    try
    {
      snmpResponse = SNMPHelper.doWalkRequest(loadBalancerIPAddressString, readCommunity, stringOID, virtualIP);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }

    if(snmpResponse == null || snmpResponse.length == 0)
    {
      throw new DeploymentException(ErrorCode.cannotFindVirtualIP, virtualIP);
    }

    String virtualServerIndex;
    //- EUREKA - found the Virtual Server
    for(int iVIP = 0;iVIP < snmpResponse.length;iVIP++)
    {
      // The comparison is exact, and the first matching row's instance is returned as the index.
      if(virtualIP.equals(snmpResponse[iVIP].getStringValue()))
      {
        virtualServerIndex  = SNMPHelper.getInstanceFromOID(snmpResponse[iVIP].getOID());
        return (new Integer(virtualServerIndex)).intValue();
      }
    }
    throw new DeploymentException(ErrorCode.cannotFindVirtualIP, virtualIP);
  }

  /**
   * Resolves a virtual IP to a real group in three SNMP steps: get the virtual server index, find
   * the .7.1 row whose column .1 value equals it, then read column .4 of that row. Example: the IP
   * gives index 3, so the key is "3"; a row with value "3" and instance "1" leads to reading
   * .7.1.4.3.1, and a reply of "2" returns 2.
   */
  public int getRealGroupIndex(String virtualIP)
    throws DeploymentException
  {
    int virtualServerIndex;
    virtualServerIndex = getVirtualServerIndex(virtualIP);

    // The index is kept as a string so it can be compared with the walked string values and joined
    // into the OID.
    String key = "" + virtualServerIndex;
    String stringOID = ".1.3.6.1.4.1.1872.2.1.5.7.1.1";
    SNMPValue[] snmpResponse = null;
    try
    {
      snmpResponse = SNMPHelper.doWalkRequest(loadBalancerIPAddressString, readCommunity, stringOID, key);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }

    if(snmpResponse == null || snmpResponse.length == 0)
    {
      throw new DeploymentException(ErrorCode.cannotFindVirtualIP, virtualIP);
    }

    String virtualServiceIndex = null;
    //- EUREKA - found the Real Group Index
    for(int iGroup = 0;iGroup < snmpResponse.length;iGroup++)
    {
      if(key.equals(snmpResponse[iGroup].getStringValue()))
      {
        virtualServiceIndex  = SNMPHelper.getInstanceFromOID(snmpResponse[iGroup].getOID());
        // Only the first row referring to this virtual server is used.
        break;
      }
    }

    // If no row refers to the virtual server, the method reports cannotFindVirtualIP, the same
    // code as for an unknown IP.
    if(virtualServiceIndex == null)
    {
      throw new DeploymentException(ErrorCode.cannotFindVirtualIP, virtualIP);
    }

    // The instance is the virtual server key followed by the instance found by the walk.
    stringOID = ".1.3.6.1.4.1.1872.2.1.5.7.1.4." + key + "." + virtualServiceIndex;

    String realGroupIndex = null;
    try
    {
      realGroupIndex = SNMPHelper.doStringGetRequest(loadBalancerIPAddressString, readCommunity, stringOID);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
    }

    // A null reply is reported as cannotFindVirtualIP.
    if(realGroupIndex == null)
    {
      throw new DeploymentException(ErrorCode.cannotFindVirtualIP, virtualIP);
    }

    // A non-numeric reply throws NumberFormatException here.
    Integer result = new Integer(realGroupIndex);
    if(result == null)
    {
      throw new DeploymentException(ErrorCode.cannotFindVirtualIP, virtualIP);
    }

    return result.intValue();
  }

  /**
   * Sends two set requests, each writing the save action value 2: first to .2.1.2.0, then to
   * .2.1.1.0. If the first fails, the second is not sent.
   */
  public void saveConfiguration()
    throws DeploymentException
  {
    // The SNMPHelper defaults are swapped for the three values below during both sets. They are
    // restored in the catch of the first set and in the finally of the second.
    int previousTimeouts[] = SNMPHelper.getDefaultTimeout();
    int newTimeouts[] = { 30000, 60000, 300000 };
    SNMPHelper.setDefaultTimeout(newTimeouts);

    String stringOID = ".1.3.6.1.4.1.1872.2.1.2.1.2.0";
    int snmpActionSave = 2;
    SNMPValue snmpSetParameter = new SNMPValue(stringOID, snmpActionSave);
    try
    {
      SNMPHelper.doSetRequest(loadBalancerIPAddressString, writeCommunity, snmpSetParameter);
    }
    catch(SNMPException ex)
    {
      // Restoring is needed here because the finally below only covers the second set.
      SNMPHelper.setDefaultTimeout(previousTimeouts);
      throw new DeploymentException(ErrorCode.cannotSaveChanges, ex);
    }

    stringOID = ".1.3.6.1.4.1.1872.2.1.2.1.1.0";
    snmpSetParameter = new SNMPValue(stringOID, snmpActionSave);
    try
    {
      SNMPHelper.doSetRequest(loadBalancerIPAddressString, writeCommunity, snmpSetParameter);
    }
    catch(SNMPException ex)
    {
      throw new DeploymentException(ErrorCode.cannotSaveChanges, ex);
    }
    finally
    {
      SNMPHelper.setDefaultTimeout(previousTimeouts);
    }
  }
}
