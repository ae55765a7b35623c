/*
 * Copies virtual IP records between the data-center model and the web form, and creates, updates
 * and deletes them through the data-center interface reached from the request location's context.
 * objectToForm and formToObject copy the same fields in opposite directions. A missing cluster
 * becomes the form's NULL_ID sentinel on the way in and becomes null again on the way out.
 * createObject stores a placeholder virtual IP attached to the first load balancer found and
 * returns its new id. deleteObject logs failures before rethrowing them, and getType and
 * getDefaultName supply the object type name and placeholder name for the base action.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class supports the creation, update and deletion of a virtual IP.
 * </p>
 */
public class VirtualIpAction extends BaseAction {

  public static final String IBM_COPYRIGHT =
	"Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
		+ "(C) Copyright IBM Corp.  2003\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -"
		+ "Use, duplication or \n" + "disclosure restricted by GSA ADP"
		+ " Schedule Contract with IBM Corp.";
  
  /**
   * The logger instance.
   */
  private static Logger log =
	  Logger.getLogger(VirtualIpAction.class.getName());  

  /**
   * {@inheritDoc}
   */
  protected void objectToForm(Object object, BaseForm baseForm) {
    
    // Both casts assume the base action passes a VirtualIp and a VirtualIpForm; any other type
    // fails here with a ClassCastException.
    VirtualIp vip = (VirtualIp) object;
    VirtualIpForm virtualIpForm = (VirtualIpForm) baseForm;
    
    // Set the resource first.
    virtualIpForm.setId(vip.getId());
    virtualIpForm.setName(vip.getName());
    virtualIpForm.setLoadBalancerId(vip.getLoadBalancerId());

    // Cluster ID: set to -1 (virtualIpForm.NULL_ID) if null exists.
    virtualIpForm.setClusterId(
        (vip.getClusterId() != null)? vip.getClusterId().intValue() : 
            VirtualIpForm.NULL_ID);
    
    // The port and address fields are copied unchanged, with no range or order check between the
    // first and last inbound ports.
    virtualIpForm.setInTcpPortFirst(vip.getInTcpPortFirst());
    virtualIpForm.setInTcpPortLast(vip.getInTcpPortLast());
    virtualIpForm.setDefaultOutputTcpPort(vip.getDefaultOutputTcpPort());
    virtualIpForm.setVirtualIpAddress(vip.getVirtualIpAddress());
    virtualIpForm.setBalancingAlgorithm(vip.getBalancingAlgorithm());
    
  }

  /**
   * {@inheritDoc}
   */
  protected void formToObject(BaseForm baseForm, Object object) {
    
    // Mirrors objectToForm field for field, so a value shown in the form survives an edit
    // unchanged unless the user alters it.
    VirtualIp vip = (VirtualIp) object;
    VirtualIpForm virtualIpForm = (VirtualIpForm) baseForm;
    
    // Set resource first..
    vip.setId(virtualIpForm.getId());
    vip.setName(virtualIpForm.getName());
    // The cluster id below is the only field that is converted rather than copied.
    vip.setLoadBalancerId(virtualIpForm.getLoadBalancerId());
    
    // Test for VirtualIpForm.NULL_ID, if so, set Cluster ID to null
    if( virtualIpForm.getClusterId() == VirtualIpForm.NULL_ID )
      vip.setClusterId(null);
    else
      vip.setClusterId(new Integer(virtualIpForm.getClusterId()));
    
    vip.setInTcpPortFirst(virtualIpForm.getInTcpPortFirst());
    vip.setInTcpPortLast(virtualIpForm.getInTcpPortLast());
    vip.setDefaultOutputTcpPort(virtualIpForm.getDefaultOutputTcpPort());
    vip.setVirtualIpAddress(virtualIpForm.getVirtualIpAddress());
    vip.setBalancingAlgorithm(virtualIpForm.getBalancingAlgorithm());
  
  }

  /**
   * {@inheritDoc}
   */
  protected Object createObject(Location location) throws DataCenterException {

    // Hook for creating a new Vip.
    UserInterfaceUC ui = 
        location.getContext().getDataCenter();
    
    // TODO: How do we know what load balancer ID is in place?
    int goofyLoadBalancerId = -1;
    
    // Only the first load balancer returned is used; if the list is empty, goofyLoadBalancerId
    // keeps its initial -1.
    Iterator i = ui.findAllLoadBalancers().iterator();
    
    // this will set to the first list element        
    if (i.hasNext()) {
        goofyLoadBalancerId = 
            ((LoadBalancer) i.next()).getId();
    }    
    
    // Create item.
    Integer vipId = new Integer(ui.createVirtualIp(new VirtualIp(-1, "[new Virtual IP]",
        goofyLoadBalancerId, null , "[new VIP]", 0, 0, 0, null)));
    
    // Returns the id produced by createVirtualIp, boxed as an Integer, rather than the VirtualIp
    // object itself.
    return vipId;
  }

  /**
   * {@inheritDoc}
   */
  protected void updateObject(Location location, Object object) 
      throws DataCenterException {
    
    VirtualIp vip = (VirtualIp) object;
    
    UserInterfaceUC ui = 
        location.getContext().getDataCenter();

    // The object reaching this point has already been filled by formToObject, so it is written
    // back as it is.
    ui.updateVirtualIp(vip);
  
  }

  /**
   * {@inheritDoc}
   */
  protected void deleteObject(Location location, int id) 
      throws DataCenterException {
    
    try{
        // Hook for deleting a VIP.
        UserInterfaceUC ui =
            location.getContext().getDataCenter();
        ui.deleteVirtualIp(id);
    }catch (Exception e){
        // The exception is wrapped only to produce a log entry; the wrapper itself is not thrown.
        UIException uie = new UIException(
                ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
        log.error(uie.getLogString());
        // DataCenterException and runtime exceptions are rethrown unchanged after logging, so
        // callers see the original exception type.
        if (e instanceof DataCenterException) throw (DataCenterException) e;
        if (e instanceof RuntimeException) throw (RuntimeException) e;
    }
  
  }

  /**
   * {@inheritDoc}
   */
  protected String getType() {
    return DcmObjectType.VIRTUAL_IP.getName();
  }

  /** 
   * {@inheritDoc}
   */
  protected String getDefaultName() {
    return "[new VIRTUAL_IP]";
  }
}
