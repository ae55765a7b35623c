package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.util.crypt3.Crypt3Util;

import org.apache.log4j.Logger;

/**
 * Driver class for the Replace Password Cedentials command.
 */
public class PasswordCredentialsReplace extends CommandDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Logger log = Logger.getLogger((PasswordCredentialsReplace.passwordCredentialsCreateClass == null 
			? 
					(PasswordCredentialsReplace.passwordCredentialsCreateClass = classForName("com.quasavio.kanaha.de.javaplugin.sap.PasswordCredentialsCreate"))
			:
				PasswordCredentialsReplace.passwordCredentialsCreateClass)
					 
			.getName()

		);
	
	

	/** Name of Parameter that stores the Service Access Point ID */
	public static final String SAP_ID = "ServiceAccessPointID";

	/** Name of Parameter that stores the Credentials ID */
	public static final String CREDENTIALS_ID = "CredentialsID";

	/** Name of Parameter that stores the user name */
	public static final String USER_NAME = "UserName";

	/** Name of Parameter that stores the password */
	public static final String PASSWORD = "Password";

	/** Name of Parameter that stores the enable password */
	public static final String ENABLE_PASSWORD = "EnablePassword";

	/** Name of Parameter that stores the fingerprint of an SSH public key */
	public static final String KEY_FINGER_PRINT = "KeyFingerPrint";

	/** Name of Parameter that stores the search key */
	public static final String SEARCH_KEY = "SearchKey";

	/** Name of Parameter that indicate the use of <CODE>DefaultCredentials</CODE>*/
	public static final String ARE_DEFAULT_CREDENTIALS = "AreDefaultCredentials";

	/**
	 * Modifies a set of password credentials, which are stored in a
	 * <CODE>ProtocolEndPoint</CODE>.
	 * 
	 * @param parameters
	 *            Resolved parameters
	 * @exception DeploymentException
	 */
	public void doIt(ParameterStack parameters) throws DeploymentException {

		String command = "";

		// Get the service access point.
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		// Resolves the SAP before any credential parameters are read, so a bad SAP id is reported
		// first.
		int separationSegment = stringToInt(getNonEmptyString(parameters,
				SAP_ID));
		ProtocolEndPoint sep = dcm.findProtocolEndPoint(separationSegment);
		if (sep == null)
			throw new DeploymentException(ErrorCode.cannotFindSAP, String.valueOf(separationSegment));

		// Retrieve the credentials to replace.
		String username = getNonEmptyString(parameters, USER_NAME);
		// Unlike the username, these three values are not checked for emptiness.
		String password = parameters.getVariableNewValue(PASSWORD);
		String enabledPassword = parameters
				.getVariableNewValue(ENABLE_PASSWORD);
		String keyFingerprint = parameters
				.getVariableNewValue(KEY_FINGER_PRINT);

		// command is of the form:
		// modify_pwd_cred.sh [-O SRC_USER_NAME] [-U USER_NAME] [-P PASSWORD]
		// [-EP CRYPTED_PASSWORD] [-E ENABLEPASSWORD] [-F KEY_FINGERPRINT]
		command = "modify_pwd_cred.sh ";
		// The record is fetched only for its current username, passed as -O. This lets the script
		// find the old entry while -U carries the new name.
		PasswordCredentials passwordCred = null;
		int credentialsId = stringToInt(getNonEmptyString(parameters,
				CREDENTIALS_ID));

		//Call the ejb layer from basic proxy class
		CredentialsManagerProxy credMgr = new CredentialsManagerProxy();
		try {
			// A missing record becomes deCannotFindPasswordCredentials before any options from the
			// parameters are appended.
			passwordCred = credMgr.findPasswordCredentials(credentialsId);
			command = command
					+ DeviceOperationHelper.getOptionalParameter("-O",
							passwordCred.getUsername());
		} catch (ObjectNotFoundException e) {
			// Can't find the credentials. Cannot proceed.
			throw new DeploymentException(
					ErrorCode.deCannotFindPasswordCredentials, String
							.valueOf(credentialsId), e);
		}


		// The options are appended in the order shown in the usage comment above.
		command = command
				+ DeviceOperationHelper.getOptionalParameter("-U", username);
		command = command
				+ DeviceOperationHelper.getOptionalParameter("-P", password);
		// A salt is generated on every run, so the -EP value can differ between runs for the same
		// password.
		String salt = DeviceOperationHelper.getRandomString(1138, 2);
		// crypt the password before adding
		String cryptedPassword = Crypt3Util.crypt(salt, password);

		// The same password goes out twice: in plain form with -P and crypted with -EP.
		command = command
				+ DeviceOperationHelper.getOptionalParameter("-EP",
						cryptedPassword);

		command = command
				+ DeviceOperationHelper.getOptionalParameter("-E",
						enabledPassword);

		command = command
				+ DeviceOperationHelper.getOptionalParameter("-F",
						keyFingerprint);

		// Runs on the managed system that owns the SAP, not on any system tied to the credentials.
		DeviceOperationHelper.executeRemoteCommand(sep.getManagedSystemId(),
				command, "default",
				300,
				"error");
	}
	
	/**
	 * Deliberately has no initializer, so the value cached by the log initializer is kept.
	 */
	static Class passwordCredentialsCreateClass;

	/**
	 * Wraps the checked exception in an Error so it can be thrown from a static initializer.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
