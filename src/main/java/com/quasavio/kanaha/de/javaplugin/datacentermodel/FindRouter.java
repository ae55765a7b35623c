/*
 * Looks up a router by the id in "Router ID" and publishes its name, its failure and maintenance
 * flags and its management IP address as output parameters on the same stack. doIt fetches the
 * router once through a new DeploymentEngineUC and makes a second call for the management address,
 * while undoIt is empty since nothing is changed.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Router;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * The command to get the router details.
 */
public class FindRouter extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -"
            + "Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // Input and Output properties
    public static final String ROUTER_ID_PROPNAME = "Router ID";

    // Output Properties
    public static final String NAME_PROPNAME = "Name";
    /**
     * The two flag outputs are written as the text "true" or "false".
     */
    public static final String IS_FAILED_PROPNAME = "Is Failed";
    public static final String IS_IN_MAINTENANCE_PROPNAME = "Is In Maintenance";
    public static final String MGMT_IPADDRESS_PROPNAME = "Management IP Address";

    /**
     * Default constructor.
     */
    public FindRouter() throws DeploymentException {
        super();
    }

    /**
     * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {

        // stringToInt converts the string parameter into the int id that both lookups below use.
        int routerId = stringToInt((String) runtimeParameters.getVariableNewValue(ROUTER_ID_PROPNAME));
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        Router router = dcm.findRouter(routerId);

        // name
        runtimeParameters.setVariableNewValue(NAME_PROPNAME, router.getName());

        // is in maintenance
        runtimeParameters.setVariableNewValue(IS_IN_MAINTENANCE_PROPNAME, "" + router.isInMaintenance());

        // is failed
        runtimeParameters.setVariableNewValue(IS_FAILED_PROPNAME, "" + router.isFailed());

        // management ip address
        runtimeParameters.setVariableNewValue(MGMT_IPADDRESS_PROPNAME, dcm.findManagementIpaddress(routerId));

    }

    /**
     * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#undoIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
        // EMPTY - nothing to undo
    }
}
