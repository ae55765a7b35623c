/*
 * Removes a real server from a real server group, identified by the "Server Index" and "Group
 * Index" runtime parameters, and adds it back on undo. Both doIt and undoIt call init first, which
 * runs the base init and then parses the two indexes into fields. Only after that do they use the
 * inherited loadBalancerHelper.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Alteon;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * This driver removes the specified Real Server from the specified Real Server Group
 * 
 */
public class RemoveServerFromGroup extends BaseAlteonDriver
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
  public static final String SERVER_INDEX_PROPNAME = "Server Index";
  
  /**
   * Constructs a <code>RemoveServerFromGroup</code>.
   */
  public RemoveServerFromGroup() throws DeploymentException
  {
  }

  /**
   * The defaults of 0 are replaced on every init, so these fields hold only what the latest init
   * parsed.
   */
  private int groupIndex = 0;
  private int serverIndex = 0;
  
  protected void init (ParameterStack runtimeParameters) 
    throws DeploymentException
  {
    // The base init runs before this class reads its own parameters.
    super.init(runtimeParameters);
    String stringGroupIndex= runtimeParameters.getVariableNewValue (GROUP_INDEX_PROPNAME);
    // stringToInt is inherited and converts the parameter's new value.
    groupIndex = stringToInt(stringGroupIndex);
    
    String stringServerIndex= runtimeParameters.getVariableNewValue (SERVER_INDEX_PROPNAME);
    serverIndex = stringToInt(stringServerIndex);
    
  }

  /**
   * Does the operation.
   */
  public void doIt(ParameterStack runtimeParameters) throws DeploymentException
  {
    init(runtimeParameters);

    // The argument order is server then group, matching LoadBalancerHelper.removeServerFromGroup.
    loadBalancerHelper.removeServerFromGroup(serverIndex, groupIndex);
  }

  /**
   * Undoes the operation.
   */
  public void undoIt(ParameterStack runtimeParameters) throws DeploymentException
  {
    init(runtimeParameters);

    // Undo calls the inverse helper method with the same indexes. It re-runs init, so it does not
    // depend on an earlier doIt on this instance.
    loadBalancerHelper.addServerToGroup(serverIndex, groupIndex);
  }
}
