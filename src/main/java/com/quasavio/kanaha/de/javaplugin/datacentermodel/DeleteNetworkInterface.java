/*
 * Deletes one network interface from the data center model, using an id read from a
 * ParameterStack. doIt treats an absent, blank or "null" id as nothing to delete and returns
 * quietly. Otherwise it asks a DeploymentEngineUC to delete the record and wraps any
 * DataCenterException in a DeploymentException. undoIt always throws, because the deletion is not
 * reversed.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class DeleteNetworkInterface extends BaseDcmDriver {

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
    public DeleteNetworkInterface() throws DeploymentException {
    }

    // ----------------------------------------------------------------------
    //     Member variables
    // ----------------------------------------------------------------------

    // property name definitions
    public static final String NETWORK_INTERFACE_ID_PROPNAME  = "Network Interface ID";


    // ----------------------------------------------------------------------
    //     Instance driver methods
    // ----------------------------------------------------------------------


    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {

        // stringIdToIntegerId folds null, whitespace-only and "null" into a null id, so for
        // example "  " ends the method without contacting the model.
        Integer netItfId = stringIdToIntegerId(runtimeParameters.getVariableNewValue(NETWORK_INTERFACE_ID_PROPNAME));

        if (netItfId == null) {
            // there is no Network Interface ID specified
            // so there is nothing to delete
            return;
        }

        try {

            // The use-case object is only created once an id is known to be present.
            DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

            dcm.deleteNetworkInterface(netItfId);

        } catch (DataCenterException ex) {

            // The wrapper keeps the data model's message and the original exception as its cause.
            throw new DeploymentException (ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);

        }

    }


    /**
     * This throws the unchecked UnsupportedOperationException rather than a DeploymentException,
     * so callers that catch only DeploymentException will not intercept it.
     */
    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException {

        // a deleted NetworkInterface cannot be restored
        throw new UnsupportedOperationException(DeleteNetworkInterface.class.getName() + " is not undoable.");

    }


}
