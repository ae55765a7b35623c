/*
 * Sets the state of the association between a software product and a managed system, read as three
 * integer parameters. doIt looks up the association and chooses one of three writes. It creates
 * the association with the given state when none exists, deletes it when it exists and the state
 * is 0, or otherwise stores the new state. Any DataCenterException raised in these calls becomes a
 * DeploymentException naming the product id. undoIt throws instead of returning quietly.
 */
package com.quasavio.kanaha.de.javaplugin.software;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * WorkFlow: Update the state of the Software with <productId, systemId>
 *  
 */
public class SoftwareUpdateState extends CommandDriver {

    /*
     * Copyright block for source files
     */
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    ////////////////////////////////////////////////////////////////////
    // CONSTANTS - PARAMETER LABELS
    ////////////////////////////////////////////////////////////////////
    /** Software Product ID */
    public static final String PRODUCT_ID = "Product ID";

    /** Managed System ID */
    public static final String MANAGED_SYSTEM_ID = "Managed System ID";

    /** Software Association State */
    public static final String SOFTWARE_STATE = "Software State";

    /**
     * Only delegates to the CommandDriver constructor, whose DeploymentException is declared here.
     */
    public SoftwareUpdateState() throws DeploymentException {
        super();
    }

    /**
     * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(ParameterStack)
     */
    public void doIt(ParameterStack runtimeParameters)
        throws DeploymentException {
        int productId =
            stringToInt(
                (String) runtimeParameters.getVariableNewValue(PRODUCT_ID));

        int managedSystemId =
            stringToInt(
                (String) runtimeParameters.getVariableNewValue(
                    MANAGED_SYSTEM_ID));

        // The state is a plain int, and 0 has a special meaning below only when an association
        // already exists.
        int softwareState =
            stringToInt(
                (String) runtimeParameters.getVariableNewValue(
                    SOFTWARE_STATE));

        try {
            DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

            SoftwareAssociation software_assoc =
                dcm.findSoftwareAssocByProductAndManagedSystemId(
                    productId,
                    managedSystemId);
            // A missing association is created even when the state is 0. For example, product 5,
            // system 9 and state 0 create the association (5, 9, 0) rather than skipping.
            if (software_assoc == null)
                dcm.createSoftwareAssociation(
                    new SoftwareAssociation(
                        productId,
                        managedSystemId,
                        softwareState));
            // state 0 removes the association
            else if (softwareState == 0)
                dcm.deleteSoftwareAssociation(
                    software_assoc.getProductId(),
                    software_assoc.getManagedSystemId());
            else {
                // The found object is changed in place, and the update call that follows is what
                // writes the new state.
                software_assoc.setSoftwareState(softwareState);
                dcm.updateSoftwareAssociation(software_assoc);
            }
        } catch (DataCenterException e) {
            // Only the error code and the product id are passed on; the caught exception is not
            // attached as a cause.
            throw new DeploymentException(
                ErrorCode.cannotFindSoftware,
                String.valueOf(productId));
        }
    }

    public void undoIt(ParameterStack runtimeParameters)
        throws DeploymentException {
        // Unlike the stack workflows, whose undo returns quietly, undo here fails with an
        // unchecked UnsupportedOperationException naming this class.
        throw new UnsupportedOperationException(SoftwareUpdateState.class.getName() + " is not undoable.");
    }
}
