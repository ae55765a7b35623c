/*
 * Finds the subnet id for an IP address, given the id of the server that holds it, and stores the
 * id under SubnetId. It first follows server to cluster to vlan to subnet, and only if that yields
 * no subnet id does it try server to spare pool to vlan to subnet. A subnet found this way is
 * accepted only if isValidMember says the address lies inside it, with no further search on a
 * mismatch. If neither chain yields a nonzero subnet id, it scans the SUBNETWORK table directly,
 * restricted to the address space named DEFAULT, and takes the first subnet by SUBNET_ID that
 * contains the address. When nothing matches, the output is an empty string rather than an error.
 */
package com.ibm.quasavio.javaplugin.software.RDM;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class GetSubnetByIPAddress extends CommandDriver { 

   public static final String COPYRIGHT =
       "Licensed Materials - Property of IBM" + "\n"
       + "5724-F75" + "\n"
       + "(C) Copyright IBM Corp.  2003" + "\n"
       + "All Rights Reserved"  + "\n"
       + "US Government Users Restricted Rights -"
       + "Use, duplication or " + "\n"
       + "disclosure restricted by GSA ADP Schedule"
       + " Contract with IBM Corp." ;

   private static Logger log = Logger.getLogger(GetSubnetByIPAddress.class.getName()); 

   /**
    * Input holding the address to place; it is later parsed by InetAddress.getByName, so a host
    * name is also accepted.
    */
   public static final String IP_ADDRESS_PROPNAME = "IPAddress";
   /**
    * Input holding the server id; it must convert to an int through stringToInt.
    */
   public static final String SERVER_ID_PROPNAME = "ServerId";

   /**
    * Output name; its value is a subnet id as text, or an empty string when no subnet contains the
    * address.
    */
   public static final String SUBNET_ID = "SubnetId";

   public GetSubnetByIPAddress() throws DeploymentException {
       super();
   }
        
    /**
     * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt( com.quasavio.kanaha.de.ParameterStack )
     */
    public void doIt( ParameterStack runtimeParameters )
        throws DeploymentException {
                
        //
        // get the incoming parameters from the parameter stack
        //

        //
        // verify required parameters exist
        //
        if (runtimeParameters == null) {
            throw new DeploymentException(
                ErrorCode.missingRequestParameter, 
                "RuntimeParameters cannot be null");
        }

        String ipAddress = runtimeParameters.getVariableNewValue
            (IP_ADDRESS_PROPNAME);

        // A missing address is rejected before any data model lookup, naming the parameter in the
        // message array.
        if (ipAddress == null) {
            String [] msgs = new String [] {
                "Input parameter cannot be null", IP_ADDRESS_PROPNAME };
            throw new DeploymentException(
                ErrorCode.deInvalidArgument, 
                msgs);
        }


        String serverId = runtimeParameters.getVariableNewValue
            (SERVER_ID_PROPNAME);

        if (serverId == null) {
            String [] msgs = new String [] {
                "Input parameter cannot be null", SERVER_ID_PROPNAME };
            throw new DeploymentException(
                ErrorCode.deInvalidArgument, 
                msgs);
        }


        // Conversion happens only after both null checks, so a present but non-numeric id fails
        // here rather than earlier.
        int iserverId = stringToInt (serverId);

        // subnetId stays empty unless a membership check succeeds; isubnetId stays 0 until a chain
        // supplies a subnet id, and 0 is what selects the database scan below.
        String subnetId = "";
        int isubnetId = 0;
	Connection connection = null;
	Statement stmtAddrSpaceName = null;
	Statement stmtAddrSpaceId = null;
	Statement stmtSubnetIP = null;
	Statement stmtMask = null;
	Statement stmtSubnetId = null;
	ResultSet rsAddrSpaceName = null;
	ResultSet rsAddrSpaceId = null;
	ResultSet rsSubnetIP = null;
	ResultSet rsMask = null;
	ResultSet rsSubnetId = null;
	       
       //
       // Try to find the subnetwork based on the server/vlan/subnet chain
       //
       DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
       //
       // Try a Server object first
       //
       Server server = dcm.findServer(iserverId);
       if (server == null) {
          String[] msgs =
             { "ServerId(", new Integer(iserverId).toString(), ")" };
             throw new DeploymentException(ErrorCode.deCannotFindServer, msgs);
       }
       //
       // Follow down Server, Cluster, Vlan and finally Subnet
       //
       Integer clusterId = server.getClusterId();
       // A null or 0 cluster id means the server is not in a cluster, so this chain is skipped
       // without error; a nonzero id that cannot be found is an error.
       if (clusterId != null && clusterId.intValue() != 0) {
           Cluster cluster = dcm.findCluster(clusterId);
           if (cluster == null) {
               String[] msgs = { "ClusterId(", clusterId.toString(), ")" };
               throw new DeploymentException(
		   ErrorCode.clusterDoesNotExist, 
		   msgs);
           }
           int vlanId = cluster.getVlanId();
           // A cluster with vlan id 0 leaves isubnetId at 0, which lets the spare pool chain run
           // next.
           if (vlanId != 0) {
               Vlan vlan = dcm.findVlan(vlanId);
               if (vlan == null) {
                   String[] msgs = { "VlanId(", new Integer(vlanId).toString(), ")" };
                   throw new DeploymentException(
		       ErrorCode.vlanDoesNotExist, 
		       msgs);
               }
               // A vlan whose subnetwork id is 0 likewise leaves the pool chain and then the
               // database scan available.
               isubnetId = vlan.getSubnetworkId();
           }
       }
       // Runs only when the cluster chain produced no subnet id, so a server with both a cluster
       // and a pool resolves through the cluster.
       if (isubnetId == 0) {  // Try Server/Pool
           Integer poolId = server.getPoolId();
           if (poolId != null && poolId.intValue() != 0) {
               //
               // Look for a spare pool
               //
               SparePool sparePool = dcm.findSparePool(poolId);
               if (sparePool == null) {
                  // Unlike the other lookups, this message carries only the bare pool id with no
                  // label.
                  String[] msgs = { poolId.toString() };
                  throw new DeploymentException(
	              ErrorCode.invalidPoolId,
                      msgs);
               }
               int vlanId = sparePool.getVlanId();
               if (vlanId != 0) {
                  Vlan vlan = dcm.findVlan(vlanId);
                  if (vlan == null) {
                    String[] msgs = { new Integer(vlanId).toString() };
                    throw new DeploymentException(
		       ErrorCode.vlanDoesNotExist, 
		       msgs);
                  }
                  isubnetId = vlan.getSubnetworkId();
               }
           }
       }
       
       // Once a chain yields an id, the subnet must exist or the call fails, and a failed
       // membership test leaves the output empty instead of falling back to the table scan.
       if (isubnetId != 0) {	
           Subnetwork subnetwork = dcm.findSubnetwork(isubnetId);
           if (subnetwork == null) {
               String[] msgs =
	          { "SubnetId(", new Integer(isubnetId).toString(), ")" };
               throw new DeploymentException(
	           ErrorCode.deCannotFindSubnetworkId, 
	           msgs);
           }
           //
           // Check if ip is in range
           //
           String subnet = subnetwork.getIpaddress();
           String mask = subnetwork.getNetmask();
           if (isValidMember (ipAddress, subnet, mask)) {
               subnetId = new Integer (isubnetId).toString();
           }
          
       } else { // We could not find in server chain, best guess try by ip address	
           //
           // Get the default address space id from the database
           //
           try {
	    
	       int iaddrSpaceId = 0;
	       // A null connection is reported as a database connection error instead of failing later
	       // on createStatement.
	       connection = ConnectionManager.getConnection(true);
               if (connection == null) {
                  throw new DeploymentException(
                    ErrorCode.databaseConnectionError, "Cannot connect to database");
               }
	       // Each column is read through its own statement, and both queries share ORDER BY
	       // ADDRESS_SPACE_ID so the nth row of one cursor matches the nth row of the other.
	       stmtAddrSpaceName = connection.createStatement();
	       stmtAddrSpaceId = connection.createStatement();

	       String sqlAddrSpaceName = "SELECT NAME FROM ADDRESS_SPACE ORDER BY ADDRESS_SPACE_ID";
	       String sqlAddrSpaceId = "SELECT ADDRESS_SPACE_ID FROM ADDRESS_SPACE ORDER BY ADDRESS_SPACE_ID";
	       rsAddrSpaceName = stmtAddrSpaceName.executeQuery(sqlAddrSpaceName);        
	       rsAddrSpaceId = stmtAddrSpaceId.executeQuery(sqlAddrSpaceId);     
	       // Advances both cursors together and stops at the first row named DEFAULT or at the
	       // end; with no DEFAULT row iaddrSpaceId stays 0, so only subnets in address space 0 can
	       // match below.
	       boolean done = false;
	       while (! done) {
		   if (rsAddrSpaceName.next()) {
		       String name = rsAddrSpaceName.getString(1);
		       rsAddrSpaceId.next();
		       if (name.equals("DEFAULT")) {
			   iaddrSpaceId = rsAddrSpaceId.getInt(1);
			   done = true;
		       }
		   } else 
		       done = true;
	       }
		
	       //
	       // Search for subnet that ip_address belongs to using ip and address space id
	       //
	       stmtSubnetIP = connection.createStatement();
	       stmtMask = connection.createStatement();
	       stmtSubnetId = connection.createStatement();

	       // All four queries sort by SUBNET_ID, which keeps the separate column cursors aligned
	       // row by row and makes the lowest matching SUBNET_ID win.
	       String sqlAddrSpaceIdSubnet = "SELECT ADDRESS_SPACE_ID FROM SUBNETWORK ORDER BY SUBNET_ID";
	       String sqlSubnetIP = "SELECT IPADDRESS FROM SUBNETWORK ORDER BY SUBNET_ID";
	       String sqlMask =     "SELECT NETMASK   FROM SUBNETWORK ORDER BY SUBNET_ID";
	       String sqlSubnetId = "SELECT SUBNET_ID FROM SUBNETWORK ORDER BY SUBNET_ID";

	       // Re-executing stmtAddrSpaceId closes the result set it returned earlier, which is why
	       // rsAddrSpaceId can be reused here.
	       rsAddrSpaceId = stmtAddrSpaceId.executeQuery(sqlAddrSpaceIdSubnet);        
	       rsSubnetIP = stmtSubnetIP.executeQuery(sqlSubnetIP);     
	       rsMask = stmtMask.executeQuery(sqlMask);
	       rsSubnetId = stmtSubnetId.executeQuery(sqlSubnetId);

	       done = false;
	       while (! done) {
		   // The address space cursor drives the loop; the other three are advanced
		   // unconditionally so they stay on the same row even for rows that are skipped.
		   if (rsAddrSpaceId.next()) {
		       int iaddrSpaceIdRow = rsAddrSpaceId.getInt(1);
		       // keep the column result sets on the same row
		       rsSubnetIP.next();
		       rsMask.next();
		       rsSubnetId.next();
		       // Only subnets in the DEFAULT address space are tested for membership.
		       if (iaddrSpaceId == iaddrSpaceIdRow) {
			   String subnet = rsSubnetIP.getString(1);
			   String mask = rsMask.getString(1);
			   // The first containing subnet ends the scan; overlapping subnets after it are never
			   // considered.
			   if (isValidMember (ipAddress, subnet, mask)) {
			       subnetId = rsSubnetId.getString(1);
			       done = true;
			   }
		       }
		   } else
		       done = true;
	       }
           }
           catch (SQLException e) {
               // SQL failures are reported as dynamic method invocation errors with the driver
               // message.
               throw new DeploymentException(
                 ErrorCode.deDynamicMethodInvocationError,
                 e.getMessage(), e);
           }
           catch (DataCenterSystemException e) {
               // Data model failures, such as from obtaining the connection, get "Connection"
               // appended to their message.
               throw new DeploymentException(
		 ErrorCode.deDynamicMethodInvocationError,
		 e.getMessage()+"Connection", e);
           }
	   finally {
	       // Result sets are closed before their statements and the connection last, and any
	       // failure while closing is rethrown from this finally block, which replaces an
	       // exception already propagating from the try.
	       try {
		   if (rsAddrSpaceName != null) {
		       rsAddrSpaceName.close();
		   }
		   if (rsAddrSpaceId != null) {
		       rsAddrSpaceId.close();
		   }
		   if (rsSubnetIP != null) {
		       rsSubnetIP.close();
		   }
		   if (rsMask != null) {
		       rsMask.close();
		   }
		   if (rsSubnetId != null) {
		       rsSubnetId.close();
		   }
		   if (stmtAddrSpaceName != null) {
			   stmtAddrSpaceName.close();
		   }
		   if (stmtAddrSpaceId != null) {
			   stmtAddrSpaceId.close();
		   }
		   if (stmtSubnetIP != null) {
			   stmtSubnetIP.close();
		   }
		   if (stmtMask != null) {
			   stmtMask.close();
		   }
		   if (stmtSubnetId != null) {
			   stmtSubnetId.close();
		   }
		   if (connection != null) {
			   ConnectionManager.closeConnection(connection);
		   }
	       }
	       catch (SQLException e) {
                    throw new DeploymentException(
                     ErrorCode.deDynamicMethodInvocationError,
                     e.getMessage(), e);
               }
               catch (DataCenterSystemException e) {
                 throw new DeploymentException(
                     ErrorCode.deDynamicMethodInvocationError,
                     e.getMessage(), e);
               }
	    }
       }
       //
       // Set output parameter
       //
       runtimeParameters.setVariableNewValue(SUBNET_ID, subnetId);
    }

    /**
     * Returns true only when ip and subnet agree on every bit set in mask and ip is not the masked
     * network address itself; the byte arithmetic assumes all three parse to 4-byte IPv4
     * addresses.
     */
    private boolean isValidMember (String ip, String subnet, String mask)
    {
       try {
           InetAddress inetIP = InetAddress.getByName(ip);
           byte [] inetIPB = inetIP.getAddress();
           InetAddress inetSubnet = InetAddress.getByName(subnet);
           byte [] inetSubnetB = inetSubnet.getAddress();
           InetAddress inetMask = InetAddress.getByName(mask);
           byte [] inetMaskB = inetMask.getAddress();
	   
           byte [] subnetMasked = { 0, 0, 0, 0};
	   subnetMasked[0] = (byte) (inetSubnetB[0] & inetMaskB[0]);
	   subnetMasked[1] = (byte) (inetSubnetB[1] & inetMaskB[1]);
	   subnetMasked[2] = (byte) (inetSubnetB[2] & inetMaskB[2]);
	   subnetMasked[3] = (byte) (inetSubnetB[3] & inetMaskB[3]);

	   byte [] ipMasked = { 0, 0, 0, 0};
	   ipMasked[0] = (byte) (inetIPB[0] & inetMaskB[0]);
	   ipMasked[1] = (byte) (inetIPB[1] & inetMaskB[1]);
	   ipMasked[2] = (byte) (inetIPB[2] & inetMaskB[2]);
	   ipMasked[3] = (byte) (inetIPB[3] & inetMaskB[3]);

	   boolean subnetMember = true;
	   for (int j = 0; j < 4; j++) {
	       if (ipMasked[j] != subnetMasked[j]) {
		   subnetMember = false;
		   break;
	       }
	   }
	   // the network address itself is not a valid member
	   boolean validIP = false;
	   if (subnetMember) {
	       for (int j = 0; j < 4; j++) {
		   if (inetIPB[j] != subnetMasked[j]) {
		       validIP = true;
		       break;
		   }
	       }
	   }
           if (subnetMember && validIP) {
	       return true;
           } else {
               return false;
           }
       } catch (UnknownHostException e) {
           return false;
       }
    }
}
