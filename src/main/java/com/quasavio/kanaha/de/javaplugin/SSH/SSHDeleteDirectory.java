package com.quasavio.kanaha.de.javaplugin.SSH;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

/**
 * The SSHDeleteDirectory driver is used to delete a directory at a target host
 * with SSH. The directory is only removed if it exists.
 * 
 */

public class SSHDeleteDirectory extends SSHBaseDriver {

    /**
     * The copyright string.
     */
    public static final String			IBM_COPYRIGHT		= "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * The return string parameter
     */
    public static final String			RETURN_STRING		= "ReturnString";

    /**
     * The user name parameter
     */
    public static final String			USER_NAME			= "UserName";

    /**
     * The destination name (target host) parameter
     */
    public static final String			DESTINATION_NAME	= "DestinationName";

    /**
     * The directory name parameter
     */
    public static final String			DIRECTORY_NAME		= "DirectoryName";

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
     * The return result parameter
     */
    public static final String			RETURN_RESULT		= "ReturnResult";

    /**
     * The error return string parameter
     */
    public static final String			RETURN_ERROR_STRING	= "ReturnErrorString";

    /**
     * Constructor
     * 
     * @throws DeploymentException
     */
    public SSHDeleteDirectory() throws DeploymentException {
	// Nothing has to be done here

    }

    /**
     * @param runtimeParameters
     * @throws DeploymentException
     */
    public void doIt(ParameterStack runtimeParameters)
	    throws DeploymentException {
	String destinationName = null;
	String directoryName = null;

    // Called before execute, which reads inherited fields such as userName, pathSSH, varDelimiter
    // and treatTimeoutAs.
    super.init(runtimeParameters);

	destinationName = runtimeParameters
		.getVariableNewValue(DESTINATION_NAME);
	// The host is normalized first because normalizeFileName takes the normalized host as input.
	destinationName = SSHHelper.normalizeHostName(destinationName);
	// Normalize the directory name for the target host
	directoryName = runtimeParameters.getVariableNewValue(DIRECTORY_NAME);
	directoryName = SSHHelper.normalizeFileName(destinationName,
		directoryName);

	// The returned code is not used here; the outcome is read from the exitCode, returnString and
	// errorString fields.
	this.execute(runtimeParameters, userName, destinationName, directoryName);

	// The output of the delete command is handled just like a
	// returnString
	boolean bReturnString = CommandDriver.isValidString(this.returnString);
	// Command output, if present, takes precedence over the fixed messages set below.
	if (bReturnString) {
	    runtimeParameters.setVariableNewValue(RETURN_STRING,
		    this.returnString);
	}

	if (exitCode == 0) {

	    if (!bReturnString) {
		runtimeParameters.setVariableNewValue(RETURN_STRING,
			"The directory " + directoryName + " has been deleted");
	    }

	    runtimeParameters.setVariableNewValue(RETURN_RESULT,
		    Boolean.TRUE.toString());

	} else {
	    if (!bReturnString) {
		runtimeParameters.setVariableNewValue(RETURN_STRING,
			"The directory " + directoryName
				+ " cannot be deleted");
	    }

	    runtimeParameters.setVariableNewValue(RETURN_RESULT,
		    Boolean.FALSE.toString());
	}

	// Save return error string and return code in parameter stack
	runtimeParameters.setVariableNewValue(RETURN_ERROR_STRING, errorString);
	// The exit code is stored as text, e.g. 1 becomes "1".
	runtimeParameters.setVariableNewValue(RETURN_CODE, exitCode + "");

    }

    /**
     * @param runtimeParameters,
     *                driver-specific stack
     * @param userName,
     *                ssh user name
     * @param destinationName,
     *                destination name (target host)
     * @param directoryName,
     *                directory name
     * @return the exit code of the delete command, or 0 if the directory
     *         does not exist
     * @throws DeploymentException
     */
    public int execute(ParameterStack runtimeParameters, String userName,
	    String destinationName, String directoryName)
	    throws DeploymentException {
        SSHCheckDirectory checkDirectory = new SSHCheckDirectory();
        checkDirectory.init();
        // A missing directory counts as success and rm is not run. Checking first matters because
        // rm -r fails on a path that does not exist.
        boolean bFound = checkDirectory.execute(runtimeParameters, userName, destinationName, directoryName);
        if (bFound == false)
        {
            return 0;
        }

	pathSSH = pathSSH+userName+" ";
	// For userName "deploy", host "h1" and directory "/tmp/x", the command ends in "deploy h1 rm
	// -r /tmp/x".
	String command = pathSSH + destinationName + " rm -r "+directoryName;
	// Variables are substituted after the whole command is built, so they may appear in the user,
	// host or path.
	command = replaceVariableString(runtimeParameters, command, varDelimiter);
	// Fixed limit of 60000 ms (60 s), independent of the Timeout parameter.
	ShellCommandHelper helper = new ShellCommandHelper(command, 60000);
	try {
		helper.setTreatTimeoutAs(treatTimeoutAs);
		this.returnString = helper.execute();
		// stderr is trimmed, so a trailing newline does not reach RETURN_ERROR_STRING.
		this.errorString = helper.getErrorStreamContent().trim();
		this.exitCode = helper.getExitValue();
		return this.exitCode;
	} catch (ShellCommandException e) {
	    // Both failure kinds are wrapped with the same error code and the command text.
	    throw new DeploymentException(ErrorCode.deUnexpectedShellError,
		    command, e);
	} catch (TimeOutException e) {
	    throw new DeploymentException(ErrorCode.deUnexpectedShellError,
		    command, e);
	}

    }

    /**
     * @param runtimeParameters
     *                the parameters for the driver to run
     * @throws DeploymentException
     */
    public void undoIt(ParameterStack runtimeParameters)
	    throws DeploymentException {
	String destinationName = null;
	String directoryName = null;

    super.init(runtimeParameters);

	destinationName = runtimeParameters
		.getVariableNewValue(DESTINATION_NAME);
	destinationName = SSHHelper.normalizeHostName(destinationName);

	directoryName = runtimeParameters.getVariableNewValue(DIRECTORY_NAME);
	directoryName = SSHHelper.normalizeFileName(destinationName,
		directoryName);

	// The undo of the deletion of the directory
	// is the creation of the directory.
	SSHCreateDirectory sshCreateDirectory = new SSHCreateDirectory();
	sshCreateDirectory.init();
	// Undo creates the directory again; files removed by rm -r do not come back.
	int returnCode = sshCreateDirectory.execute(runtimeParameters, userName, destinationName, directoryName);

	// Output and error text come from the create driver, not from this driver's fields.
	this.returnString = sshCreateDirectory.getReturnString();

	boolean bReturnString = CommandDriver.isValidString(this.returnString);
	if (bReturnString) {
	    runtimeParameters.setVariableNewValue(RETURN_STRING,
		    this.returnString);
	}

	if (returnCode == 0) {

	    if (!bReturnString) {
		runtimeParameters.setVariableNewValue(RETURN_STRING,
			"The directory " + directoryName
				+ " has been recreated by Undo");
	    }

	    runtimeParameters.setVariableNewValue(RETURN_RESULT,
		    Boolean.TRUE.toString());
	} else {
	    if (!bReturnString) {
		runtimeParameters.setVariableNewValue(RETURN_STRING,
			"The directory " + directoryName
				+ " cannot be recreated by Undo");
	    }

	    runtimeParameters.setVariableNewValue(RETURN_RESULT,
		    Boolean.FALSE.toString());
	}

	runtimeParameters.setVariableNewValue(RETURN_ERROR_STRING,
		sshCreateDirectory.getErrorString());

	runtimeParameters.setVariableNewValue(RETURN_CODE, returnCode + "");

    }
}
