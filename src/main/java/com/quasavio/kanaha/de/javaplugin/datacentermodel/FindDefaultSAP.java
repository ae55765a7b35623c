/*
 * Resolves the default protocol end point for a device and a named operation type, and publishes
 * its id as a runtime variable. doIt reads "Device ID" and "Operation Type" from the parameter
 * stack and maps the operation type name to a DeviceOperationType. It then asks a new
 * DeploymentEngineUC for the default end point by device id and operation type id, and writes the
 * end point id to "SAP ID". If either lookup fails, a DeploymentException stops the step before
 * any variable is written.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceOperationType;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class FindDefaultSAP extends BaseDcmDriver {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public static final String DEVICE_ID_PROPNAME = "Device ID";
    public static final String OPERATION_TYPE_PROPNAME = "Operation Type";
    public static final String SAP_ID_PROPNAME = "SAP ID";
    
    public FindDefaultSAP()
    throws DeploymentException
    {
    }

	public void doIt(ParameterStack runtimeParameters)
	throws DeploymentException
	{
		int deviceId = this.stringToInt(runtimeParameters.getVariableNewValue(DEVICE_ID_PROPNAME));
		String operationType = 
			(String)runtimeParameters.getVariableNewValue(OPERATION_TYPE_PROPNAME);
		DeviceOperationType deviceOpType = 
			DeviceOperationType.getDeviceOperationType(operationType);
		// A name that matches no known operation type yields null here. Failing at this point
		// keeps the end point lookup below from running without a type id.
		if (deviceOpType == null)
		{
			throw new DeploymentException(ErrorCode.cannotFindDeviceOperationType,
				operationType);
		}
		
		DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
		
		// The lookup takes the numeric operation type id, not the name read from the stack.
		DefaultProtocolEndPoint defaultEndPoint = deUC.findDefaultProtocolEndPoint(deviceId,
			deviceOpType.getId());
		if (defaultEndPoint == null)
		{
			// Both the device id and the operation type name go into the error, so the message
			// names the exact pair that has no default end point.
			throw new DeploymentException(ErrorCode.cannotFindDefaultProtocolEndPoint, 
				new String[] { String.valueOf(deviceId), operationType });
		}
		
		// The id is written as a decimal string; for example, end point 42 becomes "42".
		runtimeParameters.setVariableNewValue(SAP_ID_PROPNAME, 
			String.valueOf(defaultEndPoint.getDefaultEndPointId()));
	}
    
	/**
	 * doIt only reads the model and sets one variable, so undo leaves the stack as it is.
	 */
	public void undoIt(ParameterStack runtimeParameters)
	throws DeploymentException
	{
	}
}
