/*
 * Connects two VLANs through a firewall: the three ids are parsed, createAclRecord is called once
 * per direction, and both ACLs are then attached to the firewall through the proxy. Each ACL gets
 * a single access rule filled with the permit/ip/log defaults. getNetworkInterface separately
 * finds a system's interface on a given subnet.
 */
package com.quasavio.kanaha.webui.datacenter;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.IFirewallComponentProxy;
import com.quasavio.kanaha.datacentermodel.AccessRule;
import com.quasavio.kanaha.datacentermodel.Acl;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.webui.Location;

import java.util.Collection;

public class  ConnectionHandler {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" +
           "5724-F75\n" +
           "(C) Copyright Sample Vendor Inc.  2003\n" +
           "All Rights Reserved\n" +
           "US Government Users Restricted Rights -Use, duplication or \n" +
           "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

    public final static String DEFAULT_TARGET   = "permit";
    public final static String DEFAULT_PROTOCOL = "ip";
    public final static String DEFAULT_OPTION   = "log";

    /**
     * parts must hold at least three numeric strings; fewer throw ArrayIndexOutOfBoundsException
     * and non-numeric ones NumberFormatException, both before anything is created.
     */
    public static void processCreateVlansConnection(String[] parts, Location location, IFirewallComponentProxy proxyCmd)
       throws DcmInteractionException, DataCenterException {
       // parts holds the firewall id and the two VLAN ids to connect.
       int            firewallId = new Integer(parts[0]).intValue();
       int            vlanId1    = new Integer(parts[1]).intValue();
       int            vlanId2    = new Integer(parts[2]).intValue();
       UserInterfaceUC dataCenter = location.getContext().getDataCenter();

       // Each rule is one-way, so two ACLs are made: VLAN ids 10 and 20 give ACLs named "10_20"
       // and "20_10".
       int aclId1 = createAclRecord(vlanId1, vlanId2, dataCenter);
       int aclId2 = createAclRecord(vlanId2, vlanId1, dataCenter);

       // Add an ACL for each direction to the firewall.
       proxyCmd.addACL(firewallId, aclId1);
       proxyCmd.addACL(firewallId, aclId2);
    }

    public static void initializeAccessRule(AccessRule accessRule, int vlanId1, int vlanId2) {
      accessRule.setTarget(DEFAULT_TARGET);
      accessRule.setProtocol(DEFAULT_PROTOCOL);
      // The VLAN ids are written into the rule's subnet fields as they are.
      accessRule.setSourceSubnetId(vlanId1);
      accessRule.setDestinationSubnetId(vlanId2);
      accessRule.setOptions(DEFAULT_OPTION);
    }

    public static int createAclRecord(int vlanId1, int vlanId2, UserInterfaceUC dataCenter) throws DataCenterException {
      Acl acl = new Acl();
      // The -1 id is set before creation; the id returned by createAcl is the one linked to the
      // rule and returned.
      acl.setId(-1);
      acl.setName(new Integer(vlanId1).toString() + "_" + new Integer(vlanId2).toString());
      int aclId = dataCenter.createAcl(acl);

      AccessRule accessRule = new AccessRule();
      accessRule.setId(-1);
      accessRule.setAclId(aclId);
      initializeAccessRule(accessRule, vlanId1, vlanId2);
      // Position 1 because this rule is the only one in the new ACL.
      accessRule.setPosition(1);
      dataCenter.createAccessRule(accessRule);

      return aclId;
    }

    /**
     * Returns the id of the first interface whose subnet id equals subnetId, skipping interfaces
     * with no subnet, or -1 when none matches.
     */
    public static int getNetworkInterface(int systemId, int subnetId, UserInterfaceUC dataCenter) {
       int            nicId    = -1;
       NetworkInterface nic      = null;
       Collection nics     = dataCenter.findNetworkInterfacesBySystemId(systemId);
       for (java.util.Iterator i=nics.iterator(); i.hasNext();) {
          NetworkInterface networkInterface = (NetworkInterface)i.next();
          if (networkInterface.getSubnetworkId() != null && networkInterface.getSubnetworkId().intValue() == subnetId) {
             nic = networkInterface;
             break;
          }
       }
       if (nic != null) {
          nicId = nic.getId();
       }

       return nicId;
    }

}
