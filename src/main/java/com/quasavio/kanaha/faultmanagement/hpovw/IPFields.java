/*
 * Field names of the libovw object database, which callers turn into field ids with
 * OVwDbFieldNameToFieldId before reading fields or building OVwDbFilter bindings.
 */
package com.quasavio.kanaha.faultmanagement.hpovw;

class IPFields {
	  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	  "5724-F75\n" +
	  "(C) Copyright IBM Corp.  2003\n" +
	  "All Rights Reserved\n" +
	  "US Government Users Restricted Rights -Use, duplication or \n" +
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	  /**
	   * Of the names here, OVwDbFilter and HPOVWHelper read only this one. byIpAddress uses it to
	   * match interface objects, and getValueObjectByOid reads an object's address through it.
	   */
	  public static final String ovwFIPAddress                    = "IP Address";
	  public static final String ovwFIPSubnetMask                 = "IP Subnet Mask";
	  public static final String ovwFIPStatus                     = "IP Status";
	  public static final String ovwFIPNetworkName                = "IP Network Name";
	  public static final String ovwFIPSegmentName                = "IP Segment Name";
	  public static final String ovwFisIPRouter                   = "isIPRouter";
	  public static final String ovwFIPMapEnabled                 = "IPMap Enabled";
	  public static final String ovwFFastLines                    = "Fast Lines";
	  public static final String ovwFStatusOn                     = "Status On";
	  public static final String ovwFStatustoLines                = "Status to Lines";
	  public static final String ovwFNodeIPStatus                 = "Node IP Status";
	  public static final String ovwFIPMapAppConfigIVSwitch       = "IPMap App Config IV Switch";
	  public static final String ovwFIPXAddress                   = "IPX Address";
	  public static final String ovwFisIPXRouter                  = "isIPXRouter";
	  public static final String ovwFisNetWareServer              = "isNetWareServer";
	  public static final String ovwFNetWareServerName            = "NetWare Server Name";
	  public static final String ovwFIPXNetHopCnt                 = "IPX Network Hop Count";
}
