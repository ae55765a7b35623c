/*
 * Creates a directory on a remote host by running mkdir -p over SSH, and undoes that by deleting
 * the directory through SSHDeleteDirectory. execute first asks SSHCheckDirectory whether the
 * directory is already there, and runs mkdir only when it is not. An existing directory therefore
 * yields 0 without any mkdir. doIt and undoIt read the host and directory from the runtime
 * parameters, normalize them through SSHHelper, and publish ReturnString, ReturnResult,
 * ReturnErrorString and ReturnCode.
 */
package com.quasavio.kanaha.de.javaplugin.SSH;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

public class SSHCreateDirectory extends SSHBaseDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example\n" + "5724-F75\n" + "(C) Copyright Example Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -"
			+ "Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String USER_NAME = "UserName";
	public static final String DESTINATION_NAME = "DestinationName";
	public static final String DIRECTORY_NAME = "DirectoryName";
	public static final String TIMEOUT = "Timeout";
	public static final String TREAT_TIMEOUT_AS = "Treat Timeout As";

	public static final String RETURN_CODE = "ReturnCode";
	public static final String RETURN_RESULT = "ReturnResult";
	public static final String RETURN_STRING = "ReturnString";
	public static final String RETURN_ERROR_STRING = "ReturnErrorString";

	public SSHCreateDirectory() throws DeploymentException {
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

		// doIt takes the exit code from the inherited field, not from execute's return value. On
		// the early return for an existing directory, execute does not write that field.
		execute(runtimeParameters, super.userName, destinationName, directoryName);
		boolean bReturnString = CommandDriver.isValidString(super.returnString);
		if (bReturnString)
			runtimeParameters.setVariableNewValue(RETURN_STRING, super.returnString);
		if (super.exitCode == 0) {
			if (!bReturnString)
				runtimeParameters.setVariableNewValue(RETURN_STRING, "The directory " + directoryName + " has been created");
			runtimeParameters.setVariableNewValue(RETURN_RESULT, "true");
		} else {
			if (!bReturnString)
				runtimeParameters.setVariableNewValue(RETURN_STRING, "The directory " + directoryName + " cannot be created");
			runtimeParameters.setVariableNewValue(RETURN_RESULT, "false");
		}
		runtimeParameters.setVariableNewValue(RETURN_ERROR_STRING, super.errorString);
		runtimeParameters.setVariableNewValue(RETURN_CODE, "" + super.exitCode);
		return;
	}

	public int execute(ParameterStack runtimeParameters, String userName, String destinationName, String directoryName) throws DeploymentException {
		String command = null;

        // The check runs in its own SSHCheckDirectory instance with only the no-argument init. Its
        // prefix and result fields therefore stay separate from this driver's.
        SSHCheckDirectory checkDirectory = new SSHCheckDirectory();
        checkDirectory.init();
        // An existing directory returns 0 at once and no mkdir is run. If the check itself throws,
        // for example on an ssh failure, the exception passes straight out.
        if (checkDirectory.execute(runtimeParameters, userName, destinationName, directoryName))
        	return 0;
        
        this.pathSSH += userName + " ";
        // mkdir -p also creates missing parents, so for /opt/app/lib every missing level down to
        // lib is made by one command.
        command = this.pathSSH + destinationName + " " + "mkdir -p " + directoryName;

		command = replaceVariableString(runtimeParameters, command, CommandDriver.varDelimiter);
        ShellCommandHelper shellCommand = new ShellCommandHelper(command, 60000);
		try {
			shellCommand.setTreatTimeoutAs(this.treatTimeoutAs);
			super.returnString = shellCommand.execute();
			super.errorString = shellCommand.getErrorStreamContent().trim();
			super.exitCode = shellCommand.getExitValue();
		} catch (ShellCommandException ex) {
			throw new DeploymentException(ErrorCode.deUnexpectedShellError, command, ex);
		} catch (TimeOutException ex) {
			throw new DeploymentException(ErrorCode.deUnexpectedShellError, command, ex);
		}

		return super.exitCode;
	}

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
		this.init(runtimeParameters);
		String destinationName = null;
		String directoryName = null;

		destinationName = runtimeParameters.getVariableNewValue(DESTINATION_NAME);
        destinationName = SSHHelper.normalizeHostName(destinationName);
		directoryName = runtimeParameters.getVariableNewValue(DIRECTORY_NAME);
		directoryName = SSHHelper.normalizeFileName(destinationName, directoryName);

        // Undo uses the same parameter keys and normalization as doIt, so it targets the same
        // directory path that doIt created.
        SSHDeleteDirectory deleteDirectory = new SSHDeleteDirectory();
        deleteDirectory.init();
        int retCode = deleteDirectory.execute(runtimeParameters, super.userName, destinationName, directoryName);
		// The delete driver's return string is copied into this driver's field, so the shared
		// ReturnString logic below reports the delete command's output.
		super.returnString = deleteDirectory.getReturnString();
		boolean bReturnString = CommandDriver.isValidString(super.returnString);
		if (bReturnString)
			runtimeParameters.setVariableNewValue(RETURN_STRING, super.returnString);
		if (retCode == 0) {
			if (!bReturnString)
				runtimeParameters.setVariableNewValue(RETURN_STRING, "The directory " + directoryName + " has been deleted by Undo");
			runtimeParameters.setVariableNewValue(RETURN_RESULT, "true");
		} else {
			if (!bReturnString)
				runtimeParameters.setVariableNewValue(RETURN_STRING, "The directory " + directoryName + " cannot be deleted by Undo");
			runtimeParameters.setVariableNewValue(RETURN_RESULT, "false");
		}
		runtimeParameters.setVariableNewValue(RETURN_ERROR_STRING, deleteDirectory.getErrorString());
		runtimeParameters.setVariableNewValue(RETURN_CODE, "" + retCode);
		return;
	}
}
