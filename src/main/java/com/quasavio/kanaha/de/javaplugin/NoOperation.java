/*
 * A command driver whose doIt and undoIt both do nothing, so a workflow step that uses it has no
 * side effects and leaves the parameter stack unchanged.
 */
package com.quasavio.kanaha.de.javaplugin;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * 
 * <code>NoOperation</code> is a dummy command that simply do nothing.
 */
public class NoOperation extends CommandDriver {

  /**
   * Constructor for <code>NoOperation</code>.
   * 
   * @throws DeploymentException
   */
  public NoOperation() throws DeploymentException {
    super();
  }

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Software"
                                                  + "\n5724-F75" + "\n(C) Copyright Acme Software  2003"
                                                  + "\nAll Rights Reserved"
                                                  + "\nUS Government Users Restricted Rights -"
                                                  + "Use, duplication or "
                                                  + "\ndisclosure restricted by GSA ADP Schedule "
                                                  + "Contract with Acme Software.";

  /* (non-Javadoc)
   * @see CommandDriver#doIt(ParameterStack)
   */
  public void doIt(ParameterStack runtimeParameters)
      throws DeploymentException {
  }

  /* (non-Javadoc)
   * @see CommandDriver#undoIt(ParameterStack)
   */
  public void undoIt(ParameterStack runtimeParameters)
      throws DeploymentException {

  }

}
