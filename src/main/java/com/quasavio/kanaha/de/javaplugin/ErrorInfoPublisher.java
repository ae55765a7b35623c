/*
 * Copies the first execution failure of the current workflow into three runtime variables of the
 * calling transition: error code, error message and the failing transition execution's id. doIt
 * scans the workflow's transition executions for the first one whose execution mode is "X" or "E",
 * and returns without changes when none is found. It then makes sure the transition holds a
 * runtime variable for every variable descriptor of the command fetched by id "2", creating and
 * saving that command for this driver type if it is absent. Finally it writes and saves the three
 * values, wrapping any persistence exception as DeploymentException; undo is refused.
 */
package com.quasavio.kanaha.de.javaplugin;

import com.objectview.jdb.ConcurrencyException;
import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.command.DriverType;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.de.command.VariableDescriptor;
import com.quasavio.kanaha.de.workflow.RuntimeContextVariable;
import com.quasavio.kanaha.de.workflow.TransitionExecution;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * <code>ErrorInfoPublisher</code> is for populate error related information to
 * the variables. The following 3 variables are filled in:
 * 
 * Error Code, Error Message, Error Location Id
 * 
 */

public class ErrorInfoPublisher extends CommandDriver {

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Software"
                                                  + "\n5724-F75" + "\n(C) Copyright Acme Software  2003"
                                                  + "\nAll Rights Reserved"
                                                  + "\nUS Government Users Restricted Rights -"
                                                  + "Use, duplication or "
                                                  + "\ndisclosure restricted by GSA ADP Schedule "
                                                  + "Contract with Acme Software.";

  public static final String ERROR_CODE = "Error Code";

  public static final String ERROR_MESSAGE = "Error Message";

  /**
   * The variable with this name receives the id of the failing transition execution, not the id of
   * the running one.
   */
  public static final String TRANSITION_EXECUTION_ID = "Error Location Id";

  /**
   * For doIt, we only care about the execution error. Do not care about other
   * warning or information messages
   * 
   * @see CommandDriver#doIt(ParameterStack)
   */
  public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
    try {
      // te is the running transition, and every variable is read and written on it; te_error is
      // only read from.
      TransitionExecution te = runtimeParameters.getTransitionExecution();
      TransitionExecution te_error = null;
      Collection transitionExecutions = te.getWorkflowExecution().getTransitionExecutions();
      Iterator iterTransitionExecutions = transitionExecutions.iterator();
      // When several executions failed, the collection's iteration order decides which one is
      // reported, because the loop stops at the first match.
      while (iterTransitionExecutions.hasNext()) {
        TransitionExecution candidate = (TransitionExecution) iterTransitionExecutions.next();
        if (candidate.getExecutionMode().equals("X")
            || candidate.getExecutionMode().equals("E")) {
          te_error = candidate;
          break;
        }
      }

      // there is no execution error, simply quit
      if (te_error == null)
        return;

      // The driver type is used only when the command has to be created.
      DriverType driver = DriverType
          .retrieve("quasavio.ErrorInfoPublisher");
      // The command with id "2" supplies the variable descriptors; if it does not exist yet, it is
      // created for this driver type and saved with saveAll before its descriptors are read.
      SimpleCommand sCmd = (SimpleCommand) SimpleCommand.retrieve("2");
      if (sCmd == null) {
        sCmd = SimpleCommand.createForDriver(driver);
        ((JDBPersistentObject) sCmd).saveAll();
      }

      RuntimeContextVariable rcv;

      // make sure all required variables are available
      Iterator iter = ((Command) sCmd).getCommandVariableDescriptors().iterator();
      while (iter.hasNext()) {
        CommandVariableDescriptor commandVar = (CommandVariableDescriptor) iter.next();
        // Variables already present on the transition are left untouched. Only missing ones are
        // added, with old and new value both set to the descriptor's default, and each is linked
        // to te and saved.
        RuntimeContextVariable runtimeVar = te
            .getRuntimeContextVariable(((VariableDescriptor) commandVar)
                .getName());
        if (runtimeVar == null) {
          // need to add variable
          RuntimeContextVariable newContextVariable = new RuntimeContextVariable();
          newContextVariable.setName(((VariableDescriptor) commandVar).getName());
          newContextVariable.setDescription(((VariableDescriptor) commandVar).getDescription());
          newContextVariable.setOldValue(commandVar.getDefaultValue());
          newContextVariable.setNewValue(commandVar.getDefaultValue());
          newContextVariable.setTransitionExecution(te);
          te.addToRuntimeContextVariables(newContextVariable);
          ((JDBPersistentObject) newContextVariable).save();
        }
      }

      // set value for the 3 variables
      rcv = te.getRuntimeContextVariable(ERROR_CODE);
      // Each of the three writes is skipped when the variable is absent, for example when the
      // command's descriptors do not include that name.
      if (rcv != null) {
        rcv.setNewValue(te_error.getErrorCode());
        ((JDBPersistentObject) rcv).save();
      }

      rcv = te.getRuntimeContextVariable(ERROR_MESSAGE);
      if (rcv != null) {
        rcv.setNewValue(te_error.getErrorMessage());
        ((JDBPersistentObject) rcv).save();
      }

      rcv = te.getRuntimeContextVariable(TRANSITION_EXECUTION_ID);
      if (rcv != null) {
        rcv.setNewValue(te_error.getTransitionExecutionId().toString());
        ((JDBPersistentObject) rcv).save();
      }

    } catch (RollbackException e) {
      // All five persistence failures map to the same error code and keep the original exception
      // as the cause.
      throw new DeploymentException(ErrorCode.unexpectedDeploymentEngineError, e);
    } catch (ObjectAccessException e) {
      throw new DeploymentException(ErrorCode.unexpectedDeploymentEngineError, e);
    } catch (ObjectPoolException e) {
      throw new DeploymentException(ErrorCode.unexpectedDeploymentEngineError, e);
    } catch (SQLException e) {
      throw new DeploymentException(ErrorCode.unexpectedDeploymentEngineError, e);
    } catch (ConcurrencyException e) {
      throw new DeploymentException(ErrorCode.unexpectedDeploymentEngineError, e);
    }

  }

  /**
   * @see CommandDriver#undoIt(ParameterStack)
   */
  public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
    // Undo always throws UnsupportedOperationException, which is unchecked, rather than a
    // DeploymentException.
    throw new UnsupportedOperationException(getClass().getName() +
                                            " is not undoable.");
  }

}
