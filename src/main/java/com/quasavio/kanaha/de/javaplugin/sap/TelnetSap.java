/*
 * Runs a command on a device through the telnet_execute.exp expect script. doIt first resolves the
 * service access point named in the parameters to get the device's management address and port. It
 * then matches a client access point on the local server for command execution and loads that
 * access point's password credentials. It builds the script command line and passes it to
 * postProcessExpectCommand, with the passwords and command as script input. Finally it rewrites
 * the ReturnResult variable in the same ParameterStack with echoed text and surrounding newlines
 * trimmed.
 */
package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceOperationType;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import org.apache.log4j.Logger;

/**
 * Relies on ExecuteSapDriver for stringToInt and postProcessExpectCommand, which runs the script
 * and stores its output in the parameter stack.
 */
public class TelnetSap extends ExecuteSapDriver {
    
    // The IBM Copyright notice
    public static final String IBM_COPYRIGHT = 
          "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -"
        + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule"
        + " Contract with IBM Corp.";


    /**
     * Used only to record a timeout value that could not be parsed, at debug level.
     */
    private static Logger log = Logger.getLogger(TelnetSap.class.getName());

    // variable names
    public static final String SAP_ID = "ServiceAccessPointID";
    /**
     * Names of the ParameterStack variables that doIt reads; the working directory and command end
     * up joined into one shell line.
     */
    public static final String START_DIRECTORY = "WorkingDirectory";
    public static final String COMMAND_STRING = "ExecuteCommand";
    public static final String CREDENTIALS_KEY = "CredentialsKey";
    public static final String TIMEOUT = "Timeout";
    public static final String TREAT_TIMEOUT_AS = "Treat Timeout As";


    private String buildExpectCommand(String targetIPAddress, int port,
            String userName, String password, String enablePassword) {
        StringBuffer command = new StringBuffer();
        command.append("telnet_execute.exp");
        command.append(" -H ").append(targetIPAddress); 
        command.append(" -D ").append(port);
        command.append(" -U ").append(DeviceOperationHelper.quote(userName));
        return command.toString();
    }
    
    /**
     * Throws DeploymentException when the access point is missing, when no client access point
     * matches, or when the credentials are absent, not of password type or not found.
     */
    public void doIt(ParameterStack parameters) throws DeploymentException {
        // Get needed UCs
        DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
        // Get treat timeout as
        String treatTimeoutAs = parameters.getVariableNewValue(TREAT_TIMEOUT_AS);
        // A missing or invalid value falls back to "error", which is passed on to
        // postProcessExpectCommand.
        if (!CommandDriver.isValidString(treatTimeoutAs))
            treatTimeoutAs = "error";
        
        OperationsConnectionInfo executeSapsInfo = new OperationsConnectionInfo();
        MatchSapsHelper matchSapsHelper = new MatchSapsHelper();
        
        String executeCredentialsKey = parameters.getVariableNewValue(CREDENTIALS_KEY);
        
        // get target host ip and port
        int sapId = stringToInt(parameters.getVariableNewValue(SAP_ID));
        ProtocolEndPoint sap = deUC.findProtocolEndPoint(sapId);
        if (sap == null)
            throw new DeploymentException(ErrorCode.cannotFindSAP, String.valueOf(sapId));
        int targetDeviceId = sap.getManagedSystemId();
        String targetIPAddress = deUC.findManagementIpaddress(targetDeviceId);
        int port = sap.getPort();
        
        
        // Find the client sap for command execution
        int localServerId = DeviceOperationHelper.getLocalServerId(deUC);
        // The key from the CREDENTIALS_KEY parameter only narrows the match here; the result is
        // written into executeSapsInfo, which was created empty above.
        matchSapsHelper.findMatchingClientSaps(deUC, localServerId, sap, 
                DeviceOperationType.EXECUTE_COMMAND, null, executeCredentialsKey, executeSapsInfo);
        
        // Make sure we can execute the command before trying to.
        if (!executeSapsInfo.isInformationValid(DeviceOperationType.EXECUTE_COMMAND)) {
            // issue error message.
            throw new DeploymentException(
                    ErrorCode.deCannotFindMatchingClientCredentials,
                    new String[] { String.valueOf(localServerId), String.valueOf(sap.getId()) } );
        }
        // Credentials are looked up by the key of the matched client access point, not by the raw
        // parameter value.
        String credentialsKey = executeSapsInfo.getExecuteSapInfo().getCredentialsKey();
        
        // Get the username and password
        CredentialsManagerProxy credentialsMgr = new CredentialsManagerProxy();
        // These stay null only if the lookup throws; a null password or enable password is later
        // sent as an empty input line.
        String userName = null;
        String password = null;
        String enablePassword = null;
        try {
            UserCredentials userCredentials = credentialsMgr.findCredentialsBySAPAndKey(sap.getId(), credentialsKey);
            // The first error argument is the credentials id, or null when nothing was found for
            // this access point and key.
            if (userCredentials == null || userCredentials.getCredentialsTypeId() != CredentialsType.PASSWORD.getId()) {
                throw new DeploymentException(ErrorCode.invalidPasswordCredentials, 
                        new String[] { userCredentials == null 
                                ? null 
                                : "" + userCredentials.getId(), "sap id: " + sap.getId() });
            }
            
            // Retrieve the username and password
            PasswordCredentials credentials = credentialsMgr.findPasswordCredentials(userCredentials.getId());
            userName = credentials.getUsername();
            password = credentials.getPassword();
            enablePassword = credentials.getEnablePassword();
        } catch (ObjectNotFoundException e) {
            throw new DeploymentException(e);
        }
        
        // Build the expect command
        String expectCommand = buildExpectCommand(targetIPAddress, port, userName, password, enablePassword);
        
        // Get the parameters
        String command = parameters.getVariableNewValue(COMMAND_STRING);
        
        // A trimmed directory that contains a space and is not already quoted gets wrapped in
        // quotes. For example, "/opt/my dir" with command ls becomes cd "/opt/my dir";ls. An empty
        // or blank value leaves the command unchanged.
        String startDirectory = parameters.getVariableNewValue(START_DIRECTORY);
        if (startDirectory != null) {
            startDirectory = startDirectory.trim();
            if (startDirectory.length() != 0) {
                if ((startDirectory.indexOf(" ") >= 0) && (startDirectory.charAt(0) != '\"') && !"\\\"".equals(startDirectory.substring(0,	2))) {
                    startDirectory="\"" + startDirectory + "\"";
                }
                command = "cd " + startDirectory + ";" + command;
            }
        }

        // get the timeout value
        String sTimeout = parameters.getVariableNewValue(TIMEOUT);
        // The parameter is in seconds. A missing or non-numeric value makes the Integer
        // constructor throw NumberFormatException, which keeps this 300000 ms default; "60" gives
        // 60000.
        int timeout = 300 * 1000; // Default is 5 minutes
        try {
            timeout = new Integer(sTimeout).intValue() * 1000;
        } catch (NumberFormatException ex) {
        	// ignore the exception
            log.debug("Ignored NumberFormatException", ex);
        }

        //
        // Run the command
        //
        // the passwords go on the first two lines of the script's input, before the command
        postProcessExpectCommand(expectCommand, (password == null ? "" : password) + "\n"
            + (enablePassword == null ? "" : enablePassword) + "\n" + (command == null ? "" : command), timeout,
            treatTimeoutAs, parameters);

        //
        // results handling (trim extra newlines from the beginning and end)
        //
        String returnResult = parameters.getVariableNewValue("ReturnResult");
        // Only runs when the script stored a result; the value is changed in place in the same
        // variable.
        if (returnResult != null) {
            // Handle extra newlines by returning a subset of the string.
            // Trim leading \n in returnResult String
            if (command != null) {
                // When the output begins with the echoed command, the echo is removed and then the
                // leading line breaks after it. Each loop stops at one remaining character, so the
                // result is never emptied this way.
                if (returnResult.length() >= command.length() && returnResult.startsWith(command)) {
                    // Trim the command from the response.
                    returnResult = returnResult.substring(command.length());
                    while ((returnResult != null) && (returnResult.length() > 1) && (returnResult.startsWith("\n") || returnResult.startsWith("\r"))) {
                        returnResult = returnResult.substring(1);
                    }
                }
            }

            // Trim trailing \n in returnResult String.
            while ((returnResult != null) && (returnResult.length() > 1) && (returnResult.endsWith("\n") || returnResult.endsWith("\r"))) {
                returnResult = returnResult.substring(0, returnResult.length() - 1);
            }
            
            // Find the last newline and truncate the result to that length
            int lastNewLineAt = returnResult.lastIndexOf('\n');
            // Drops everything after the last newline. For example, "a\nb\n$ " becomes "a\nb".
            // Output with no newline, or with one only at index 0, is kept whole.
            if (lastNewLineAt > 0) {
                returnResult = returnResult.substring(0, lastNewLineAt);
            }

            // repeat Trim trailing \n in returnResult String.
            while ((returnResult != null) && (returnResult.length() > 1) && (returnResult.endsWith("\n") || returnResult.endsWith("\r"))) {
                // Truncating can leave a trailing carriage return or blank lines, so trailing line
                // breaks are trimmed a second time.
                returnResult = returnResult.substring(0, returnResult.length() - 1);
            }
            
            // set back the results
            parameters.setVariableNewValue("ReturnResult", returnResult);
        }
    }
}
