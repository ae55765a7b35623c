/*
 * Looks up a device model by its name and stores the model's numeric id on the parameter stack.
 * doIt reads "Model Name", queries a new DeploymentEngineUC and writes the id under the variable
 * "Model ID". An unknown name raises a DeploymentException with objectNotFound, and nothing is
 * written.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class FindDeviceModelByName extends BaseDcmDriver {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * This constant holds the output variable name "Model ID", and doIt writes the found model's
     * id under it.
     */
    public static final String DEVICE_ID_PROPNAME = "Model ID";
    public static final String MODEL_NAME_PROPNAME = "Model Name";
    
    public FindDeviceModelByName()
    throws DeploymentException
    {
    }

	public void doIt(ParameterStack runtimeParameters)
	throws DeploymentException
	{
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		// The name is cast straight to String and passed as it is, with no trimming or case change
		// here.
		DeviceModel model =
			dcm.findDeviceModelByName((String)runtimeParameters.getVariableNewValue(MODEL_NAME_PROPNAME));
		// The name that was searched for is passed to the error so the message shows it.
		if (model == null)
			throw new DeploymentException(ErrorCode.objectNotFound, runtimeParameters.getVariableNewValue(MODEL_NAME_PROPNAME));
		
		// Integer.toString renders the id in decimal; for example, 7 becomes "7".
		runtimeParameters.setVariableNewValue(DEVICE_ID_PROPNAME, 
			Integer.toString(model.getId()));
	}
    
	public void undoIt(ParameterStack runtimeParameters)
	throws DeploymentException
	{
	}
}
