/*
 * Publishes the id of the current deployment request as a runtime variable of the parameter stack.
 * Undo is empty, because doIt changes nothing but that variable.
 */
package com.quasavio.kanaha.de.javaplugin;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * <code>GetCurrentDeploymentRequestId</code> is for getting the deployment
 * request ID of the current workflow execution.
 * 
 */

public class GetCurrentDeploymentRequestId extends CommandDriver {

  /**
   * Constructor of the <code>GetCurrentDeploymentRequestId</code> class.
   * 
   * @throws DeploymentException
   */
  public GetCurrentDeploymentRequestId() throws DeploymentException {
    super();
  }

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Software"
                                                  + "\n5724-F75" + "\n(C) Copyright Acme Software  2003"
                                                  + "\nAll Rights Reserved"
                                                  + "\nUS Government Users Restricted Rights -"
                                                  + "Use, duplication or "
                                                  + "\ndisclosure restricted by GSA ADP Schedule "
                                                  + "Contract with Acme Software.";

  /**
   * Name of the runtime variable that receives the id.
   */
  public static final String DEPLOYMENT_REQUEST_ID = "Current Deployment Request Id";
  
  /**
   * @see CommandDriver#doIt(ParameterStack)
   */
  public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
   // String concatenation turns the id into text; for example, id 57 is stored as "57".
   runtimeParameters.setVariableNewValue(DEPLOYMENT_REQUEST_ID, "" + runtimeParameters.getCurrentDeploymentRequestId());

  }

  /**
   * @see CommandDriver#undoIt(ParameterStack)
   */
  public void undoIt(ParameterStack runtimeParameters)
      throws DeploymentException {
  }

}
