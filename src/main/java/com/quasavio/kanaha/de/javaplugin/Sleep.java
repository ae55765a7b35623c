/*
 * Blocks the calling thread for the number of milliseconds given in the Duration variable; undo
 * does nothing.
 */
package com.quasavio.kanaha.de.javaplugin;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * The <code>Sleep</code> pauses the executing thread for a given amount of
 * time.
 */
public class Sleep extends CommandDriver {

  /**
   * Constructor for <code>Sleep</code>.
   * 
   * @throws DeploymentException
   */
  public Sleep() throws DeploymentException {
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
   * The variable is read as the sleep length in milliseconds; for example, "1500" pauses for 1.5
   * seconds.
   */
  public static final String DURATION_PROPNAME = "Duration";

  /**
   * @see CommandDriver#doIt(ParameterStack)
   */
  public void doIt(ParameterStack runtimeParameters)
      throws DeploymentException {
    int duration = stringToInt(runtimeParameters.getVariableNewValue(DURATION_PROPNAME));

    try {
      // Thread.sleep throws IllegalArgumentException for a negative duration, which passes through
      // unwrapped; a duration of zero returns at once.
      Thread.sleep(duration);
    }
    catch (InterruptedException ex) {
      // An interrupt ends the pause early and is reported as a DeploymentException, with the
      // interrupt as its cause.
      throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
    }
  }

  /**
   * @see CommandDriver#undoIt(ParameterStack)
   */
  public void undoIt(ParameterStack runtimeParameters)
      throws DeploymentException {
  }
}
