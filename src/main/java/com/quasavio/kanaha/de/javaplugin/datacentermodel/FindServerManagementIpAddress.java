/*
 * Reads a server id from "Server ID", asks a DeploymentEngineUC for that server's management IP
 * address, and stores the returned string under "Server IP Address". undoIt does nothing, so
 * running it leaves the stored address in place.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class FindServerManagementIpAddress extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp" + "\n" + //$NON-NLS-1$
                                               "5724-F75" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "(C) Copyright Example Corp.  2003" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "All Rights Reserved" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "US Government Users Restricted Rights -Use, duplication or " + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    public static final String SERVER_ID_PROPNAME = "Server ID"; /* Integer */ //$NON-NLS-1$
    /**
     * Output key; its text differs from the "Management IP Address" key FindServer writes for the
     * same kind of value, so readers must use this exact name.
     */
    public static final String SERVER_IPADDRESS_PROPNAME = "Server IP Address"; /* String */ //$NON-NLS-1$
    
    public FindServerManagementIpAddress() throws DeploymentException {
    }

    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {
        // stringToInt comes from BaseDcmDriver and turns the string variable into the int that
        // findManagementIpaddress expects.
        int serverId = stringToInt (runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        
        // The returned string is stored as is; no conversion or check is applied to it here.
        String ipAddress = dcm.findManagementIpaddress(serverId);
        
        runtimeParameters.setVariableNewValue(SERVER_IPADDRESS_PROPNAME, ipAddress);
    }

    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException {
    }

}
