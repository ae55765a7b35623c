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

import org.apache.log4j.Logger;

/**
 * Driver class for the Remove Password Cedentials command.
 */
public class PasswordCredentialsRemove extends CommandDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The log field is assigned before the static class field is declared, so that field must keep
	 * having no initializer. An initializer would reset the cached Class to null after this line
	 * has already run.
	 */
	private static Logger log = Logger.getLogger((PasswordCredentialsRemove.passwordCredentialsCreateClass == null 
			? 
			(PasswordCredentialsRemove.passwordCredentialsCreateClass = classForName("com.quasavio.kanaha.de.javaplugin.sap.PasswordCredentialsCreate"))
			:
			PasswordCredentialsRemove.passwordCredentialsCreateClass)

			.getName()

		); 


	/** Name of Parameter that stores the Service Access Point ID */
  public static final String SAP_ID = "ServiceAccessPointID";
  /** Name of Parameter that stores the Credentials ID */
  public static final String CREDENTIALS_ID = "CredentialsID";

  /**
   * Removes a set of password credentials, which are stored in a <CODE>ProtocolEndPoint</CODE>.
   *
   *@param  parameters            Resolved parameters
   *@exception  DeploymentException
   */
  public void doIt(ParameterStack parameters) throws DeploymentException {

    // Stays empty only until the try block assigns it. The catch always throws, so the remote call
    // never receives an empty command.
    String command = "";

    // Get the service access point.
    DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

    // The SAP id is read and resolved before the credentials id, so an unknown SAP is reported
    // even when the credentials id is also bad.
    int separationSegment = stringToInt(getNonEmptyString(parameters, SAP_ID));
    ProtocolEndPoint sep = dcm.findProtocolEndPoint(separationSegment);
    // A missing SAP becomes cannotFindSAP, with the numeric id as the message argument.
    if (sep == null)
      throw new DeploymentException(ErrorCode.cannotFindSAP, String.valueOf(separationSegment));

    // Retrieve the credentials to remove.
    int credentialsId = stringToInt(getNonEmptyString(parameters, CREDENTIALS_ID));

    //Call the ejb layer from basic proxy class
    CredentialsManagerProxy credMgr = new CredentialsManagerProxy();
    PasswordCredentials passwordCred = null;
    try {
      // The lookup only supplies the stored username. A missing record becomes
      // deCannotFindPasswordCredentials, carrying the id and the original exception.
      passwordCred = credMgr.findPasswordCredentials(credentialsId);

      // command is of the form:
      // remove_pwd_cred.sh -U USER_NAME
      command = "remove_pwd_cred.sh ";
      // Only the username is sent, so the script identifies the entry by name alone.
      command = command
          + DeviceOperationHelper.getOptionalParameter("-U", passwordCred
              .getUsername());

    } catch (ObjectNotFoundException e) {
      // Can't find the credentials. Cannot proceed.
      throw new DeploymentException(ErrorCode.deCannotFindPasswordCredentials,
          String.valueOf(credentialsId), e);
    }

    // Runs on the managed system that owns the SAP.
    DeviceOperationHelper.executeRemoteCommand(sep.getManagedSystemId(),
        command, "default",
        300,
        "error");

  }

	/**
	 * Deliberately has no initializer; see the log field.
	 */
	static Class passwordCredentialsCreateClass;

	/**
	 * Turns the checked ClassNotFoundException into an Error so this can be called from a static
	 * field initializer. A missing class fails class initialization.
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
