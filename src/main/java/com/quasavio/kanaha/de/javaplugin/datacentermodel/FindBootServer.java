/*
 * Turns a boot server id from the stack into the management IP address the data center model
 * records for it, and stores that address under "IPAddress". The property keys here contain no
 * spaces, unlike most sibling drivers, so callers must use these exact strings. undoIt is empty
 * because the lookup writes only to the ParameterStack.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class FindBootServer extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // ----------------------------------------------------------------------
    //     Constructors
    // ----------------------------------------------------------------------
    public FindBootServer() throws DeploymentException {

    }

    // ----------------------------------------------------------------------
    //     Member variables
    // ----------------------------------------------------------------------

    // property name definitions
    public static final String BOOT_SERVER_ID_PROPNAME    = "BootServerID";
    /**
     * Output key; BOOT_SERVER_ID_PROPNAME is the only input.
     */
    public static final String IPADDRESS_PROPNAME = "IPAddress";


    // ----------------------------------------------------------------------
    //     Instance driver methods
    // ----------------------------------------------------------------------

    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {

        // The id is converted before the use-case object is created, so conversion happens first.
        int bootServerId = stringToInt(runtimeParameters.getVariableNewValue(BOOT_SERVER_ID_PROPNAME));

        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        // Whatever findManagementIpaddress returns is stored unchanged; no null branch replaces
        // it.
        String ipAddress = dcm.findManagementIpaddress(bootServerId);

        runtimeParameters.setVariableNewValue(IPADDRESS_PROPNAME, ipAddress);

    }


    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException {

        // nothing to be done to undo this drivers action

    }


}
