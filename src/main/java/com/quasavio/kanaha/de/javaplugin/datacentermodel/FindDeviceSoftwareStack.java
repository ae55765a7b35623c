/*
 * Finds the software stack associated with a device and stores that stack's id on the parameter
 * stack. doIt parses "Device ID" and asks a new DeploymentEngineUC for the object-to-stack
 * association of that id. It then writes the stack id to "Software Stack ID". A device with no
 * association is not an error; the variable is set to null instead.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class FindDeviceSoftwareStack extends BaseDcmDriver {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public static final String DEVICE_ID_PROPNAME = "Device ID";
    public static final String STACK_ID_PROPNAME = "Software Stack ID";
    
    public FindDeviceSoftwareStack()
    throws DeploymentException
    {
    }

	public void doIt(ParameterStack runtimeParameters)
	throws DeploymentException
	{
		int deviceId = this.stringToInt(runtimeParameters.getVariableNewValue(DEVICE_ID_PROPNAME));
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		DcmObjectSoftwareStack objectStackAssoc = 
			dcm.findDcmObjectStackByDcmObjectId(deviceId);
		
		// A missing association does not throw here, so callers must check the output for null.
		if (objectStackAssoc == null)
		{
			// The variable is still written, with null, so every successful run of doIt sets it.
			runtimeParameters.setVariableNewValue(STACK_ID_PROPNAME, null);
		}
		else
		{
			// integerIdToStringId, inherited from BaseDcmDriver, turns the stack id into the
			// string stored on the stack.
			runtimeParameters.setVariableNewValue(STACK_ID_PROPNAME, 
				integerIdToStringId(objectStackAssoc.getStackId()));
		}
	}
    
	/**
	 * Nothing is undone; the stack is left untouched.
	 */
	public void undoIt(ParameterStack runtimeParameters)
	throws DeploymentException
	{
	}
}
