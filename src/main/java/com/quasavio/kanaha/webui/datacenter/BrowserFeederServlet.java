/*
 * Answers browser requests either with a redirect or with a Java-serialized list of data-center
 * model objects. doGet first checks the "show" parameter; when an action URL can be built it
 * redirects there. Otherwise it fills a list from a named finder method, from the generic
 * FinderHelper lookup, or from DcmInteractionHandler when "deviceModel" is given, and writes that
 * list to the response with an ObjectOutputStream. Several finders open a JDBC connection through
 * ConnectionManager, run one SQL query, resolve each returned id into a model object through the
 * UserInterfaceUC, and close the result set, statement and connection in finally blocks. Failures
 * in those finders are passed to logException and give an empty or partial result instead of an
 * exception.
 */
package com.quasavio.kanaha.webui.datacenter;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.datacentermodel.VlanLink;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.datacentermodel.util.FinderHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.URL;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class BrowserFeederServlet extends HttpServlet {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" +
           "5724-F75\n" +
           "(C) Copyright Sample Vendor Inc.  2003\n" +
           "All Rights Reserved\n" +
           "US Government Users Restricted Rights -Use, duplication or \n" +
           "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

    /**
     * Shared by every method through logException.
     */
    private static Logger log = Logger.getLogger(BrowserFeederServlet.class.getName());

    /**
     * Expects a Location stored as a request attribute under Location.LOCATION; its context
     * supplies the data center that every branch below uses.
     */
    public void doGet (HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
     Location      location = (Location) request.getAttribute(Location.LOCATION);
     UserInterfaceUC dataCenter = location.getContext().getDataCenter();

     String show = request.getParameter("show");

     // When "show" is set and an action URL is produced, the response is a redirect and nothing is
     // serialized; if getActionURL returns null, execution falls through to the finder path.
     if (show != null) {
      URL url;
      
      // pick up the go to URL
      if (show.equals("router")) {
        // The cast to CommonUC lets the id resolve to a DcmObject of any type; that object's type
        // name becomes the routing target, so "load_balancer" in any case becomes "loadBalancer"
        // and other names pass through unchanged.
        CommonUC cuc = (CommonUC) dataCenter;
        DcmObject dcmObject = (DcmObject)cuc.findDcmObject(new Integer(request.getParameter("id")));
        String ObjectTypeStr = dcmObject.getObjectType().getName();

        if (ObjectTypeStr.equalsIgnoreCase("load_balancer")){
           ObjectTypeStr = "loadBalancer";
        }
        url = location.getActionURL("routing",ObjectTypeStr,request.getParameter("id"));
      }
      else {
        url = location.getActionURL("view", show, request.getParameter("id"));
      }
      
      if (url != null) {
       StringBuffer urlStr = new StringBuffer();
       urlStr.append(url.toString());
       // The zoom value is appended as given, so a URL "...?id=4" with zoom=2 becomes
       // "...?id=4&zoom=2"; a missing zoom parameter appends the text "null", as StringBuffer does
       // for a null String.
       urlStr.append("&zoom=");
       urlStr.append(request.getParameter("zoom"));
       response.sendRedirect(urlStr.toString());
       return;
      }
     }

     // get a list of objects by the finders
     ArrayList list = null;
     try {
      // The list starts empty, so a request that names neither a finder nor a deviceModel still
      // serializes an empty ArrayList.
      list = new ArrayList();
      
      // call the finder method
      String str = request.getParameter("param");
      String fname = request.getParameter("finder");

      // Named finders get "param" parsed as an Integer, except findServerByNicId, which parses the
      // raw string itself; "findSwitchFabricByServer" maps to findSwitchFabricBySystemId. A
      // non-numeric param throws NumberFormatException, which the outer catch logs, and nothing is
      // written.
      if (fname != null) {
       if (fname.equals("findNicsByVlanId")) {
    	    list = (ArrayList) findNicsByVlanId(new Integer(str), dataCenter);
       } else if (fname.equals("findServerByNicId")) {
         list = (ArrayList) findServerByNicId(str, dataCenter);  
       } else if (fname.equals("findVlansBySwitchId")) {
         list = (ArrayList) findVlansBySwitchId(new Integer(str), dataCenter);
       } else if (fname.equals("findServersByVlanId")) {
         list = (ArrayList) findServersByVlanId(new Integer(str), dataCenter);
       } else if (fname.equals("findVlanBySubnetId")) {
          list = (ArrayList) findVlanBySubnetId(new Integer(str), dataCenter);
       } else if (fname.equals("findSwitchFabricIdByRouterId")) {
          list = (ArrayList) findSwitchFabricIdByRouterId(new Integer(str), dataCenter);
       } else if (fname.equals("findVlanIdByVlanNumber")) {
          list = (ArrayList) findVlanIdByVlanNumber(new Integer(str));
       } else if (fname.equals("findSwitchFabricByServer")) {
          list = (ArrayList) findSwitchFabricBySystemId(new Integer(str),dataCenter);
       } else if (fname.equals("findLoadBalancersByFabric")) {
          list = (ArrayList) findLoadBalancersByFabric(new Integer(str),dataCenter);  
       } else if (str != null) {
        list = (ArrayList) FinderHelper.findObjects(location.getContext().getDataCenter(), request.getParameter("finder"), new Object[] { new Integer(str)} );
       } else {
        list = (ArrayList) FinderHelper.findObjects(location.getContext().getDataCenter(), request.getParameter("finder"), null);
       }
      }

      // call the method on the server
      String dcm = request.getParameter ("deviceModel");
      // This runs after the finder dispatch, so when both "finder" and "deviceModel" are given the
      // interaction result replaces the finder list.
      if (dcm != null) {
       list = (ArrayList) DcmInteractionHandler.callDcmInteraction(dcm, request.getParameter ("operation"), request.getParameter ("parameters"), request);
      }

      // return a ArrayList
      if (list.size() == 0) {
       response.setContentType("application/x-java-serialized-object");
      }
      // The client reads exactly one serialized object, the ArrayList; writeObject needs every
      // element to be Serializable, and flush pushes the buffered bytes to the servlet stream.
      ObjectOutputStream oos = new ObjectOutputStream(response.getOutputStream());
      oos.writeObject(list);
      oos.flush();
     } catch (Exception ex) {
      System.out.println("EXCEPTION");
      logException(ex);
      ex.printStackTrace();
     }
   }
   
   /**
    * Wraps the exception in a UIException with the unexpected-UI-error code and the original
    * message, then logs its log string at error level; it never rethrows, so callers carry on and
    * return what they have.
    */
   protected static void logException(Exception ex) {
        log.error (new UIException(ErrorCode.uiUnexpectedUIError, ex.getMessage(), ex).getLogString());
   }
   
   /**
    * Selects the NIC ids on the VLAN and resolves each through dataCenter.findNic in result-set
    * order; an exception inside the loop stops it and keeps the NICs found so far.
    */
   public Collection findNicsByVlanId(Integer vlan_id, UserInterfaceUC dataCenter ) {
	    
	    int nic_id = -1;
	    int vlanId = vlan_id.intValue();
	    ArrayList nicsBySystemId = new ArrayList();  
	    Connection connection = null;
	    boolean autocommit = true;  
	    try  
	      {  
	    	
	      // Opened in autocommit mode; the method only reads, so no commit or rollback is issued.
	      connection = ConnectionManager.getConnection(autocommit);  
	      // Get the NICs on the given VLAN.  
	      Statement statement = null;  
	      Statement statementCount = null;  
	      ResultSet rs = null;  
	      try {  
	        statement = connection.createStatement();  
	        // The int id is concatenated directly, e.g. VLAN 12 gives "SELECT NIC_ID FROM NIC
	        // WHERE VLAN_ID=12".
	        String SQL = "SELECT NIC_ID FROM NIC WHERE VLAN_ID=" + vlanId;  
	        rs = statement.executeQuery(SQL);
	        System.out.println(Integer.toString(vlanId));
	        while (rs.next()) {  
	        	nic_id = rs.getInt(1);
	        	System.out.println(Integer.toString(nic_id));
        		nicsBySystemId.add(dataCenter.findNic(nic_id));

	        }
	      } 
	      catch (Exception ex) {  
	        logException(ex);  
	      } finally {  
	        if (rs != null) {  
	          try {  
	            rs.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	        if (statement != null) {  
	          try {  
	            statement.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	        if (statementCount != null) {  
	          try {  
	            statementCount.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	      }  
	    } 
	    catch (Exception ex) {  
	      logException(ex);  
	    } finally {  
	      // Runs on every path, including when getConnection or the query threw.
	      ConnectionManager.closeConnection(connection);  
	    }  
	    
	    return nicsBySystemId;
	  
	 }
   

   /**
    * Returns a list holding the server's name, not the server object: the NIC id string is parsed,
    * the NIC's system id is read, and that server is looked up. Any failure, such as a non-numeric
    * id or a missing NIC, leaves the list empty.
    */
   public Collection findServerByNicId(String nicId, UserInterfaceUC dataCenter) {
       ArrayList servers = new ArrayList();

       try
       {
          servers.add(((DcmObject)dataCenter.findServer( dataCenter.findNic( new Integer(nicId).intValue() ).getSystemId() )).getName());
        }
        catch (Exception e) {logException(e); }
       return servers;
    }

		   
   /**
    * Follows each VlanLink whose source is the given NIC to its target VLAN; unlike the JDBC
    * finders, exceptions from the lookups propagate to the caller.
    */
   public Collection findVlanLinksBySourceId(Integer nic_id, UserInterfaceUC dataCenter) {
       ArrayList vlans = new ArrayList();

       Collection vlanLinks = dataCenter.findVlanLinksBySourceId(nic_id);

       for (java.util.Iterator i=vlanLinks.iterator(); i.hasNext();) {
          VlanLink vl = (VlanLink)i.next();
          vlans.add(dataCenter.findVlan(vl.getTargetVlanId()));
       }

       return vlans;
    }
   
   public Collection findVlansBySwitchId(Integer sw_id, UserInterfaceUC dataCenter ) {
	  
	   int switch_id = sw_id.intValue();
	   // DISTINCT and ORDER BY give each VLAN once in ascending id order, e.g. NICs with VLAN ids
	   // 7, 3, 7 yield VLAN 3 then VLAN 7.
	   String SQL_VLANS_BY_SWITCH_ID = "SELECT DISTINCT n.vlan_id FROM nic n WHERE n.switch_id = " 
	                                      + switch_id + " ORDER BY n.vlan_id";  
	    
	    ArrayList vlansBySwitchId = new ArrayList();  
	    Connection connection = null;  
	    
	    boolean autocommit = true;  
	    try  
	      {  
	    	
	      connection = ConnectionManager.getConnection(autocommit);  
	      // Get the VLANs used by the NICs on the given switch.  
	      Statement statement = null;  
	      ResultSet rs = null;  
	      try {  
	        statement = connection.createStatement();  
	        rs = statement.executeQuery(SQL_VLANS_BY_SWITCH_ID);  
	        while (rs.next()) {  
	        	vlansBySwitchId.add(dataCenter.findVlan(rs.getInt(1)));  
	        }  
	      } catch (SQLException ex) {  
	        logException(ex);  
	      } finally {  
	        if (rs != null) {  
	          try {  
	            rs.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	        if (statement != null) {  
	          try {  
	            statement.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }
	        }  
	      }  
	    } catch (SQLException ex) {  
	      logException(ex);  
	    } finally {  
	      ConnectionManager.closeConnection(connection);  
	    }  
	    return vlansBySwitchId;  
	   
   }   
      
   /**
    * Resolves every VLAN row whose SUBNET_ID matches into a VLAN object, in result-set order.
    */
   public Collection findVlanBySubnetId(Integer subnet_id, UserInterfaceUC dataCenter) {
       
	   int vlan_id = -1;
	   int subnetId = subnet_id.intValue();
	   ArrayList vlanBySubnetId = new ArrayList();  
	    Connection connection = null;
	    boolean autocommit = true;  
	    try  
	      {  
	    	
	      connection = ConnectionManager.getConnection(autocommit);  
	      // Get the VLANs of the given subnet.  
	      Statement statement = null;  
	      Statement statementCount = null;  
	      ResultSet rs = null;  
	      try {  
	        statement = connection.createStatement();  
	        String SQL = "SELECT VLAN_ID FROM VLAN WHERE SUBNET_ID=" + subnetId;  
	        rs = statement.executeQuery(SQL);  
	        while (rs.next()) {  
	        	vlan_id = rs.getInt(1);
                vlanBySubnetId.add(dataCenter.findVlan(vlan_id));
	        }
	      } 
	      catch (Exception ex) {  
	        logException(ex);  
	      } finally {  
	        if (rs != null) {  
	          try {  
	            rs.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	        if (statement != null) {  
	          try {  
	            statement.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	        if (statementCount != null) {  
	          try {  
	            statementCount.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	      }  
	    } 
	    catch (Exception ex) {  
	      logException(ex);  
	    } finally {  
	      ConnectionManager.closeConnection(connection);  
	    }  
	    
	    return vlanBySubnetId;
	  }   

   /**
    * Wraps the int result: a one-element list with the fabric id, or an empty list when the lookup
    * returns -1.
    */
   public Collection findSwitchFabricIdByRouterId(Integer routerId, UserInterfaceUC dataCenter) {
       ArrayList switchfabricIdByRouterId = new ArrayList();
       int sf_id = getSwitchFabricIdBySystemId(routerId.intValue(),dataCenter);
       if (sf_id != -1) {
         switchfabricIdByRouterId.add(new Integer(sf_id));
       } 
       return switchfabricIdByRouterId;
   }

   /**
    * Joins the system's network interfaces to VLANs on the same subnet. The loop keeps only the
    * last row's VLAN_ID in subnet_id, so rows 4 then 9 pick the fabric of VLAN 9; with no ORDER
    * BY, row order is up to the database. With no rows, findVlan is called with -1, and any
    * exception leaves sf_id at -1.
    */
   public int getSwitchFabricIdBySystemId(int system_id, UserInterfaceUC dataCenter) {
       
	    int subnet_id = -1;
    	int sf_id = -1;
	    Connection connection = null;
	    
	    try  
	      {  
	    	
	      connection = ConnectionManager.getConnection(true);  
	      // The switch fabric is taken from the last VLAN found on the system's subnets.  
	      Statement statement = null;  
	      Statement statementCount = null;  
	      ResultSet rs = null;  
	      try {  
	        statement = connection.createStatement();  
	        String SQL = "SELECT VLAN_ID FROM NETWORK_INTERFACE ni, VLAN v WHERE ni.SYSTEM_ID=" + 
	                      system_id + " AND v.SUBNET_ID = ni.SUBNET_ID";  
	        rs = statement.executeQuery(SQL);  
	        while (rs.next()) {  
	        	subnet_id = rs.getInt(1);
	        }
	        sf_id = dataCenter.findVlan(subnet_id).getSwitchFabricId();
	      } 
	      catch (Exception ex) {  
	        logException(ex);  
	      } finally {  
	        if (rs != null) {  
	          try {  
	            rs.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	        if (statement != null) {  
	          try {  
	            statement.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	        if (statementCount != null) {  
	          try {  
	            statementCount.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	      }  
	    } 
	    catch (Exception ex) {  
	      logException(ex);  
	    } finally {  
	      ConnectionManager.closeConnection(connection);  
	    }  
	    
	    return sf_id;
	  }

	   /**
	    * Three-way join: VLANs in the fabric, interfaces on those VLANs' subnets, and load
	    * balancers whose id equals the interface's system id. Without DISTINCT, a load balancer
	    * with two matching interfaces is added twice.
	    */
	   public Collection findLoadBalancersByFabric(Integer sf_id, UserInterfaceUC dataCenter ) {
	    
	    int loadBalancer_id = -1;
	    int switchFabricId = sf_id.intValue();
	    ArrayList loadBalancerBySwitch = new ArrayList();  
	    Connection connection = null;
	    boolean autocommit = true;  
	    try  
	      {  
	    	
	      connection = ConnectionManager.getConnection(autocommit);  
	      // Get the load balancers on the subnets of the given switch fabric.  
	      Statement statement = null;  
	      Statement statementCount = null;  
	      ResultSet rs = null;  
	      try {  
	        statement = connection.createStatement();  
	        String SQL = "SELECT LBALANCER_ID FROM LOAD_BALANCER lb, NETWORK_INTERFACE ni, VLAN v WHERE v.SWITCH_FABRIC_ID=" + 
	                      switchFabricId + " AND v.SUBNET_ID = ni.SUBNET_ID" +
	                      " AND lb.LBALANCER_ID = ni.SYSTEM_ID";  
	        rs = statement.executeQuery(SQL);  
	        while (rs.next()) {  
        	loadBalancerBySwitch.add(dataCenter.findLoadBalancer(rs.getInt(1)));
	        }
	      } 
	      catch (Exception ex) {  
	        logException(ex);  
	      } finally {  
	        if (rs != null) {  
	          try {  
	            rs.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	        if (statement != null) {  
	          try {  
	            statement.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	        if (statementCount != null) {  
	          try {  
	            statementCount.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	      }  
	    } 
	    catch (Exception ex) {  
	      logException(ex);  
	    } finally {  
	      ConnectionManager.closeConnection(connection);  
	    }  
	    
	    return loadBalancerBySwitch;
	  }
	   /**
	    * Same join as findLoadBalancersByFabric but against ROUTER, resolving each row through
	    * findRouter; duplicates appear the same way.
	    */
	   public Collection findRoutersByFabric(Integer sf_id, UserInterfaceUC dataCenter ) {
		    
		    int router_id = -1;
		    int switchFabricId = sf_id.intValue();
		    ArrayList routerBySwitch = new ArrayList();  
		    Connection connection = null;
		    boolean autocommit = true;  
		    try  
		      {  
		    	
		      connection = ConnectionManager.getConnection(autocommit);  
		      // Get the routers on the subnets of the given switch fabric.  
		      Statement statement = null;  
		      Statement statementCount = null;  
		      ResultSet rs = null;  
		      try {  
		        statement = connection.createStatement();  
		        String SQL = "SELECT ROUTER_ID FROM ROUTER r, NETWORK_INTERFACE ni, VLAN v WHERE v.SWITCH_FABRIC_ID=" + 
		                      switchFabricId + " AND v.SUBNET_ID = ni.SUBNET_ID" +
		                      " AND r.ROUTER_ID = ni.SYSTEM_ID";  
		        rs = statement.executeQuery(SQL);  
		        while (rs.next()) {  
	        	routerBySwitch.add(dataCenter.findRouter(rs.getInt(1)));
		        }
		      } 
		      catch (Exception ex) {  
		        logException(ex);  
		      } finally {  
		        if (rs != null) {  
		          try {  
		            rs.close();  
		          } catch (SQLException ex) {  
		            logException(ex);  
		          }  
		        }  
		        if (statement != null) {  
		          try {  
		            statement.close();  
		          } catch (SQLException ex) {  
		            logException(ex);  
		          }  
		        }  
		        if (statementCount != null) {  
		          try {  
		            statementCount.close();  
		          } catch (SQLException ex) {  
		            logException(ex);  
		          }  
		        }  
		      }  
		    } 
		    catch (Exception ex) {  
		      logException(ex);  
		    } finally {  
		      ConnectionManager.closeConnection(connection);  
		    }  
		    
		    return routerBySwitch;
		  }

   
   /**
    * Returns VLAN ids as Strings, not VLAN objects, and needs no data center; several VLANs may
    * share a number, e.g. number 100 held by VLAN ids 5 and 8 yields ["5", "8"].
    */
   public Collection findVlanIdByVlanNumber(Integer vlanNumber) {
       int vlan_id = -1;
       int vlanNum = vlanNumber.intValue();
       ArrayList vlanBySubnetId = new ArrayList();  
	    Connection connection = null;
	    boolean autocommit = true;  
	    try  
	      {  
	    	
	      connection = ConnectionManager.getConnection(autocommit);  
	      // Get the ids of the VLANs with the given VLAN number.  
	      Statement statement = null;  
	      Statement statementCount = null;  
	      ResultSet rs = null;  
	      try {  
	        statement = connection.createStatement();  
	        String SQL = "SELECT VLAN_ID FROM VLAN WHERE VLAN_NUMBER=" + vlanNum;  
	        rs = statement.executeQuery(SQL);  
	        while (rs.next()) {  
	        	vlan_id = rs.getInt(1);
                vlanBySubnetId.add(new Integer(vlan_id).toString());
	        }
	      } 
	      catch (Exception ex) {  
	        logException(ex);  
	      } finally {  
	        if (rs != null) {  
	          try {  
	            rs.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	        if (statement != null) {  
	          try {  
	            statement.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	        if (statementCount != null) {  
	          try {  
	            statementCount.close();  
	          } catch (SQLException ex) {  
	            logException(ex);  
	          }  
	        }  
	      }  
	    } 
	    catch (Exception ex) {  
	      logException(ex);  
	    } finally {  
	      ConnectionManager.closeConnection(connection);  
	    }  
	    
	    return vlanBySubnetId;
    }

   /**
    * Walks the system's NICs in collection order and stops at the first one with a switch port;
    * that port's system is taken as the switch, whose fabric id is resolved to the fabric. The
    * list holds at most one fabric and is empty when no NIC has a port.
    */
   public Collection findSwitchFabricBySystemId(Integer systemId, UserInterfaceUC dataCenter) {
       ArrayList fabrics = new ArrayList();

       // get all the NICs of the system
       Collection nics = dataCenter.findNicsBySystemId(systemId.intValue());

       for (java.util.Iterator i=nics.iterator(); i.hasNext();) {
          Nic nic1 = (Nic)i.next();

          Nic nic2 = dataCenter.findSwitchPortByNic(((DcmObject)nic1).getId());
          if (nic2 != null) {
             fabrics.add(dataCenter.findSwitchFabric(dataCenter.findSwitch(nic2.getSystemId()).getSwitchFabricId()));
             break;
          }
       }

       return fabrics;
   }

   /**
    * Find the servers on the given VLAN ID
    */
   public Collection findServersByVlanId(Integer vlanId, UserInterfaceUC dataCenter) {
       ArrayList servers = new ArrayList();

       Collection managedSystems = dataCenter.findManagedSystemByVlanId(vlanId);
       for (java.util.Iterator i=managedSystems.iterator(); i.hasNext();) {
          // Each managed system is looked up again by id so the instanceof check sees the concrete
          // model type; anything that is not a Server is dropped.
          DcmObject managedSystem = (DcmObject)dataCenter.findDcmObject(((DcmObject)(ManagedSystem)i.next()).getId());
          if (managedSystem instanceof Server) {
             servers.add(managedSystem);
          }
       }

       return servers;
   }

}
