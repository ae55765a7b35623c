package com.quasavio.kanaha.de.javaplugin.sap;

/** Data structure used to pass credentials and connection information
 *  around the network and system provisioning plugin classes
 */

public class SapConnectionInfo {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+"5724-F75\n"
		+"(C) Copyright IBM Corp.  2003\n"
		+"All Rights Reserved\n"
		+"US Government Users Restricted Rights -Use, duplication or \n"
		+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
  /** A reference to the client SAP credentials */
  private String credentialsKey = null;
  /** A reference to the host SAP (the one that is going to be modified) */
  private java.lang.Integer hostSapId = null;
  /** A reference to the client SAP (the one that use host SAP) */
  private java.lang.Integer clientSapId = null;

  /**
   * Overwrites all three fields, including with null. A null client SAP id still leaves the
   * information valid.
   */
  public void setInformation(java.lang.Integer hostSapId, java.lang.Integer clientSapId, String credentialsKey) {
    setHostSapId(hostSapId);
    setClientSapId(clientSapId);
    setCredentialsKey(credentialsKey);
  }
 
  /**
   * Valid needs only a credentials key and a host SAP id. The client SAP id is not checked, and an
   * empty key still counts as present.
   */
  public boolean isInformationValid() {
    boolean result = false;
    if (getCredentialsKey() != null && getHostSapId() != null) {
      result = true;
    }
    return (result);

  }

  public String getCredentialsKey() {
    return credentialsKey;
  }
  public java.lang.Integer getHostSapId() {
    return hostSapId;
  }
  public void setCredentialsKey(String credentialsKey) {
    this.credentialsKey = credentialsKey;
  }
  public void setHostSapId(java.lang.Integer hostSapId) {
    this.hostSapId = hostSapId;
  }
  public java.lang.Integer getClientSapId() {
    return clientSapId;
  }
  public void setClientSapId(java.lang.Integer clientSapId) {
    this.clientSapId = clientSapId;
  }
}
