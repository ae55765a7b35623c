/*
 * Loads the protocol end point whose id is in "Service Access Point ID" and copies its connection
 * settings into output variables. Numeric and boolean fields are converted with String.valueOf;
 * string fields are stored as returned. An unknown id raises cannotFindSAP before any write, so a
 * failed call leaves the outputs untouched. undoIt is empty.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class FindServiceAccessPoint extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp" + "\n" + //$NON-NLS-1$
                                               "5724-F75" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "(C) Copyright Example Corp.  2003" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "All Rights Reserved" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "US Government Users Restricted Rights -Use, duplication or " + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    /**
     * The only input key; the keys that follow are all outputs.
     */
    public static final String SERVICE_ACCESS_POINT_ID_PROPNAME = "Service Access Point ID"; /* Integer */ //$NON-NLS-1$
  
    // Outputs
    public static final String DEF_CREDENTIALS_PROPNAME = "Default Credentials ID"; /* Integer */ //$NON-NLS-1$
    public static final String PROTOCOL_TYPE_PROPNAME = "Protocol Type ID"; /* Integer */ //$NON-NLS-1$
    public static final String DOMAIN_PROPNAME = "Domain"; /* String */ //$NON-NLS-1$
    public static final String CONTEXT_PROPNAME = "Context"; /* String */ //$NON-NLS-1$
    public static final String PORT_PROPNAME = "Port"; /* Integer */ //$NON-NLS-1$
    public static final String AUTHENTICATION_PROPNAME = "Authentication"; /* Boolean */ //$NON-NLS-1$
    public static final String MANAGED_SYSTEM_PROPNAME = "Managed System ID"; /* Integer */ //$NON-NLS-1$ 
    public static final String OTHER_DESCRIPTION_PROPNAME = "Other Description"; /* String */ //$NON-NLS-1$
    
    public FindServiceAccessPoint() throws DeploymentException {
    }

    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {
    	
        int sapId = stringToInt(runtimeParameters.getVariableNewValue(SERVICE_ACCESS_POINT_ID_PROPNAME));
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        
        ProtocolEndPoint pep = dcm.findProtocolEndPoint(sapId);
        // The check comes before any write, so an unknown id aborts with the id as the message
        // argument, e.g. 17 is passed as "17".
        if (pep == null) {
            throw new DeploymentException(ErrorCode.cannotFindSAP, String.valueOf(sapId));
        }
                
        // String.valueOf on each numeric getter gives decimal text, e.g. port 8080 is stored as
        // "8080", and the authentication boolean becomes "true" or "false".
        runtimeParameters.setVariableNewValue(DEF_CREDENTIALS_PROPNAME, String.valueOf(pep.getDefaultCredentialsId()) );
        // Domain, context and the description are strings and are stored without conversion.
        runtimeParameters.setVariableNewValue(DOMAIN_PROPNAME, pep.getDomain());
        runtimeParameters.setVariableNewValue(PROTOCOL_TYPE_PROPNAME, String.valueOf(pep.getProtocolTypeId()) );
        runtimeParameters.setVariableNewValue(CONTEXT_PROPNAME, pep.getContext());
        runtimeParameters.setVariableNewValue(PORT_PROPNAME, String.valueOf(pep.getPort()));
        runtimeParameters.setVariableNewValue(AUTHENTICATION_PROPNAME, String.valueOf(pep.isAuthentication()));
        runtimeParameters.setVariableNewValue(MANAGED_SYSTEM_PROPNAME, String.valueOf(pep.getManagedSystemId()));
        // The getter is getOtherTypeDescription, while the key text is "Other Description".
        runtimeParameters.setVariableNewValue(OTHER_DESCRIPTION_PROPNAME, pep.getOtherTypeDescription());
    }

    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException {
    }

}
