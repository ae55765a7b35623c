/*
 * Looks up the default routing info for a group of servers and writes its gateway, IP address and
 * net mask into a ParameterStack. When the model returns no route for the group, all three outputs
 * are set to null. This way each run that gets past the lookup writes all three properties. undoIt
 * is empty because nothing in the model changes.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class FindDefaultRoute extends BaseDcmDriver {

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
    public FindDefaultRoute() throws DeploymentException {

    }

    // ----------------------------------------------------------------------
    //     Member variables
    // ----------------------------------------------------------------------

    // property name definitions
    public static final String GROUP_ID_PROPNAME    = "Group of Servers ID";
    /**
     * Output keys; GROUP_ID_PROPNAME is the only input.
     */
    public static final String GATEWAY_PROPNAME     = "Gateway";
    public static final String IPADDRESS_PROPNAME   = "IP Address";
    public static final String NET_MASK_PROPNAME    = "Net Mask";


    // ----------------------------------------------------------------------
    //     Instance driver methods
    // ----------------------------------------------------------------------

    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {

        // The group id is required text for stringToInt; there is no "no id" path that skips the
        // lookup.
        int groupId = stringToInt(runtimeParameters.getVariableNewValue(GROUP_ID_PROPNAME));

        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        RoutingInfo route = dcm.findDefaultRoutingInfo(groupId);

        // Both branches write the same three keys, so they are either all taken from one
        // RoutingInfo or all null.
        if (route != null) {
            runtimeParameters.setVariableNewValue(GATEWAY_PROPNAME,     route.getGateway());
            runtimeParameters.setVariableNewValue(IPADDRESS_PROPNAME,   route.getIpaddress());
            runtimeParameters.setVariableNewValue(NET_MASK_PROPNAME,    route.getNetmask());
        } else {
            // Nulling the outputs overwrites any values left in the stack by an earlier step for
            // these keys.
            runtimeParameters.setVariableNewValue(GATEWAY_PROPNAME,     null);
            runtimeParameters.setVariableNewValue(IPADDRESS_PROPNAME,   null);
            runtimeParameters.setVariableNewValue(NET_MASK_PROPNAME,    null);
        }

    }


    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException {

        // nothing to be done to undo this drivers action
        
    }


}
