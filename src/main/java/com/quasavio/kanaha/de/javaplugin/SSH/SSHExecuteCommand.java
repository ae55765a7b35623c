package com.quasavio.kanaha.de.javaplugin.SSH;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.TimeOutException;

/**
 * The SSHExecuteCommand driver is used to execute a Linux command at a target
 * host with SSH.
 * 
 */

public class SSHExecuteCommand extends SSHBaseDriver {

    /**
     * The copyright string.
     */
    public static final String			IBM_COPYRIGHT		= "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * The destination name (target host) parameter
     */
    public static final String			HOST_NAME	= "HostName";

    /**
     * The user name parameter
     */
    public static final String			USER_NAME			= "UserName";
    
    /**
     * The start directory parameter
     */
    public static final String			START_DIRECTORY		= "StartDirectory";

    /**
     * The command string parameter
     */
    public static final String			COMMAND_STRING		= "CommandString";

    /**
     * The undo command string parameter
     */
    public static final String          UNDO_COMMAND_STRING		= "UndoCommandString";

    /**
     * The timeout period for the command
     */
    public static final String			TIMEOUT				= "Timeout";

    /**
     * What to do when timeout occurred
     */
    public static final String			TREAT_TIMEOUT_AS	= "Treat Timeout As";

    /**
     * The return code parameter
     */
    public static final String			RETURN_CODE			= "ReturnCode";

    /**
     * The result parameter
     */
    public static final String			RETURN_RESULT       = "ReturnResult";

    /**
     * Constructor
     * 
     * @throws DeploymentException
     */
    public SSHExecuteCommand() throws DeploymentException {
	// Nothing has to be done here

    }

    /**
     * @param runtimeParameters
     * @throws DeploymentException
     */
    public void doIt(ParameterStack runtimeParameters)
	    throws DeploymentException {
    super.init(runtimeParameters);
    // init runs first because execute reads inherited fields such as userName and pathSSH.
    execute(runtimeParameters);
    }

	/**
	 * Execute 
	 *
	 * @param runtimeParameters
	 *            the parameter stack
	 * @throws DeploymentException
	 */
	public void execute(ParameterStack runtimeParameters) throws DeploymentException {
		String hostName = null;
		String startDirectory = null;
		String command = null;
		String timeout = null;
		// Default timeout of 30000 ms (30 s).
		int iTimeOut = 30000;
		
		hostName = runtimeParameters.getVariableNewValue(HOST_NAME);
		hostName = SSHHelper.normalizeHostName(hostName);

		startDirectory = runtimeParameters.getVariableNewValue(START_DIRECTORY);
		
		command = runtimeParameters.getVariableNewValue(COMMAND_STRING);
		timeout = runtimeParameters.getVariableNewValue(TIMEOUT);	
		try {
			// A missing or non-numeric Timeout makes Integer.valueOf throw NumberFormatException,
			// so it falls back to 30000.
			iTimeOut = Integer.valueOf(timeout);
		} catch (NumberFormatException e) {
			iTimeOut = 30000;
		}
		
		try {
		// The finally block writes results even when execute throws. RETURN_RESULT receives the
		// command output text, not a boolean. For a blank command, the fields keep whatever values
		// they already held.
		execute(runtimeParameters, hostName, userName, startDirectory, command, iTimeOut, false);
		} finally {
            runtimeParameters.setVariableNewValue(RETURN_RESULT, returnString);
            runtimeParameters.setVariableNewValue("ReturnErrorString", this.errorString);
            runtimeParameters.setVariableNewValue(RETURN_CODE, this.exitCode + "");
        }
	}
	
	
	
	/**
	 * execute.
	 *
	 * @param runtimeParameters the parameter stack
	 * @param hostName remote host
	 * @param userName ssh user name
	 * @param startDirectory start directory
	 * @param command the command to execute
	 * @param timeout the timeout for the command
	 * @param isScript true if the executes a script
	 * @return the command output, or null if no command was given
	 * @throws DeploymentException
	 */
	public String execute(ParameterStack runtimeParameters, String hostName,
			String userName, String startDirectory, String command, int timeout, boolean isScript)
			throws DeploymentException {
		// A null or blank command runs nothing and returns null.
		if ((command != null) && (command.trim().length() != 0)) {
			command = command.trim();
			pathSSH = pathSSH + userName + " ";
			String sshCommand = pathSSH + hostName + " ";

			// Single quotes wrap the cd and the command so they form one remote command line. The
			// cd takes effect before the ';'.
			sshCommand = sshCommand + "'";

			// If the start directory was provided then prepend the string...
			if (startDirectory != null) {
				startDirectory = startDirectory.trim();
				if (startDirectory.length() != 0) {
					// if the path contains a blank, then surround with quotes
					if ((startDirectory.indexOf(" ") >= 0)
							&& (startDirectory.charAt(0) != '\"'
									&& (!"\\\"".equals(startDirectory
											.substring(0, 2))))) {
						// For example, /opt/my app becomes "/opt/my app".
						startDirectory = "\"" + startDirectory + "\"";
					}
					sshCommand = sshCommand + "cd " + startDirectory + ";";
				}
			}
			sshCommand = sshCommand + command;

			sshCommand = sshCommand + "'";
			// Substitution happens after quoting, so substituted values end up inside the single
			// quotes.
			sshCommand = replaceVariableString(runtimeParameters,
					sshCommand, varDelimiter);

			ShellCommandHelper helper = new ShellCommandHelper(sshCommand, timeout);
			try {
				helper.setTreatTimeoutAs(treatTimeoutAs);
				this.returnString = helper.execute();
				return this.returnString;
			} catch (ShellCommandException e) {
				throw new DeploymentException(e);
			} catch (TimeOutException e) {
				throw new DeploymentException(e);
			} finally {
				// This runs after the return value is taken and also on exceptions, so the field
				// holds the result stream content either way.
				this.returnString = helper.getResultStreamContent();
				this.errorString = helper.getErrorStreamContent().trim();
				this.exitCode = helper.getExitValue();
			}

		} else {
			return null;
		}

	} 

}
