/*
 * Holds the editable fields of one virtual IP for the web layer, and VirtualIpAction copies model
 * values into it and back out. Every numeric field is a primitive int, so a cluster that is absent
 * cannot be stored as null. It is stored as NULL_ID instead. A new form therefore starts with no
 * cluster, ports of zero, and null strings for the name, address and balancing algorithm.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * <p>
 * The virtual IP form.
 * </p>
 */
public class VirtualIpForm extends BaseForm {

  public static final String IBM_COPYRIGHT =
	"Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
		+ "(C) Copyright IBM Corp.  2003\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -"
		+ "Use, duplication or \n" + "disclosure restricted by GSA ADP"
		+ " Schedule Contract with IBM Corp.";
  
  private int vipId = 0;
  
  // properties contained in a virtual ip object.
  private int loadBalancerId = 0;
  /**
   * Defaults to NULL_ID, so a form that was never filled in means no cluster, not cluster 0.
   */
  private int clusterId = NULL_ID;
  private String virtualIpAddress = null;
  private int defaultOutputTcpPort = 0;
  /**
   * The first and last inbound ports are kept as two separate values, and this form does not check
   * whether first is less than or equal to last.
   */
  private int inTcpPortFirst = 0;
  private int inTcpPortLast = 0;
  /**
   * Stays null until it is set; the action copies whatever value it holds straight into the model.
   */
  private String balancingAlgorithm = null;
  
  private String name = null;
  
  /**
   * Sentinel for a missing cluster id. VirtualIpAction turns a null cluster into -1 here and turns
   * -1 back into null, so a real cluster id must never be -1.
   */
  public static final int NULL_ID = -1;
  
  public VirtualIpForm() { 
	  super();
  }
  
  public int getVipId() {
    return vipId;
  }
  
  public void setVipId( int vipId ) {
    this.vipId = vipId;
  }
  
  public int getLoadBalancerId() {
    return loadBalancerId;
  }
  
  public void setLoadBalancerId( int loadBalancerId ) {
    this.loadBalancerId = loadBalancerId;
  }
  
  public int getClusterId() {
    return clusterId;
  }
  
  /**
   * Any value other than NULL_ID, including 0, is saved by formToObject as a real cluster id. For
   * example, 0 becomes Integer 0 and -1 becomes null.
   */
  public void setClusterId( int clusterId ) {
    this.clusterId = clusterId;
  }
  
  public int getDefaultOutputTcpPort() {
    return defaultOutputTcpPort;
  }
  
  public void setDefaultOutputTcpPort( int defaultOutputTcpPort ) {
    this.defaultOutputTcpPort = defaultOutputTcpPort;
  }
  
  public int getInTcpPortFirst() {
    return inTcpPortFirst;
  }
  
  public void setInTcpPortFirst( int inTcpPortFirst ) {
    this.inTcpPortFirst = inTcpPortFirst;
  }
  
  public int getInTcpPortLast() {
    return inTcpPortLast;
  }
  
  public void setInTcpPortLast( int inTcpPortLast ) {
    this.inTcpPortLast = inTcpPortLast;
  }
  
  public String getVirtualIpAddress() {
    return this.virtualIpAddress;
  }
  
  public void setVirtualIpAddress( String virtualIpAddress ) {
    this.virtualIpAddress = virtualIpAddress;
  }
  
  public String getBalancingAlgorithm() {
    return this.balancingAlgorithm;
  }
  
  public void setBalancingAlgorithm( String balancingAlgorithm ) {
    this.balancingAlgorithm = balancingAlgorithm;
  }
  
    /**
     * 
     * @return name of the object
     */
    public String getName() {
        return name;
    }
    /**
     * 
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }



}
