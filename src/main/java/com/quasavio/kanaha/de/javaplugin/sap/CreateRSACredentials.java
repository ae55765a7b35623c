package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * Adds the public keys found by SearchKey to an account on the target SAP. No existing account
 * name is given, so the old user name is always null.
 */
public class CreateRSACredentials extends ChangeRSACredentialsBase {

    public static final String SAP_ID_PARAM_NAME = "SAPID";
    public static final String USER_NAME_PARAM_NAME = "UserName";
    public static final String SEARCH_KEY_PARAM_NAME = "SearchKey";
    public static final String PASSPHRASE_PARAM_NAME = "PassPhrase";
    public static final String PUBLIC_KEY_PARAM_NAME = "PublicKey";
    public static final String PRIVATE_KEY_PARAM_NAME = "PrivateKey";
    
    public CreateRSACredentials() throws DeploymentException {
    }

    /**
     * In addition to the parameters defined in the interface, this
     * function expects the following parameters to be defined
     * when it is executed:
     * 
     * SAPID                      The id of the target SAP
     * UserName                   The user account name on the target
     * SearchKey                  The search key of the RSA credentials to add
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        int targetSapId = stringToInt(runtimeParameters.getVariableNewValue(SAP_ID_PARAM_NAME));
        String targetUserName = getNonEmptyString(runtimeParameters, USER_NAME_PARAM_NAME);
        String targetSearchKey = getNonEmptyString(runtimeParameters, SEARCH_KEY_PARAM_NAME);
        
        // A null old user name leaves -ROU off the script command. Which of the two scripts runs
        // depends on the protocol of the device's execute endpoint.
        executeCommand(targetSapId, null, targetUserName, targetSearchKey, "ssh_add_rsa_cred.exp", "telnet_add_rsa_cred.exp");
    }
}
