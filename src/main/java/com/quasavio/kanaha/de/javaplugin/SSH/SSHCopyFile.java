/*
 * Copies a file from one host to another with scp and reports the outcome through the runtime
 * parameters; its undo deletes the copied file. execute first makes sure the destination directory
 * exists, using SSHCheckDirectory and then SSHCreateDirectory, and then runs scp. On a zero exit
 * code it runs a remote test -f through SSHExecuteCommand to confirm the file arrived. doIt
 * gathers the hosts, paths and timeout from the parameter stack, calls execute, and publishes the
 * four Return values from the inherited result fields.
 */
package com.quasavio.kanaha.de.javaplugin.SSH;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

/**
 * Copies a file between nodes using scp.
 */
public class SSHCopyFile extends SSHBaseDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example\n" + "5724-F75\n" + "(C) Copyright Example Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -"
			+ "Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String SOURCE_NAME = "SourceName";
	public static final String DESTINATION_NAME = "DestinationName";
	public static final String SOURCE_FILE_NAME = "SourceFileName";
	public static final String DESTINATION_FILE_NAME = "DestinationFileName";
	public static final String USER_NAME = "UserName";
	public static final String TREAT_TIMEOUT_AS = "Treat Timeout As";

	public static final String RETURN_CODE = "ReturnCode";
	public static final String RETURN_STRING = "ReturnString";
	public static final String RETURN_RESULT = "ReturnResult";
	public static final String RETURN_ERROR_STRING = "ReturnErrorString";

	/**
	 * Key of the optional scp timeout parameter. doIt falls back to 30000 when it is missing or is
	 * not a whole number.
	 */
	public static final String TIMEOUT = "Timeout";
 
    /**
     * Constructor
     */
    public SSHCopyFile() throws DeploymentException {
        super();
    }

    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
		this.init(runtimeParameters);
		String sourceName = null;
		String destinationName = null;
		String sourceFileName = null;
		String destinationFileName = null;

		sourceName = runtimeParameters.getVariableNewValue(SOURCE_NAME);
		sourceName = SSHHelper.normalizeHostName(sourceName);

		destinationName = runtimeParameters.getVariableNewValue(DESTINATION_NAME);
		destinationName = SSHHelper.normalizeHostName(destinationName);

		sourceFileName = runtimeParameters.getVariableNewValue(SOURCE_FILE_NAME);

		destinationFileName = runtimeParameters.getVariableNewValue(DESTINATION_FILE_NAME);

		String sTimeout = runtimeParameters.getVariableNewValue(TIMEOUT);
		int timeout = 30000;
		// Integer.valueOf throws NumberFormatException for null as well as for bad text. So a
		// missing Timeout and a value such as "abc" both fall back to 30000, while "45000" is used
		// as is.
		try {
			timeout = Integer.valueOf(sTimeout);
		} catch (NumberFormatException e) {
			timeout = 30000;
		}

		// The return value is not needed here, because execute also stores the exit code in the
		// inherited field that decides ReturnResult. A failed existence check after a clean scp
		// throws instead, so no output is published.
		execute(runtimeParameters, super.userName, sourceName, sourceFileName, destinationName, destinationFileName, timeout);
		boolean bReturnString = CommandDriver.isValidString(super.returnString);
		if (bReturnString)
			runtimeParameters.setVariableNewValue(RETURN_STRING, super.returnString);
		if (super.exitCode == 0) {
			if (!bReturnString)
				runtimeParameters.setVariableNewValue(RETURN_STRING, "The file " + sourceFileName + " has been copied to " + destinationFileName);
			runtimeParameters.setVariableNewValue(RETURN_RESULT, "true");
		} else {
			if (!bReturnString)
				runtimeParameters.setVariableNewValue(RETURN_STRING, "The file " + sourceFileName + " cannot be copied to " + destinationFileName);
			runtimeParameters.setVariableNewValue(RETURN_RESULT, "false");
		}
		runtimeParameters.setVariableNewValue(RETURN_ERROR_STRING, super.errorString);
		runtimeParameters.setVariableNewValue(RETURN_CODE, "" + super.exitCode);
		return;
    }

    public int execute(ParameterStack runtimeParameters, String _userName, String sourceName, String sourceFileName, String destinationName, String destinationFileName, int timeout)

    		throws DeploymentException {
		// The passed user name is stored because fileExists and the nested drivers read
		// this.userName rather than the argument.
		this.userName = _userName;
		// create a folder to copy to
		// 1> extract the directory name from destinationFileName
		String directoryName = PathHelper.getDirectoryNameFromPath(destinationFileName);

		// 1.5> if directoryName is empty, simply skip the create directory part

		if ((directoryName != null) && (directoryName.length() != 0)) {

			// 2> check whether the directory has existed
	        SSHCheckDirectory checkDirectory = new SSHCheckDirectory();
	        checkDirectory.init();
	        // The nested drivers need only the no-argument init, which loads the SSH path, because
	        // the user name is passed in. createDirectory's return code is not inspected.
	        if (!checkDirectory.execute(runtimeParameters, this.userName, destinationName, directoryName)) {
				// 3> if not, create this directory now
	            SSHCreateDirectory createDirectory = new SSHCreateDirectory();
	            createDirectory.init();
	            createDirectory.execute(runtimeParameters, this.userName, destinationName, directoryName);
			}
		}
		// 4> copy the file to the remote machine
		sourceFileName = SSHHelper.createCopyFileName(sourceName, sourceFileName);
		// Keeps the path as it was passed in, because fileExists runs test -f on the destination
		// host and is given this value rather than the createCopyFileName result.
		String destinationFileNameSave = destinationFileName;
		destinationFileName = SSHHelper.createCopyFileName(destinationName, destinationFileName);

		String command = null;

        // Unlike the other drivers, this command does not use this.pathSSH or the user name. Only
        // the SCP prefix and the two operands built above form it.
        command = SSHHelper.getSCPPath() + sourceFileName + " " + destinationFileName;

		command = replaceVariableString(runtimeParameters, command, CommandDriver.varDelimiter);

        ShellCommandHelper shellCommand = new ShellCommandHelper(command, timeout);
		try {
			shellCommand.setTreatTimeoutAs(this.treatTimeoutAs);
			super.returnString = shellCommand.execute();
			super.errorString = shellCommand.getErrorStreamContent().trim();
			super.exitCode = shellCommand.getExitValue();
			// A non-zero scp exit is returned without the existence check. doIt then reports
			// ReturnResult false with scp's exit code and stderr.
			if (super.exitCode != 0) {
				return super.exitCode;
			}
			// Even when scp reports success, verify that the destination file exists
			// and generate an error if it does not.
			if (!fileExists(runtimeParameters, destinationName, destinationFileNameSave)) {
				throw new DeploymentException(ErrorCode.cannotCopyFile, new String[] {sourceFileName, destinationFileName,
						"scp reports successful file copy, but the destination file was not created."});
			}

        } catch (ShellCommandException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedShellError, command, ex);
        } catch (TimeOutException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedShellError, command, ex);
        }
		return super.exitCode;
    }

    /**
     * Undo the SSHCopyFile job. 
     * Implementation: delete the file from destination system.
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
		this.init(runtimeParameters);

		String destinationName = null;
		String destinationFileName = null;

		// Undo reads the destination host and path from the same parameter keys as doIt, and
		// deletes that path on that host through SSHDeleteFile.
		destinationName = runtimeParameters.getVariableNewValue(DESTINATION_NAME);
		destinationName = SSHHelper.normalizeHostName(destinationName);
		destinationFileName = runtimeParameters.getVariableNewValue(DESTINATION_FILE_NAME);

		// delete the destination file path
        SSHDeleteFile deleteFile = new SSHDeleteFile();
        deleteFile.init();
		int retCode = deleteFile.execute(runtimeParameters, this.userName, destinationName, destinationFileName);
		// ReturnString prefers this driver's own returnString field, while the error string and
		// return code come from the delete driver.
		boolean bReturnString = CommandDriver.isValidString(super.returnString);
		if (bReturnString)
			runtimeParameters.setVariableNewValue(RETURN_STRING, super.returnString);
		if (retCode == 0) {
			if (!bReturnString)
				runtimeParameters.setVariableNewValue(RETURN_STRING, "The file " + destinationFileName + " has been deleted by Undo");
			runtimeParameters.setVariableNewValue(RETURN_RESULT, "true");
		} else {
			if (!bReturnString)
				runtimeParameters.setVariableNewValue(RETURN_STRING, "The file " + destinationFileName + " cannot be deleted by Undo");
			runtimeParameters.setVariableNewValue(RETURN_RESULT, "false");
		}
		runtimeParameters.setVariableNewValue(RETURN_ERROR_STRING, deleteFile.getErrorString());
		runtimeParameters.setVariableNewValue(RETURN_CODE, "" + retCode);
		return;
    } // undoIt()

	/**
	 * Returns true if the specified file exists on the specified node.
	 */
	public boolean fileExists(ParameterStack runtimeParameters, String destinationName, String fileName) throws DeploymentException {
		String command = "test -f " + fileName;
		SSHExecuteCommand sshExecute = new SSHExecuteCommand();
		sshExecute.init();
		// SSHExecuteCommand gets a fixed 60000 and false as its last two arguments. Any
		// DeploymentException it raises is inspected here rather than passed on at once.
		try {
			sshExecute.execute(runtimeParameters, destinationName, this.userName, null, command, 60000, false);
		} catch (DeploymentException ex) {
			// For "test -f" command, exit code = 1 means the file does not exist.
			if (sshExecute.getExitCode() == 1 && "".equals(sshExecute.getErrorString())) {
				return false;
			}
			// Any other exit code, or exit code 1 with error output, is rethrown. This keeps an
			// ssh or host failure from being taken as a missing file.
			throw ex;
		}
		return true;
	}

}
