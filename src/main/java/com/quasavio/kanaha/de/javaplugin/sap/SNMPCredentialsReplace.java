package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

import org.apache.log4j.Logger;

/**
 * Driver class for the Replace SNMP Credentials command.
 */
public class SNMPCredentialsReplace extends CommandDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Caches this class in snmpCredentialsReplaceClass. The field is declared below without an
	 * initializer, so the cached value survives class initialization.
	 */
	private static Logger log = Logger.getLogger((SNMPCredentialsReplace.snmpCredentialsReplaceClass == null 
			? 
				(SNMPCredentialsReplace.snmpCredentialsReplaceClass = classForName("com.quasavio.kanaha.de.javaplugin.sap.SNMPCredentialsReplace"))
			:
				(SNMPCredentialsReplace.snmpCredentialsReplaceClass)

			).getName()

		); 


	/** Name of Parameter that stores the Service Access Point ID */
  public static final String SAP_ID = "ServiceAccessPointID";
  /** Name of Parameter that stores the Credentials ID */
  public static final String CREDENTIALS_ID = "CredentialsID";
  /** Name of Parameter that stores the Community Name */
  public static final String COMMUNITY = "Community";
  /** Name of Parameter that stores the Search Key */
  public static final String SEARCH_KEY = "SearchKey";
  /** Name of Parameter that stores the constraint on use of default credentials or not */
  public static final String ARE_DEFAULT_CREDENTIALS = "AreDefaultCredentials";

  /**
   * Modifies a set of SNMP credentials, which are stored in a <CODE>ProtocolEndPoint</CODE>.
   *
   *@param  parameters            Resolved parameters
   *@exception  DeploymentException
   */
  public void doIt(ParameterStack parameters) throws DeploymentException {

    String command = "";

    // Get the service access point.
    DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
    // The SAP must resolve before the community is read, so an unknown SAP is reported first.
    int separationSegement = stringToInt(getNonEmptyString(parameters, SAP_ID));
    ProtocolEndPoint sep = dcm.findProtocolEndPoint(separationSegement);
    if (sep == null)
      throw new DeploymentException(ErrorCode.cannotFindSAP, String.valueOf(separationSegement));

    // Retrieve the credentials to replace.
    String community = getNonEmptyString(parameters, COMMUNITY);

    // command is of the form:
    // modify_snmp_cred.sh [-C Community] [-A RO|RW]
    command = "modify_snmp_cred.sh ";

    // The context must not be null, because trim() is called on it. After trimming and ignoring
    // case, "Read" maps to RO and "Write" maps to RW. Any other value adds no -A option.
    if (((sep.getContext()).trim()).equalsIgnoreCase("Read")) {
      command = command + " -A RO ";
    }
    else if (((sep.getContext()).trim()).equalsIgnoreCase("Write")) {
      command = command + " -A RW ";
    }

    // The community is required to be non-empty and is appended after any -A option.
    command = command + DeviceOperationHelper.getOptionalParameter("-C", community);

    // Runs on the managed system that owns the SAP.
    DeviceOperationHelper.executeRemoteCommand(sep.getManagedSystemId(), command,
          "default",
          300,
          "error");

  }

	/**
	 * Deliberately has no initializer, so the value cached by the log initializer is kept.
	 */
	static Class snmpCredentialsReplaceClass;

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
