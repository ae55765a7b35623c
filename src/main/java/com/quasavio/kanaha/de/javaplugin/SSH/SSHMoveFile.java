package com.quasavio.kanaha.de.javaplugin.SSH;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * This code block moves a file from the source host to the destination host
 * using ssh.
 * 
 * It first copies the file to the destination with SSHCopyFile and, if the copy
 * succeeded, deletes the source file with SSHDeleteFile.
 */

public class SSHMoveFile extends SSHBaseDriver {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM"
            + "\n5724-F75\n(C) Copyright IBM Corp.  2003" + "\nAll Rights Reserved"
            + "\nUS Government Users Restricted Rights -"
            + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";
    
    /**
     * Names of the stack variables read and written by doIt and undoIt.
     */
    public static final String SOURCE_NAME = "SourceName";

    public static final String DESTINATION_NAME = "DestinationName";

    public static final String SOURCE_FILE_NAME = "SourceFileName";

    public static final String DESTINATION_FILE_NAME = "DestinationFileName";

    public static final String USER_NAME = "UserName";

    public static final String RETURN_CODE = "ReturnCode";

    public static final String RETURN_STRING = "ReturnString";

    public static final String RETURN_RESULT = "ReturnResult";

    public static final String RETURN_ERROR_STRING = "ReturnErrorString";

    public static final String TIMEOUT = "Timeout";

    public static final String TREAT_TIMEOUT_AS = "Treat Timeout As";
    
    

    public SSHMoveFile() throws DeploymentException {
        super();
    }

    /**
     * It performs the move.
     * <br><li>Extract the arguments on stack.</li>
     * <br><li>Execute the move operation.</li>
     * <br><li>Fill results on stack.</li>
     *  
     * @see com.quasavio.kanaha.de.Command#doIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        // Runs before any parameter is read; execute is later given the inherited userName field,
        // not a stack variable.
        init(runtimeParameters);
        String sourceName = null; // SSH Source host name
        String destinationName = null; // SSH Destination host name
        String sourceFileName = null; // File name on the source
        String destinationFileName = null; // File name on the destination

        // Extract parameters passed in
        sourceName = (String) runtimeParameters.getVariableNewValue(SOURCE_NAME);
        sourceName = SSHHelper.normalizeHostName(sourceName);
        destinationName = (String) runtimeParameters.getVariableNewValue(DESTINATION_NAME);
        destinationName = SSHHelper.normalizeHostName(destinationName);
        sourceFileName = (String) runtimeParameters.getVariableNewValue(SOURCE_FILE_NAME);
        destinationFileName = (String) runtimeParameters.getVariableNewValue(DESTINATION_FILE_NAME);
        String sTimeout = (String) runtimeParameters.getVariableNewValue(TIMEOUT);
        // Timeout falls back to 30000 when the value is missing or not an integer, because
        // Integer.valueOf throws NumberFormatException for null as well as for text like "30s".
        // "45000" gives 45000; a negative value such as "-1" is passed on unchanged.
        int timeout = 30000;
        try {
            timeout = Integer.valueOf(sTimeout).intValue();
        } catch (NumberFormatException nfe) {
            //don't use the input value, just use the default
            timeout = 30000;
        }

        // Move the input file to the destination host
        execute(runtimeParameters,userName, sourceName, sourceFileName, destinationName, destinationFileName, timeout);

        // Set return parameters
        boolean bReturnString = isValidString(super.returnString);
        // execute's return value is not used. The outcome comes from the inherited exitCode,
        // returnString and errorString, which execute set from the last sub-step it ran. A valid
        // returnString from that step takes priority over the messages built below.
        if (bReturnString)
            runtimeParameters.setVariableNewValue(RETURN_STRING, super.returnString);
        if (super.exitCode == 0) {
            if (!bReturnString)
                runtimeParameters.setVariableNewValue(RETURN_STRING, "The file " + sourceFileName
                        + " has been moved to " + destinationFileName);
            runtimeParameters.setVariableNewValue(RETURN_RESULT, "true");
        } else {
            if (!bReturnString)
                runtimeParameters.setVariableNewValue(RETURN_STRING, "The file " + sourceFileName
                        + " cannot be moved to " + destinationFileName);
            runtimeParameters.setVariableNewValue(RETURN_RESULT, "false");
        }
        runtimeParameters.setVariableNewValue(RETURN_ERROR_STRING, super.errorString);
        // The code is stored as text, e.g. exit code 0 becomes "0".
        runtimeParameters.setVariableNewValue(RETURN_CODE, super.exitCode + "");
    }

    /**
     * It performs the move without a parameter stack.
     * <br><li>Copy the file by calling SSHCopyFile</li>
     * <br><li>Delete the source file by calling SSHDeleteFile</li>
     * @param userName The user name of the ssh session.
     * @param sourceHost The file origin host.
     * @param sourcePathName The file origin path and file name.
     * @param destinationHost The file (new) destination host.
     * @param destinationPathName The file new path and file name.
     * @param timeout The copy timeout.
     * 
     * @return 0  If it succeeded.
     * @return non 0   If it failed
     */
    public int execute(String userName, String sourceHost, String sourcePathName,
            String destinationHost, String destinationPathName, int timeout)

            throws DeploymentException {
        // Overload for callers without a parameter stack; it passes null as the stack.
        return execute(null,userName, sourceHost, sourcePathName, destinationHost, destinationPathName,timeout);
    }

    /**
     * It performs the move.
     * <br><li>Copy the file by calling SSHCopyFile</li>
     * <br><li>If the copy failed, return its status.</li>
     * <br><li>Otherwise delete the source file by calling SSHDeleteFile and return its status.</li>
     * @param paramStack The runtime parameters, may be null.
     * @param userName The user name of the ssh session.
     * @param sourceHost The file origin host.
     * @param sourcePathName The file origin path and file name.
     * @param destinationHost The file (new) destination host.
     * @param destinationPathName The file new path and file name.
     * @param timeout The copy timeout.
     * 
     * @return 0  If it succeeded.
     * @return non 0   If it failed
     */
    public int execute(ParameterStack paramStack, String userName, String sourceHost, String sourcePathName,
            String destinationHost, String destinationPathName, int timeout)

            throws DeploymentException {
        // Copy the input file to the destination host
        SSHCopyFile copyFile = new SSHCopyFile();
        // Each move creates a new SSHCopyFile and SSHDeleteFile and calls init() on each.
        copyFile.init();
        super.exitCode = copyFile.execute(paramStack,userName, sourceHost, sourcePathName, destinationHost, destinationPathName,timeout);
        super.returnString = copyFile.getReturnString();
        super.errorString = copyFile.getErrorString();
        // The delete decision reads copyFile.getExitCode(), not the value just stored from
        // execute.
        int returnCode = copyFile.getExitCode();
        // Copy runs before delete, and the delete is skipped on any non-zero copy code, so a
        // failed copy never removes the source. In that case exitCode, returnString and
        // errorString describe the copy.
        if (returnCode != 0)
            return returnCode;

        // Delete the input file on source host
        SSHDeleteFile deleteFile = new SSHDeleteFile();
        deleteFile.init();
        // On this path the delete's results overwrite the copy's. A failed delete therefore
        // returns its own code while the file already exists at both places.
        super.exitCode = deleteFile.execute(paramStack,userName, sourceHost, sourcePathName);
        super.returnString = deleteFile.getReturnString();
        super.errorString = deleteFile.getErrorString();
        return super.exitCode;
    }

    /**
     * Undo doIt method.  Performs behavior of doIt with the source and
     * destination parameters interchanged, moving the file back.
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
        init(runtimeParameters);
        // Source and destination are swapped when read from the stack. DestinationName and
        // DestinationFileName become the source, so the file goes back from where doIt moved it.
        String sourceName = null; // SSH Source host name
        String destinationName = null; // SSH Destination host name
        String sourceFileName = null; // File name on the source
        String destinationFileName = null; // File name on the destination

        // Extract parameters passed in
        sourceName = (String) runtimeParameters.getVariableNewValue(DESTINATION_NAME);
        sourceName = SSHHelper.normalizeHostName(sourceName);
        destinationName = (String) runtimeParameters.getVariableNewValue(SOURCE_NAME);
        destinationName = SSHHelper.normalizeHostName(destinationName);
        sourceFileName = (String) runtimeParameters.getVariableNewValue(DESTINATION_FILE_NAME);
        destinationFileName = (String) runtimeParameters.getVariableNewValue(SOURCE_FILE_NAME);
        String sTimeout = (String) runtimeParameters.getVariableNewValue(TIMEOUT);
        // Same timeout rule as doIt: a missing or non-integer value gives 30000.
        int timeout = 30000;
        try {
            timeout = Integer.valueOf(sTimeout).intValue();
        } catch (NumberFormatException nfe) {
            //don't use the input value, just use the default
            timeout = 30000;
        }

        // Move the file back to the original host
        execute(runtimeParameters,userName, sourceName, sourceFileName, destinationName, destinationFileName,timeout);

        // Set return parameters
        boolean bReturnString = isValidString(super.returnString);
        if (bReturnString)
            runtimeParameters.setVariableNewValue(RETURN_STRING, super.returnString);
        if (super.exitCode == 0) {
            // Here sourceFileName holds the file name doIt used as destination, so the message
            // reads in the undo direction.
            if (!bReturnString)
                runtimeParameters.setVariableNewValue(RETURN_STRING, "The file " + sourceFileName
                        + " has been moved back to " + destinationFileName + " by Undo");
            runtimeParameters.setVariableNewValue(RETURN_RESULT, "true");
        } else {
            if (!bReturnString)
                runtimeParameters.setVariableNewValue(RETURN_STRING, "The file " + sourceFileName
                        + " cannot be moved back to " + destinationFileName + " by Undo");
            runtimeParameters.setVariableNewValue(RETURN_RESULT, "false");
        }
        runtimeParameters.setVariableNewValue(RETURN_ERROR_STRING, super.errorString);
        runtimeParameters.setVariableNewValue(RETURN_CODE, super.exitCode + "");
    }

}
