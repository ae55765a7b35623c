/*
 * Checks over SSH whether a path on a remote host is a directory, by running test -d there, and
 * publishes the answer in the runtime parameters. doIt normalizes the host and path, calls
 * execute, and then writes ReturnString, ReturnResult, ReturnErrorString and ReturnCode. It builds
 * them from execute's boolean and from the inherited result fields that execute fills. Other
 * drivers call execute directly for an existence check; they need only the no-argument init,
 * because the user name is an argument.
 */
package com.quasavio.kanaha.de.javaplugin.SSH;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

public class SSHCheckDirectory extends SSHBaseDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example\n" + "5724-F75\n" + "(C) Copyright Example Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -"
			+ "Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String DESTINATION_NAME = "DestinationName";
	public static final String DIRECTORY_NAME = "DirectoryName";

	public static final String RETURN_CODE = "ReturnCode";
	public static final String RETURN_RESULT = "ReturnResult";
	public static final String RETURN_ERROR_STRING = "ReturnErrorString";
	public static final String RETURN_STRING = "ReturnString";

	public SSHCheckDirectory() throws DeploymentException {
		super();
	}

	public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
		this.init(runtimeParameters);
		String destinationName = null;
		String directoryName = null;

        destinationName = runtimeParameters.getVariableNewValue(DESTINATION_NAME);
        destinationName = SSHHelper.normalizeHostName(destinationName);

		directoryName = runtimeParameters.getVariableNewValue(DIRECTORY_NAME);
		directoryName = SSHHelper.normalizeFileName(destinationName, directoryName);

		// A false result still sets ReturnResult to false rather than failing. Only the errors
		// that execute turns into a DeploymentException stop doIt, and then no output is written.
		boolean bRet = execute(runtimeParameters, super.userName, destinationName, directoryName);
		boolean bReturnString = CommandDriver.isValidString(super.returnString);
		// Output printed by the remote command takes priority over the generated "exists" or "does
		// not exist" message.
		if (bReturnString)
			runtimeParameters.setVariableNewValue(RETURN_STRING, super.returnString);
		if (bRet) {
			if (!bReturnString)
				runtimeParameters.setVariableNewValue(RETURN_STRING, "The directory " + directoryName + " exists.");
			runtimeParameters.setVariableNewValue(RETURN_RESULT, "true");
		} else {
			if (!bReturnString)
				runtimeParameters.setVariableNewValue(RETURN_STRING, "The directory " + directoryName + " does not exist.");
			runtimeParameters.setVariableNewValue(RETURN_RESULT, "false");
		}
		runtimeParameters.setVariableNewValue(RETURN_ERROR_STRING, super.errorString);
		runtimeParameters.setVariableNewValue(RETURN_CODE, "" + super.exitCode);
		return;
	}

	public boolean execute(ParameterStack runtimeParameters, String userName, String destinationName, String directoryName) throws DeploymentException {
		// The user name is appended straight onto the SSH prefix from init, followed by the host
		// and the remote command. For example, the prefix plus "deploy " plus "host1 test -d
		// /opt/app".
		this.pathSSH += userName + " ";
		String command = this.pathSSH + destinationName + " " + "test -d " + directoryName;

		command = replaceVariableString(runtimeParameters, command, CommandDriver.varDelimiter);
		ShellCommandHelper shellCommand = new ShellCommandHelper(command, 60000);
		try {
			shellCommand.setTreatTimeoutAs(this.treatTimeoutAs);
			super.returnString = shellCommand.execute();
			super.errorString = shellCommand.getErrorStreamContent().trim();
			super.exitCode = shellCommand.getExitValue();
		} catch (ShellCommandException ex) {
			// test -d exits with 1 when the path is not an existing directory, so only that case,
			// with nothing on stderr, becomes false. Any stderr output or any other exit value
			// means ssh or the remote shell failed, and it is rethrown.
			if (shellCommand.getErrorStreamContent().length() > 0)
				throw new DeploymentException(ErrorCode.deUnexpectedShellError, command, ex);
			if (shellCommand.getExitValue() == 1)
				return false;
			throw new DeploymentException(ErrorCode.deUnexpectedShellError, command, ex);
		} catch (TimeOutException ex) {
			throw new DeploymentException(ErrorCode.deUnexpectedShellError, command, ex);
		}

		return true;
	}

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
		runtimeParameters.setVariableNewValue(RETURN_STRING, "Nothing to do.");
		runtimeParameters.setVariableNewValue(RETURN_RESULT, "true");
		runtimeParameters.setVariableNewValue(RETURN_CODE, "0");

		return;
	}
}
