/*
 * Has the load balancer save its configuration: doIt runs init and then calls
 * loadBalancerHelper.saveConfiguration. undoIt does nothing, so an undone step leaves the saved
 * configuration in place.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Alteon;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * This driver causes the load balancer to save any configuration changes.
 * 
 */
public class SaveConfiguration extends BaseAlteonDriver
{
  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Example Corp.\n" +
    "5724-F75\n" +
    "(C) Copyright Example Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  public static final String DEVICE_ID_PROPNAME = "Device ID" ;
  public static final String ACCESS_CONTEXT_PROPNAME = "Access Context" ;
    
  /**
   * Constructs a <code>SaveConfiguration</code>.
   */
  public SaveConfiguration() throws DeploymentException
  {
  }

  /**
   * Does the operation.
   */
  public void doIt(ParameterStack runtimeParameters) throws DeploymentException
  {
    // init must run before loadBalancerHelper is used, as in the other drivers.
    init(runtimeParameters);

    loadBalancerHelper.saveConfiguration();
  }

  /**
   * Undoes the operation. Does nothing.
   */
  public void undoIt(ParameterStack runtimeParameters) throws DeploymentException
  {
  }
}
