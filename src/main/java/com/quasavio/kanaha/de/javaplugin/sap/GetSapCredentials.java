/*
 * Looks up the stored credentials for a given end point and credentials key, and publishes their
 * id. doIt parses the SAP ID, loads that end point through the deployment engine use case, then
 * asks CredentialsManagerProxy for credentials that match the end point's id and the key. When a
 * record is found, its id goes to the Credentials ID output. When none is found, whether reported
 * as null or as ObjectNotFoundException, the command fails with authenticationRequired only if the
 * end point requires authentication. Otherwise it returns without setting any output.
 */
package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * This command returns the credentials for the SAP based on the Credentials key
 * and SAP ID that is passed in as input parameters.  If there is no matching 
 * credentials for the SAP but the SAP requires authentication, this command will 
 * return error.
 * 
 */
public class GetSapCredentials extends CommandDriver {
    
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    //------------------------------------------------------------
    // INPUT property names
    //------------------------------------------------------------
    public static final String CREDENTIALS_KEY_PROPNAME = "Credentials Key";
    /**
     * Input key for the end point id; the credentials key is passed to the lookup exactly as read,
     * with no emptiness check.
     */
    public static final String SAP_PROPNAME = "SAP ID";
    
    //------------------------------------------------------------
    // OUTPUT property names
    //------------------------------------------------------------
    public static final String CREDENTIALS_ID_PROPNAME = "Credentials ID";
    
    /**
     * The constructor - required.
     * @throws DeploymentException when error occurs.
     */
    public GetSapCredentials() throws DeploymentException {
        super();
    }

    //------------------------------------------------------------
    // Main entry point - required.
    //------------------------------------------------------------
    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {
        String credentialsKey = runtimeParameters.getVariableNewValue(CREDENTIALS_KEY_PROPNAME);
        int sapId = stringToInt(runtimeParameters.getVariableNewValue(SAP_PROPNAME));
        
        DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
        ProtocolEndPoint sap = ((CommonUC)deUC).findProtocolEndPoint( sapId );
        // An unknown end point id fails with cannotFindSAP before any credentials lookup.
        if( sap == null ) {
        	throw new DeploymentException(ErrorCode.cannotFindSAP, String.valueOf(sapId) );
        }
		
		// Find credentials for SAP and key
        CredentialsManagerProxy credentialsMgr = new CredentialsManagerProxy();
        try {
            // The lookup is keyed by the end point's model object id together with the credentials
            // key.
            UserCredentials userCredentials = 
                credentialsMgr.findCredentialsBySAPAndKey( ((DcmObject)sap).getId(), credentialsKey);
        
        	if (userCredentials != null) {
        		runtimeParameters.setVariableNewValue(CREDENTIALS_ID_PROPNAME,
        				String.valueOf(userCredentials.getId()));        		
        	} else {
        	    // An end point that needs no authentication and has no credentials leaves
        	    // Credentials ID unset, so the output may be absent after a normal return.
        	    if (sap.isAuthentication()) {
        			throw new DeploymentException(ErrorCode.authenticationRequired, 
        					new String[] {String.valueOf(((DcmObject)sap).getId()), credentialsKey});
        		}
        	}
        } catch (ObjectNotFoundException e) {
		    // Same rule as the null branch, so "not found" behaves the same whichever way the
		    // proxy reports it; the original exception is kept as the cause.
		    if (sap.isAuthentication()) {
				throw new DeploymentException(ErrorCode.authenticationRequired, 
						new String[] {String.valueOf(((DcmObject)sap).getId()), credentialsKey}, e);
			}
		}
    }
}
