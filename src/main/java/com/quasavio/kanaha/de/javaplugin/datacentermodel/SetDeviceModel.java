/*
 * Sets the device model of a data center object: it reads the device id and model id, loads the
 * object, sets the model id on it and writes it back through the DeploymentEngineUC. Lookup or
 * update failures become a DeploymentException with the unexpected-error code. undoIt does
 * nothing, and the previous model id is not recorded.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Driver for calling DataCenterModel methods to set the model for a device.
 * 
 */

public class SetDeviceModel extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String SERVER_ID_PROPNAME = "Device ID";

    public static final String MODEL_ID_PROPNAME = "Model ID";

    public SetDeviceModel() throws DeploymentException {
        super();
    }

    /**
     * Execute the DataCenterModel method used to set the model for a device.
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {

        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        // Both ids come from the workflow parameters through the base class's stringToInt.
        int deviceId = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
        int modelId = stringToInt(runtimeParameters.getVariableNewValue(MODEL_ID_PROPNAME));
        DcmObject dcmObject = null;
        try {
            dcmObject = dcm.findDcmObject(deviceId);
            // The setter takes an Integer, so the int is boxed; the change persists only through
            // updateDcmObject on the next line.
            dcmObject.setDeviceModelId(new Integer(modelId));
            dcm.updateDcmObject(dcmObject);
        } catch (DataCenterException e) {
            throw new DeploymentException(ErrorCode.unexpectedDeploymentError, e);
        }

    }

    /**
     * The previous model id is not restored.
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
    }

}
