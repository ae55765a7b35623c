package com.quasavio.kanaha.de.javaplugin.SSH;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

/**
 * The SSHDeleteFile driver is used to Delete a file at a target host
 * with SSH.
 * 
 */

public class SSHDeleteFile extends SSHBaseDriver {

    /**
     * The copyright string.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * The destination name (target host) parameter
     */
    public static final String DESTINATION_NAME = "DestinationName";

    /**
     * The destination file name parameter
     */
    public static final String DESTINATION_FILE_NAME = "DestinationFileName";

    /**
     * The user name parameter
     */
    public static final String USER_NAME = "UserName";

    /**
     * The return string parameter
     */
    public static final String RETURN_STRING = "ReturnString";

    /**
     * The return code parameter
     */
    public static final String RETURN_CODE = "ReturnCode";

    /**
     * The return result parameter
     */
    public static final String RETURN_RESULT = "ReturnResult";

    /**
     * The error return string parameter
     */
    public static final String RETURN_ERROR_STRING = "ReturnErrorString";

    /**
     * The timeout period for the command
     */
    public static final String TIMEOUT = "Timeout";

    /**
     * What to do when timeout occurred
     */
    public static final String TREAT_TIMEOUT_AS = "Treat Timeout As";

    /**
     * Constructor
     * 
     * @throws DeploymentException
     */
    public SSHDeleteFile() throws DeploymentException {
	// Nothing has to be done here

    }

    /**
     * @param runtimeParameters
     * @throws DeploymentException
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
    // Runs before the parameter reads and execute, which uses inherited fields such as userName
    // and pathSSH.
    super.init(runtimeParameters);
	String destinationName = null;
	String destinationFileName = null;

	destinationName = runtimeParameters
		.getVariableNewValue(DESTINATION_NAME);
	destinationName = SSHHelper.normalizeHostName(destinationName);

	destinationFileName = runtimeParameters
		.getVariableNewValue(DESTINATION_FILE_NAME);
	// The host is normalized first because normalizeFileName takes the normalized host as input.
	destinationFileName = SSHHelper.normalizeFileName(destinationName,
		destinationFileName);

	// The returned code is not used; the exitCode, returnString and errorString fields are read
	// instead.
	this.execute(runtimeParameters, userName, destinationName, destinationFileName);

	// The result of the Delete File is handled
	// just like a returnString
	boolean bReturnString = CommandDriver.isValidString(this.returnString);
	if (bReturnString) {
	    runtimeParameters.setVariableNewValue(RETURN_STRING,
		    this.returnString);
	}

	if (exitCode == 0) {
	    // This always replaces any command output set above, so RETURN_STRING ends as one of the
	    // two fixed messages.
	    runtimeParameters.setVariableNewValue(RETURN_STRING,
		    "The file " + destinationFileName + " has been deleted");
	    runtimeParameters.setVariableNewValue(RETURN_RESULT,
		    Boolean.TRUE.toString());
	} else {
	    runtimeParameters.setVariableNewValue(RETURN_STRING,
		    "The file " + destinationFileName
			    + " cannot be deleted");
	    runtimeParameters.setVariableNewValue(RETURN_RESULT,
		    Boolean.FALSE.toString());
	}

	// Save return error string and return code in parameter stack
	runtimeParameters.setVariableNewValue(RETURN_ERROR_STRING, errorString);
	runtimeParameters.setVariableNewValue(RETURN_CODE, exitCode + "");
    }

    /**
     * @param runtimeParameters
     *                , driver-specific stack
     * @param userName
     *                , ssh user name
     * @param destinationName
     *                , destination name (target host)
     * @param destinationFileName
     *                , file name
     * @return the exit code of the delete command
     * @throws DeploymentException
     */
    public int execute(ParameterStack runtimeParameters, String userName, String destinationName,
	    String destinationFileName) throws DeploymentException {
	pathSSH = pathSSH + userName + " ";
	// rm -f exits 0 when the file is missing, so a missing file is reported as deleted.
	String command = pathSSH + destinationName + " rm -f "
		+ destinationFileName;

	command = replaceVariableString(runtimeParameters, command, varDelimiter);

	// Fixed limit of 60000 ms (60 s), independent of the Timeout parameter.
	ShellCommandHelper helper = new ShellCommandHelper(command, 60000);
	try {
	    helper.setTreatTimeoutAs(treatTimeoutAs);
	    this.returnString = helper.execute();
	    this.errorString = helper.getErrorStreamContent().trim();
	    this.exitCode = helper.getExitValue();
		return this.exitCode;
	} catch (ShellCommandException e) {
	    throw new DeploymentException(ErrorCode.deUnexpectedShellError, command, e);
	} catch (TimeOutException e) {
	    throw new DeploymentException(ErrorCode.deUnexpectedShellError, command, e);
	}
    }

    /**
     * @param runtimeParameters
     *                the parameters for the driver to run
     * @throws DeploymentException
     */
    public void undoIt(ParameterStack runtimeParameters)
	    throws DeploymentException {
	// Undo always throws an unchecked UnsupportedOperationException rather than a
	// DeploymentException.
	throw new UnsupportedOperationException(SSHDeleteFile.class.getName()
		+ " is not undoable.");
    }
}
