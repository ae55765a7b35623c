package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.TimeOutException;

/**
 * Use this method to execute a command on a SAP. It will execute the command locally.
 *
 */

public class LocalExecuteSap extends CommandDriver {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    //------------------------------------------------------------
    // INPUT property names
    //------------------------------------------------------------
    public static final String SAP_ID = "ServiceAccessPointID";
    public static final String START_DIRECTORY = "WorkingDirectory";
    public static final String COMMAND_STRING = "ExecuteCommand";
    public static final String CREDENTIALS_KEY ="CredentialsKey";
    public static final String TIMEOUT = "Timeout";
    
    //------------------------------------------------------------
    // Timeout handling INPUT and OUTPUT property names
    //------------------------------------------------------------
    public static final String TREAT_TIMEOUT_AS = "Treat Timeout As";
    public static final String RETURN_CODE = "ReturnCode";
    public static final String RETURN_RESULT = "ReturnResult";
    public static final String ERROR_STRING = "ReturnErrorString";
    
    /**
     * Per-instance state shared by the two execute methods. returnString, errorString and exitCode
     * feed the output parameters.
     */
    private String treatTimeoutAs;
    private String returnString;
    private String errorString;
    private int exitCode;
    
    /**
     * Reads the input parameters, runs the command and saves the results.
     * @param runtimeParameters
     * @throws DeploymentException
     */
    private void execute(ParameterStack runtimeParameters)
            throws DeploymentException {
        String startDirectory = runtimeParameters
                .getVariableNewValue(START_DIRECTORY);
        String command = null;
        
        command = runtimeParameters.getVariableNewValue(COMMAND_STRING);

        // get timeout
        String timeout = runtimeParameters.getVariableNewValue(TIMEOUT);
        int iTimeout = 0;
        try {
            // The timeout input is in seconds and is converted to milliseconds, e.g. "45" gives
            // 45000. A missing or non-numeric value gives 30000.
            iTimeout = Integer.valueOf(timeout).intValue() * 1000;
        } catch (NumberFormatException e) {
            iTimeout = 30000;
        }
        
        treatTimeoutAs = runtimeParameters.getVariableNewValue(TREAT_TIMEOUT_AS);
        // A value that isValidString rejects falls back to "error", which is passed to
        // ShellCommandHelper.setTreatTimeoutAs.
        if (!isValidString(treatTimeoutAs)) {
            treatTimeoutAs = "error";
        }
        
        // Outputs are written in finally, so they are set even when the command throws.
        try {
            this.execute(runtimeParameters, startDirectory, command, iTimeout);
        } finally {
            // save result to parameter stack
            runtimeParameters.setVariableNewValue(RETURN_RESULT,
                    this.returnString);
            runtimeParameters.setVariableNewValue(ERROR_STRING, this.errorString);
            runtimeParameters.setVariableNewValue(RETURN_CODE, ""
                    + this.exitCode);
        }
    }
    
    /**
     * This command executes the specified command on the local machine.
     * 
     * @param startDirectory The directory in which to start executing the command.
     * @param command The command to be executed
     * @return result, new-line character is used to separate lines.
     * @throws DeploymentException
     */
    public String execute(ParameterStack runtimeParmaters, String startDirectory, String command, int timeout)
            throws DeploymentException {
        // A null or blank command runs nothing and returns null. The caller still writes the
        // fields as they stand, which on a fresh instance means null strings and exit code 0.
        if (command == null || command.trim().length() == 0) {
            return null;
        }

        command = command.trim();
        
        if (startDirectory != null) {
            startDirectory = startDirectory.trim();
            if (startDirectory.length() != 0) {
                // Some files may have spaces in the directory names and some systems require the directory to be
                // near the "cd" command to be quoted. So, let's quote it, if it's not already quoted
                if (startDirectory.indexOf(" ") >= 0 && startDirectory.charAt(0) != '"' && !"\\\"".equals(startDirectory.substring(0, 2))) {
                    startDirectory = "\"" + startDirectory + "\"";
                }
                
                // The directory change and the command are joined with ";" into one shell line, so
                // the working directory applies only within that shell.
                command = "cd " + startDirectory + ";" + command;
            }
        }

        ShellCommandHelper shellCommand = new ShellCommandHelper(command, timeout);
        
        try {
            shellCommand.setTreatTimeoutAs(treatTimeoutAs);
            this.returnString = shellCommand.execute();
            return this.returnString;
        } catch (ShellCommandException ce) {
            // Both helper exceptions are wrapped in DeploymentException, and the finally block
            // still records the streams and the exit value.
            throw new DeploymentException(ce);
        } catch (TimeOutException e) {
            throw new DeploymentException(e);
        } finally {
            // save result to fields
            this.returnString = shellCommand.getResultStreamContent();
            // Only the error text is trimmed; the result text is kept as the stream produced it.
            this.errorString = shellCommand.getErrorStreamContent().trim();
            this.exitCode = shellCommand.getExitValue();
        }
    }

    public void doIt(ParameterStack parmaeters) throws DeploymentException {
        this.execute(parmaeters);
    }
}
