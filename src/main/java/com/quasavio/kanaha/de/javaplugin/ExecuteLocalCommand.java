/*
 * Runs a shell command on the local machine and records its outcome in a ParameterStack. doIt and
 * undoIt choose the forward or undo command string, and the private execute reads the start
 * directory, timeout and timeout handling from the stack. The public execute builds the final
 * command line and runs it through ShellCommandHelper. It stores output, error text and exit code
 * in fields, which the private execute then copies back into the stack. treatTimeoutAs must be set
 * before the public execute runs, so a direct call uses whatever value the last call left.
 */
package com.quasavio.kanaha.de.javaplugin;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.TimeOutException;

/**
 * <code>ExecuteLocalCommand</code> is for running a command on the local
 * machine.
 */
public class ExecuteLocalCommand extends CommandDriver 
{
  public ExecuteLocalCommand() throws DeploymentException {
    super();
  }
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Software"
                                                  + "\n5724-F75" + "\n(C) Copyright Acme Software  2003"
                                                  + "\nAll Rights Reserved"
                                                  + "\nUS Government Users Restricted Rights -"
                                                  + "Use, duplication or "
                                                  + "\ndisclosure restricted by GSA ADP Schedule "
                                                  + "Contract with Acme Software.";

  public static final String START_DIRECTORY = "StartDirectory";

  public static final String COMMAND_STRING = "CommandString";

  public static final String UNDO_COMMAND_STRING = "UndoCommandString";

  public static final String RETURN_CODE = "ReturnCode";

  public static final String RETURN_RESULT = "ReturnResult";

  public static final String RETURN_ERROR_STRING = "ReturnErrorString";

  public static final String USE_BASH_ON_WINDOWS = "UseBashOnWindows";

  public static final String TIME_OUT = "Timeout";

  public static final String TREAT_TIMEOUT_AS = "Treat Timeout As";
  
  /**
   * Set anew on each doIt or undoIt call and passed to the helper.
   */
  private String treatTimeoutAs = null;

  protected int exitCode = 0;

  protected String returnString = null;

  protected String errorString = null;

  
  /**
   * bDo selects COMMAND_STRING when true and UNDO_COMMAND_STRING when false.
   */
  private void execute(ParameterStack runtimeParameters,boolean bDo)
      throws DeploymentException {
    String startDirectory = runtimeParameters
        .getVariableNewValue(START_DIRECTORY);
    String command = null;
    if (bDo)
      command = runtimeParameters.getVariableNewValue(COMMAND_STRING);
    else
      command = runtimeParameters.getVariableNewValue(UNDO_COMMAND_STRING);
    String timeout = runtimeParameters.getVariableNewValue(TIME_OUT);
    
    // A timeout of "abc" or a missing value makes Integer.valueOf throw NumberFormatException, so
    // 30000 is used instead.
    int iTimeout = 0;
    try {
      iTimeout = Integer.valueOf(timeout);
    } catch (NumberFormatException e) {
      /*we use default 30 seconds here if the number format is invalid.*/
      iTimeout = 30000;
    }
    
    // Any value that isValidString rejects becomes "error".
    treatTimeoutAs = runtimeParameters.getVariableNewValue(TREAT_TIMEOUT_AS);
    if(!isValidString(treatTimeoutAs)){
    	/*default is error.*/
    	treatTimeoutAs = "error";
    }
    	
    try {
      this.execute(runtimeParameters, startDirectory, command,iTimeout);
    } finally {
      // Results are written back in finally, so they reach the stack even when execution throws.
      // An empty command returns before the fields change, so the values from the previous run, or
      // null, null and "0", are stored.
      runtimeParameters.setVariableNewValue(RETURN_RESULT, returnString);
      runtimeParameters.setVariableNewValue(RETURN_ERROR_STRING, errorString);
      runtimeParameters.setVariableNewValue(RETURN_CODE, ""+exitCode);
    }
  }
 
  /**
   * Runs the command, optionally in the given start directory, and returns
   * its output; returns null for an empty command.
   * 
   * @throws DeploymentException
   */
  public String execute(ParameterStack runtimeParameters,
                      String startDirectory, String command,int timeout)
      throws DeploymentException {
    // This local shadows the returnString field, which is set separately in finally.
    String returnString = null;

    if (command == null)
      return null;

    if(command.trim().length() == 0)
      return null;

    command = command.trim();

    if (startDirectory != null) {
      startDirectory = startDirectory.trim();
      if (startDirectory.length() != 0) {
        // A directory such as C:\My Dir becomes "C:\My Dir", unless it already starts with a quote
        // or a backslash-quote.
        if (startDirectory.indexOf(" ") >= 0) {
          if (startDirectory.charAt(0) != '"'
              && !"\\\"".equals(startDirectory.substring(0, 2)))
            startDirectory = "\"" + startDirectory + "\"";
        }
        // The cd and the command are joined with ";" so both run in one shell invocation.
        command = "cd " + startDirectory + ";" + command;
      }
    }

    if (System.getProperty("os.name").indexOf("Windows") >= 0) {
      String useBashOnWindows = runtimeParameters
          .getVariableNewValue(USE_BASH_ON_WINDOWS);
      // Wrapping happens only on Windows when UseBashOnWindows is "true", ignoring case.
      if ("true".equalsIgnoreCase(useBashOnWindows)) {
        command = "bash --login -c '" + command + "'";
      }
    }

    ShellCommandHelper shellCommand = new ShellCommandHelper(command,timeout);
    try {
    	// Set before execute so the helper knows whether a timeout counts as an error.
    	shellCommand.setTreatTimeoutAs(treatTimeoutAs);
    	returnString = shellCommand.execute();
    } catch (ShellCommandException ex) {
      // Both helper failures are wrapped as DeploymentException, after finally has captured the
      // streams.
      throw new DeploymentException(ex);
    } catch (TimeOutException e) {
      throw new DeploymentException(e);
    } finally{
    	this.returnString = shellCommand.getResultStreamContent();
    	// The error text is trimmed before storage, while the result stream is kept as returned.
    	this.errorString = shellCommand.getErrorStreamContent().trim();
        this.exitCode = shellCommand.getExitValue();
    }
    
    return returnString;
  }
  
  public void doIt(ParameterStack runtimeParameters)
      throws DeploymentException {
    this.execute(runtimeParameters, true);
  }

  public void undoIt(ParameterStack runtimeParameters)
      throws DeploymentException {
    this.execute(runtimeParameters, false);
  }
}
