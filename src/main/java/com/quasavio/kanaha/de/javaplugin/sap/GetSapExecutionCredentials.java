/*
 * For an end point on a remote system, works out which credentials the local server should use to
 * run commands there, and returns their id. doIt first requires a non-empty SAP ID and credentials
 * key, and loads the end point. It then resolves the local server id and has MatchSapsHelper fill
 * an OperationsConnectionInfo for EXECUTE_COMMAND, with the local server as the client. If that
 * info is not valid for execute, the command fails with deCannotFindMatchingClientCredentials.
 * Otherwise it looks up credentials on the remote end point using the key stored in the execute
 * info, and writes their id to Credentials ID.
 */
package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceOperationType;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * This command takes a SAP and credential key as input and returns mapping
 * credentials.
 */
public class GetSapExecutionCredentials extends CommandDriver {
    
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    //------------------------------------------------------------
    // INPUT and OUTPUT property names
    //------------------------------------------------------------
    public static final String SAP_ID_PARAM = "SAP ID";
    /**
     * Credentials Key is an input; Credentials ID is the output set after a successful lookup.
     */
    public static final String CREDENTIALS_KEY_PARAM = "Credentials Key";
    public static final String CREDENTIALS_ID_PARAM = "Credentials ID";

    /**
     * The constructor - required.
     * @throws DeploymentException when error occurs.
     */
    public GetSapExecutionCredentials() throws DeploymentException {
        super();
    }

    //------------------------------------------------------------
    // Main entry point - required.
    //------------------------------------------------------------
    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {
        // The SAP ID must be present and non-empty before it is converted to an int.
        int sapId = stringToInt(getNonEmptyString(runtimeParameters, SAP_ID_PARAM));
        // ensures the credentials key is present and not empty
        getNonEmptyString(runtimeParameters, CREDENTIALS_KEY_PARAM);
        
        DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
        
        OperationsConnectionInfo executeSapsInfo = new OperationsConnectionInfo();
        MatchSapsHelper matchSapsHelper = new MatchSapsHelper();
        // Passed to the helper as null, so no server credentials are supplied for the matching.
        String serverCredentials = null;
        // Read again because the validating call above discards its return value.
        String executeCredentialsKey = runtimeParameters.getVariableNewValue(CREDENTIALS_KEY_PARAM);
        
		ProtocolEndPoint sap = ((CommonUC)deUC).findProtocolEndPoint(sapId);
		if (sap == null) {
			throw new DeploymentException(ErrorCode.cannotFindSAP, String.valueOf(sapId));
		}
		// The local server is the client side of the match, and the given end point is the target
		// on the remote server.
		int localServerId = DeviceOperationHelper.getLocalServerId(deUC);
		
		// find SAPs to execute command. Note the sap paramater is on the  remote server.
		matchSapsHelper.findMatchingClientSaps(deUC, localServerId, sap, DeviceOperationType.EXECUTE_COMMAND, serverCredentials, executeCredentialsKey, executeSapsInfo);
		
		// The helper reports its outcome only through executeSapsInfo, so validity must be checked
		// here before getExecuteSapInfo is used.
		if (!executeSapsInfo.isInformationValid(DeviceOperationType.EXECUTE_COMMAND)) {
			throw new DeploymentException(ErrorCode.deCannotFindMatchingClientCredentials, new String[] {String.valueOf(localServerId), String.valueOf(((DcmObject)sap).getId())});
		}

		// Find credentials for execute sap
		UserCredentials userCred = null;
		CredentialsManagerProxy credManager = new CredentialsManagerProxy();
		try {
		    // The lookup uses the credentials key held in the execute info, which the helper
		    // filled in, rather than reading the input parameter again.
		    userCred = credManager.findCredentialsBySAPAndKey(((DcmObject)sap).getId(), executeSapsInfo.getExecuteSapInfo().getCredentialsKey());
		} catch (ObjectNotFoundException e) {
		    // A missing credentials record is fatal here, unlike the authentication-dependent
		    // handling in GetSapCredentials; the message carries the managed system id, the end
		    // point id and the key that was tried.
		    throw new DeploymentException(ErrorCode.deCannotFindSapWithCredentialsKey, new String[] {String.valueOf(sap.getManagedSystemId()), String.valueOf(((DcmObject) sap).getId()),
		            executeSapsInfo.getExecuteSapInfo().getCredentialsKey()}, e); 
		}
		
        // Ok, update output parameters
        runtimeParameters.setVariableNewValue(CREDENTIALS_ID_PARAM, String.valueOf(userCred.getId()));
    }
}
