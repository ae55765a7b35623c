/*
 * Sets a real server group's balancing algorithm from the "Group Index" and "Balancing Algorithm"
 * runtime parameters. doIt runs init, reads both values and calls
 * loadBalancerHelper.setBalancingAlgorithm. undoIt does nothing, so undo leaves the new algorithm
 * in place.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Alteon;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * This driver sets the balancing algorithm for the specified real server group
 */
public class SetBalancingAlgorithm extends BaseAlteonDriver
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

  public static final String GROUP_INDEX_PROPNAME = "Group Index";
  public static final String BALANCING_ALGORITHM_PROPNAME = "Balancing Algorithm";
  
  /**
   * Constructs a <code>SetBalancingAlgorithm</code>.
   */
  public SetBalancingAlgorithm() throws DeploymentException
  {
  }

  /**
   * Does the operation.
   */
  public void doIt(ParameterStack runtimeParameters) throws DeploymentException
  {
    init(runtimeParameters);

    // The group index is read only after init, as the new value of its variable.
    String stringGroupIndex= runtimeParameters.getVariableNewValue (GROUP_INDEX_PROPNAME);
    int groupIndex = stringToInt(stringGroupIndex);
    
    // The name is passed through unchecked. The helper matches it case-insensitively and throws
    // deInvalidLoadBalancingAlgorithm for null or unknown names.
    String balancingAlgorithm = runtimeParameters.getVariableNewValue (BALANCING_ALGORITHM_PROPNAME);
    
    // The group's previous algorithm is never read or kept, so undoIt has nothing to restore.
    loadBalancerHelper.setBalancingAlgorithm(groupIndex, balancingAlgorithm);
  }

  /**
   * Undoes the operation. Does nothing.
   */
  public void undoIt(ParameterStack runtimeParameters) throws DeploymentException
  {
  }
}
