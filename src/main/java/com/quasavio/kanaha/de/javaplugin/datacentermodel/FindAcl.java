/*
 * Looks up an ACL by the id in the "ACL ID" property and writes its name to "ACL Name". The only
 * state touched is the ParameterStack, so undoIt has nothing to reverse.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.Acl;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class FindAcl extends BaseDcmDriver {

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
    public FindAcl() throws DeploymentException {

    }

    // ----------------------------------------------------------------------
    //     Member variables
    // ----------------------------------------------------------------------

    // property name definitions
    public static final String ACL_ID         = "ACL ID";

    /**
     * Output property written by doIt; ACL_ID is the only input.
     */
    public static final String ACL_NAME       = "ACL Name";


    // ----------------------------------------------------------------------
    //     Instance driver methods
    // ----------------------------------------------------------------------


    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {

        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        // The id goes through stringToInt rather than stringIdToIntegerId, so there is no "no id"
        // path that skips the lookup.
        int aclId = stringToInt(runtimeParameters.getVariableNewValue(ACL_ID));

        Acl acl = dcm.findAcl(aclId);

        // Only the ACL's name is copied out; no other field reaches the stack.
        runtimeParameters.setVariableNewValue(ACL_NAME,   acl.getName());

    }


    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException {

        // nothing needs to be done as this driver doesn't create objects

    }


}
