package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.sap.DeviceOperationHelper;

/**
 * Retrieves and returns the device id
 * corresponding to the deployment engine.
 */
public class FindDEDeviceId extends CommandDriver {
    /**
     * This class extends CommandDriver directly rather than BaseDcmDriver, so the id conversion
     * helpers are not available here.
     */
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    // -------------------------------------------------------------------------
    //     Constructors
    // -------------------------------------------------------------------------
    public FindDEDeviceId()
        throws DeploymentException {
    }


    // -------------------------------------------------------------------------
    //     Member variables
    // -------------------------------------------------------------------------
    // property name definitions
    public static final String DE_DEVICE_ID          = "DE Device ID";


    // -------------------------------------------------------------------------
    //     Instance driver methods
    // -------------------------------------------------------------------------
    /**
     * A doIt implementation returning Device ID corresponding to the Deployment Engine
     *
     * @param runtimeParameters A ParameterStack containing formal parameters used by this driver
     * @throws DeploymentException
     */
    public void doIt(ParameterStack runtimeParameters)
        throws DeploymentException {

        DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();

        // The id comes from DeviceOperationHelper.getLocalServerId on a fresh use-case object. It
        // is not taken from any input parameter.
        int deId = DeviceOperationHelper.getLocalServerId(deUC);
        // String.valueOf of an int is never null, for example 3 becomes "3". "DE Device ID" is
        // therefore always set after doIt returns.
        runtimeParameters.setVariableNewValue(DE_DEVICE_ID, String.valueOf(deId));
    }
}
