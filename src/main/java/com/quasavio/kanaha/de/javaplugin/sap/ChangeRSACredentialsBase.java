package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.ejb.resource.ICredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceOperationType;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.exception.TimeOutException;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

import java.util.Base64;

abstract class ChangeRSACredentialsBase extends CommandDriver {

    /**
     *  Property name holding the Deployment Engine userid.  It is compared with
     *  the client username to decide whether 'su' has to be used.
     */
    private final static String DE_CURRENT_USER = "DeploymentCurrentUser";
    
	private final static char NEW_LINE = '\n';
    
    // Logger for this class:
    private static Logger log = Logger.getLogger((ChangeRSACredentialsBase.loggerClass == null ? (loggerClass = classForName("com.quasavio.kanaha.de.javaplugin.sap.ChangeRSACredentialsBase")) : ChangeRSACredentialsBase.loggerClass).getName());

    // Loads a class by name, turning a ClassNotFoundException into a NoClassDefFoundError:
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Will be defined at load time via the classForName method.
     */
    static Class loggerClass;
    
    /**
     * Called when the Logical Command is ready to run.  Should throw a
     * DeploymentException if the operation could not be completed for any reason.
     * 
     * @param runtimeParameters     All the information you need to perform the
     *                              operation you were called to do.
     * @throws DeploymentException  Thrown if the operation could not be completed.
     */
    abstract public void doIt(ParameterStack runtimeParameters) throws DeploymentException;
    
    /**
     * Builds the Telnet or SSH script command for the target SAP and runs it,
     * sending the log-in password and the client public keys as input.  A non-empty error stream with
     * exit code zero is only logged.
     *
     * @throws DeploymentException  Thrown if the needed SAPs or credentials cannot
     *      be found, or if the command fails or times out.
     */
    protected void executeCommand(
            int targetSapId,
            String targetOldUserName,
            String targetNewUserName,
            String targetSearchKey,
            String sshScriptName,
            String telnetScriptName)
            throws DeploymentException
    {
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        // Find the protocol endpoint (SAP) that will be accepting the connection
        ProtocolEndPoint sap = dcm.findProtocolEndPoint(targetSapId);
        if (sap == null)
            throw new DeploymentException(ErrorCode.cannotFindSAP, String.valueOf(targetSapId));

        int deviceId = sap.getManagedSystemId();
        
        // Now find the default protocol endpoint for the EXECUTE_COMMAND device operation type
        DefaultProtocolEndPoint defaultExecuteSAP = dcm.findDefaultProtocolEndPoint(deviceId, DeviceOperationType.EXECUTE_COMMAND.getId());
        if (defaultExecuteSAP == null) {
            throw new DeploymentException(
                ErrorCode.cannotFindDefaultProtocolEndPoint, 
                new String[] {
                    String.valueOf(deviceId),
                    DeviceOperationType.EXECUTE_COMMAND.getName()});
        }
        ProtocolEndPoint executeSAP = dcm.findProtocolEndPoint(defaultExecuteSAP.getDefaultEndPointId());
        
        ApplicationProtocol appProtocol = dcm.findApplicationProtocol(executeSAP.getAppProtocolId());
        log.debug("ChangeRSACredentialsBase will use: " + appProtocol.getName() + " protocol.");

        // find an SAP that can be used to connect to the endpoint we found above
        int localServerId = DeviceOperationHelper.getLocalServerId(dcm);
        OperationsConnectionInfo executeSapsInfo = new OperationsConnectionInfo();
        MatchSapsHelper matchSapsHelper = new MatchSapsHelper();
        matchSapsHelper.findMatchingClientSaps(
            dcm,
            localServerId, 
            executeSAP, 
            DeviceOperationType.EXECUTE_COMMAND,
            null,
            null,
            executeSapsInfo);
        if (! executeSapsInfo.isInformationValid(DeviceOperationType.EXECUTE_COMMAND)) {
            throw new DeploymentException(
                ErrorCode.deCannotFindMatchingClientCredentials,
                new String[] {String.valueOf(localServerId), String.valueOf(sap.getId())});
        }
        
        ICredentialsManagerProxy credManager = new CredentialsManagerProxy();

        UserCredentials userCredentials = null;
        try {
            userCredentials = credManager.findCredentialsBySAPAndKey(executeSAP.getId(), executeSapsInfo.getExecuteSapInfo().getCredentialsKey());
        } catch (ObjectNotFoundException ex) {
            throw new DeploymentException(
                    ErrorCode.deCannotFindSapWithCredentialsKey,
                    new String[] {String.valueOf(sap.getManagedSystemId()),
                                  String.valueOf(sap.getId()),
                                  executeSapsInfo.getExecuteSapInfo().getCredentialsKey()},
                    ex);
        }
        
        String deviceIPAddress = dcm.findManagementIpaddress(deviceId);

        String allClientPublicKeys = getAllClientPublicKeysForSearchKey(dcm, targetSearchKey);
        log.debug("ChangeRSACredentialsBase will send the following public keys: " + allClientPublicKeys);
        
        String commandInput = allClientPublicKeys;
        
        String command = null;
        
        if ("Telnet".equals(appProtocol.getName())) {
            if (userCredentials.getCredentialsTypeId() != CredentialsType.PASSWORD.getId()) {
                throw new DeploymentException(ErrorCode.invalidPasswordCredentials, "" + userCredentials.getId());
            }
            // get the username and password for the "target" device
            PasswordCredentials executeCredentials = dcm.findPasswordCredential(userCredentials.getId());
        
            command = telnetScriptName + " "
                    + "-H " + deviceIPAddress + " "
                    + "-D " + executeSAP.getPort() + " "
                    + "-U " + DeviceOperationHelper.quote(executeCredentials.getUsername()) + " "
                    + "-RU " + DeviceOperationHelper.quote(targetNewUserName);

            if (targetOldUserName != null) {
                command = command + " -ROU " + DeviceOperationHelper.quote(targetOldUserName);
            }
            // the script reads the password from the first line of its input, before the public keys
            commandInput = executeCredentials.getPassword() + NEW_LINE + (commandInput == null ? "" : commandInput);
        }
        else if ("SSH".equals(appProtocol.getName())) {

            boolean useSU = true;
            
            String suUsername = null;
            String suPassword = null;
            
            String executeUsername = null;
            String executePassword = "";
            if (userCredentials.getCredentialsTypeId() == CredentialsType.PASSWORD.getId()) {
                // get the sshUsername and sshPassword for the "target" device
                PasswordCredentials executeCredentials = dcm.findPasswordCredential(userCredentials.getId());
                executeUsername = executeCredentials.getUsername();
                executePassword = executeCredentials.getPassword();
            }
            else if (userCredentials.getCredentialsTypeId() == CredentialsType.RSA.getId()) {
                RsaCredentials executeCredentials = dcm.findRsaCredential(userCredentials.getId());
                executeUsername = executeCredentials.getUsername();
            }
            else {
                throw new DeploymentException(ErrorCode.invalidSSHCredentials, "" + userCredentials.getId());
            }
            
            int clientSAPId = executeSapsInfo.getExecuteSapInfo().getClientSapId();
            UserCredentials clientUserCredentials = null;
            try {
                clientUserCredentials = credManager.findCredentialsBySAPAndKey(clientSAPId, executeSapsInfo.getExecuteSapInfo().getCredentialsKey());
            } catch (ObjectNotFoundException ex) {
                throw new DeploymentException(
                        ErrorCode.deCannotFindSapWithCredentialsKey,
                        new String[] {String.valueOf(localServerId),
                                      clientSAPId + "",
                                      executeSapsInfo.getExecuteSapInfo().getCredentialsKey()},
                        ex);
            }
            
            if (clientUserCredentials != null && clientUserCredentials.getCredentialsTypeId() == CredentialsType.PASSWORD.getId()) {
                PasswordCredentials clientCredentials = dcm.findPasswordCredential(clientUserCredentials.getId());
                
                // Find the username of the user running DE.  If it's the same, we don't need to
                // use "su".  If it's different, we'll need to "su" to the clients username.
                String deUserName = dcm.getProperty(
                            DcmObjectId.KANAHA, 
                            KanahaComponent.DEPLOYMENT_ENGINE.getId(), 
                            DE_CURRENT_USER, 
                            null);
                if (isValidString(clientCredentials.getUsername()) && isValidString(deUserName) && ! clientCredentials.getUsername().trim().equalsIgnoreCase(deUserName.trim())) {
                    suUsername = clientCredentials.getUsername();
                    suPassword = clientCredentials.getPassword();
                }
                else {
                    // Don't need to "su"
                    useSU = false;
                }
            }
            else {
                // Don't need to "su"
                useSU = false;
            }
            
            command = sshScriptName + " "
                    + "-H " + deviceIPAddress + " "
                    + "-D " + executeSAP.getPort() + " "
                    + "-U " + DeviceOperationHelper.quote(executeUsername) + " "
                    + "-RU " + DeviceOperationHelper.quote(targetNewUserName);
                    
            if (targetOldUserName != null) {
                command = command + " -ROU " + DeviceOperationHelper.quote(targetOldUserName);
            }
            // the script reads the password (empty for RSA credentials) from the first line of its input, before the public keys
            commandInput = executePassword + NEW_LINE + (commandInput == null ? "" : commandInput);

            if (useSU) {
                // su_command.exp reads the password of the su user from the first line of its input
                if (commandInput == null) {
                    commandInput = suPassword + NEW_LINE + command + NEW_LINE;
                }
                else {
                    commandInput = suPassword + NEW_LINE + command + NEW_LINE + commandInput;
                }
                command = "su_command.exp " + DeviceOperationHelper.quote(suUsername);
            }
        }
        
        if (System.getProperty("os.name").indexOf("Windows") >= 0) {
		    command = "bash --login -c '" + command + "'";
		}
        
        ShellCommandHelper shellCommand = new ShellCommandHelper(command, 1000 * 60 * 5);

        shellCommand.setInput(commandInput);
        
        try {
            shellCommand.execute();
            String errorString = shellCommand.getErrorStreamContent();
            int exitCode = shellCommand.getExitValue();
            if (exitCode == 0  &&  errorString != null  &&  errorString.length() > 0) {
                log.debug("Exit code=0, but error stream contains:" + errorString);
            }
        } catch (ShellCommandException ex) {
            throw new DeploymentException(ex);
        } catch (TimeOutException ex) {
            throw new DeploymentException(ex);
        }
    }
    
    private String getAllClientPublicKeysForSearchKey(DeploymentEngineUC dcm, String searchKey) throws DeploymentException {
        if (searchKey == null) {
            return null;
        }
        
        StringBuffer result = new StringBuffer();
        
        Collection rsaCredentialsList = dcm.findAllRsaCredentialsBySearchKey(searchKey);
        Iterator iterRSACredentials = rsaCredentialsList.iterator();
        while (iterRSACredentials.hasNext()) {
            RsaCredentials rsaCredentials = (RsaCredentials)iterRSACredentials.next();
            ProtocolEndPoint sap = dcm.findProtocolEndPoint(rsaCredentials.getProtocolEndPointId());
            // skip host SAPs
            if (!sap.isHost()) {
                String encodedPublicKey = rsaCredentials.getPublicKey();
                if (encodedPublicKey != null) {
                    String publicKey = null;
                    try {
                        publicKey = new String(Base64.getMimeDecoder().decode(encodedPublicKey));
                    }
                    catch (IllegalArgumentException ex) {
                        throw new DeploymentException(
                            ErrorCode.unexpectedDeploymentError,
                            ex.getMessage(),
                            ex);
                    }

                    result.append(publicKey).append(NEW_LINE);
                }
            }
        }
        
        return result.toString();        
    }
}
