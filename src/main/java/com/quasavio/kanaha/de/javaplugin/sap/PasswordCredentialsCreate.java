package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.util.crypt3.Crypt3Util;

import org.apache.log4j.Logger;

/**
 * Creates password credentials on the device of the given
 * service access point by running a remote script.
 */
public class PasswordCredentialsCreate extends CommandDriver {

 public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

 private static Logger log =
  Logger.getLogger(PasswordCredentialsCreate.class.getName());

 /**
  *  ID of the service access point to update credentials.
  */
 public static final String SAP_ID = "ServiceAccessPointID";

 /**
  *  User name.
  */
 public static final String USER_NAME = "UserName";

 /**
  *  Password.
  */
 public static final String PASSWORD = "Password";

 /**
  *  Search key of the credential set.
  */
 public static final String SEARCH_KEY = "SearchKey";

 /**
  *  Enable password.
  */
 public static final String ENABLE_PASSWORD = "EnablePassword";

 /**
  *  Fingerprint of the SSH key.
  */
 public static final String KEY_FINGER_PRINT = "KeyFingerPrint";

 /**
  * Are these default credentials, or a new set.
  */
 public static final String ARE_DEFAULT_CREDENTIALS = "AreDefaultCredentials";

 /**
  *  The primary worker method.
  *  @param parameters The current execution parameters.
  *  @exception DeploymentException if there is a problem.
  */
 public void doIt(ParameterStack parameters) throws DeploymentException {

  DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();

  ProtocolEndPoint executeSap =
   deUC.findProtocolEndPoint(
    stringToInt(getNonEmptyString(parameters, SAP_ID)));
  // An id with no SAP fails here, reporting the raw parameter value, before any command is built.
  if (executeSap == null)
   throw new DeploymentException(ErrorCode.cannotFindSAP, parameters.getVariableNewValue(SAP_ID));

  String username = getNonEmptyString(parameters, USER_NAME);
  String password = getNonEmptyString(parameters, PASSWORD);

  //  The parameters that might be missing.
  String enabledPassword = parameters.getVariableNewValue(ENABLE_PASSWORD);
  String keyFingerprint = parameters.getVariableNewValue(KEY_FINGER_PRINT);

  // The trailing space separates the script name from the first option.
  String command = "create_pwd_cred.sh ";
  command += DeviceOperationHelper.getOptionalParameter("-U", username);
  command += DeviceOperationHelper.getOptionalParameter("-P", password);

  //  Also pass a crypt(3) encrypted version of the password,
  //  using a random salt.
  String salt = DeviceOperationHelper.getRandomString(1138, 2);
  // The script receives the password both in plain form and hashed.
  String cryptedPassword = Crypt3Util.crypt(salt, password);

  command +=
   DeviceOperationHelper.getOptionalParameter("-EP", cryptedPassword);
  // The enable password and fingerprint may be absent; they are passed on exactly as they were
  // read.
  command +=
   DeviceOperationHelper.getOptionalParameter("-E", enabledPassword);
  command +=
   DeviceOperationHelper.getOptionalParameter("-F", keyFingerprint);

  // The script runs on the managed system that owns the given SAP.
  DeviceOperationHelper.executeRemoteCommand(
   executeSap.getManagedSystemId(),
   command,
   "default",
   300,
   "error");
 }
}
