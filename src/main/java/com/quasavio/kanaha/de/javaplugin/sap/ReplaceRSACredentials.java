package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Replaces a set of RSA credentials on a service access point.
 */
public class ReplaceRSACredentials extends ChangeRSACredentialsBase {

	/**
	 * Uses the same parameter names as RemoveRSACredentials, including "SAPID".
	 */
	public final static String SAP_ID_PARAM_NAME = "SAPID";

	public final static String CREDENTIALS_ID_PARAM_NAME = "CredentialsID";

	public final static String USER_NAME_PARAM_NAME = "UserName";

	public final static String SEARCH_KEY_PARAM_NAME = "SearchKey";

	public final static String PASSPHRASE_PARAM_NAME = "PassPhrase";

	public static final String PUBLIC_KEY_PARAM_NAME = "PublicKey";

	public static final String PRIVATE_KEY_PARAM_NAME = "PrivateKey";

	/**
	 * Public no-argument constructor.
	 * @throws DeploymentException
	 */
	public ReplaceRSACredentials() throws DeploymentException {
		super();
	}

	/**
	 * The old username comes from the stored record, and the new one comes from the parameters.
	 * Both reach the script.
	 */
	public void doIt(ParameterStack runtimeParameters)
			throws DeploymentException {

		DeploymentEngineUC deUc = UCFactory.newDeploymentEngineUC();

		// Get parameters necessary for making the ssh based calls
		int targetSapId = stringToInt(runtimeParameters
				.getVariableNewValue(SAP_ID_PARAM_NAME));
		int credentialsId = stringToInt(runtimeParameters
				.getVariableNewValue(CREDENTIALS_ID_PARAM_NAME));

		// Retrieve username credential from database
		UserCredentials userCredentials = deUc
				.findUserCredential(credentialsId);

		// Make sure RSA credential use the passed in credentialsId
		if (userCredentials.getCredentialsTypeId() != CredentialsType.RSA
				.getId()) {
			//if the credential type of the id found is not RSA, throw exception stating invalid credential
			throw new DeploymentException(ErrorCode.invalidRSACredentials, ""
					+ credentialsId);
		}
		// Fetched only after the type check has confirmed the id belongs to RSA credentials.
		RsaCredentials oldCredentials = deUc.findRsaCredential(credentialsId);

		// Get the old Current User's SSH UserName
		String targetOldUserName = oldCredentials.getUsername();

		// The new username and the search key must both be present and non-empty.
		String targetNewUserName = getNonEmptyString(runtimeParameters,
				USER_NAME_PARAM_NAME);
		String targetSearchKey = getNonEmptyString(runtimeParameters,
				SEARCH_KEY_PARAM_NAME);

		// Argument order is: SAP, old username, new username, search key, then the ssh script and
		// the telnet script.
		executeCommand(targetSapId, targetOldUserName, targetNewUserName,
				targetSearchKey,
				"ssh_replace_rsa_cred.exp", "telnet_replace_rsa_cred.exp");
	}
}
