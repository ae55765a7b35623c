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
 * Removes a set of RSA credentials from a service access point.
 */
public class RemoveRSACredentials extends ChangeRSACredentialsBase {

	/**
	 * Workflows must pass "SAPID" here, not "ServiceAccessPointID" as the password drivers expect.
	 */
	public static final String SAP_ID_PARAM_NAME = "SAPID";

	public static final String CREDENTIALS_ID_PARAM_NAME = "CredentialsID";

	/**
	 * Public no-argument constructor.
	 * @throws DeploymentException
	 */
	public RemoveRSACredentials() throws DeploymentException {
		super();
	}

	/**
	 * The type check runs before findRsaCredential, so an id of another credentials type fails
	 * with invalidRSACredentials.
	 */
	public void doIt(ParameterStack runtimeParameters)
			throws DeploymentException {

		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

		// Get parameters necessary to actually do the change
		int targetSapId = stringToInt(runtimeParameters
				.getVariableNewValue(SAP_ID_PARAM_NAME));
		// Read with getVariableNewValue rather than getNonEmptyString.
		int credentialsId = stringToInt(runtimeParameters
				.getVariableNewValue(CREDENTIALS_ID_PARAM_NAME));

		// Find the RSA Credentials based on the ID
		UserCredentials userCredentials = dcm.findUserCredential(credentialsId);

		// Make sure RSA credential use the passed in credentialsId
		if (userCredentials.getCredentialsTypeId() != CredentialsType.RSA
				.getId()) {
			// Concatenation with "" turns the id into the message argument.
			throw new DeploymentException(ErrorCode.invalidRSACredentials, ""
					+ credentialsId);
		}
		RsaCredentials rsaCredentials = dcm.findRsaCredential(credentialsId);

		// Get the current User's SSH UserName
		String targetUserName = rsaCredentials.getUsername();

		// The current username goes in the new-username slot. The old-username and search-key
		// slots are null because removal needs neither.
		executeCommand(targetSapId, null, targetUserName, null, 
				"ssh_del_rsa_cred.exp", "telnet_del_rsa_cred.exp");
	}

}
