/*
 * Holds the request fields for IPSystemAction: the object and NIC ids, interface name, address,
 * gateway and managed flag used to add or remove an IP address, plus the routing table id,
 * interface id and remove-existing flag used to apply a routing table. Struts fills it through the
 * setters by property name, and the action reads it back through the getters.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * IPSystem Action Form
 * 
 */
public class IPSystemForm extends BaseForm {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -" + "Use, duplication or \ndisclosure restricted by GSA ADP " + "Schedule Contract with IBM Corp.";

	/**
	 * Sentinel meaning no id; IPSystemAction compares request ids against it before saving them to
	 * the session or looking up the object.
	 */
	public final static int NULL_ID=-1;
	
	private int dcmObjectId = 0;
	private int nicId = 0;
	private int destinationSubnetworkId = 0;
	    
	private String networkInterfaceName = null;
	private String ipAddress = null;
	private String defaultGateway = null;
	private boolean isManaged = false;
	
	private String action = null;
	private int routingTableId = 0;
	/**
	 * Unlike the other ids, which start at 0, this one starts at NULL_ID, so a request that omits
	 * it hands -1 to applyRoutingTable.
	 */
	private int networkInterfaceId = NULL_ID;
	private boolean removeExistingRoutes = false;
    
	public void setDcmObjectId(int id) {
	    dcmObjectId = id;
	}
	    
	public int getDcmObjectId() {
	    return this.dcmObjectId;
	}
	
	public void setNicId(int id) {
	    nicId = id;
	}
	    
	public int getNicId() {
	    return this.nicId;
	}
	
	public void setDestinationSubnetworkId(int id) {
	    destinationSubnetworkId = id;
	}

	public int getDestinationSubnetworkId() {
	    return this.destinationSubnetworkId;
	}
	
	public void setNetworkInterfaceName(String name) {
	    networkInterfaceName =  name;
	}
	    
	public String getNetworkInterfaceName() {
	    return this.networkInterfaceName;
	}
	    
	public void setIpAddress(String ipAddress) {
	    this.ipAddress = ipAddress;
	}
	    
	public String getIpAddress() {
	    return this.ipAddress;
	}
	    
	public void setDefaultGateway(String defaultGateway) {
	    this.defaultGateway = defaultGateway;
	}
	    
	public String getDefaultGateway() {
	    return this.defaultGateway;
	}
	    
	public void setAction(String action) {
	    this.action = action;
	}
	   
	public String getAction() {
	    return this.action;
	}
	    
	/**
	 * The "is" prefix in the accessor names makes the bean property name isManaged, so the
	 * submitted parameter must use that name.
	 */
	public void setIsManaged(boolean isManaged) {
	    this.isManaged = isManaged;
	}
	   
	public boolean getIsManaged() {
	    return this.isManaged;
	}
	    
	public void setRemoveExistingRoutes(boolean removeExistingRoutes) {
	    this.removeExistingRoutes = removeExistingRoutes;
	}
	   
	public boolean getRemoveExistingRoutes() {
	    return this.removeExistingRoutes;
	}
	
	public void setRoutingTableId(int id) {
	    routingTableId =  id;
	}
	    
	public int getRoutingTableId() {
	    return this.routingTableId;
	}

	public void setNetworkInterfaceId(int id) {
	    networkInterfaceId =  id;
	}
	    
	public int getNetworkInterfaceId() {
	    return this.networkInterfaceId;
	}
}
