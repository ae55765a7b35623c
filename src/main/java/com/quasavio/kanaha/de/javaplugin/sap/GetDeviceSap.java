/*
 * Finds the ID of a service access point from four inputs: a device ID, a protocol name, a port
 * number and a context name. It writes that ID back to the "SAP ID" parameter. The protocol name
 * is first mapped to a protocol type, and then one lookup by all four keys returns the end point.
 * undoIt is empty.
 */
package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.ProtocolType;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * An object of this class retrieves the ID of a SAP given the device it is
 * attached to, its protocol, its port, and the context in which it is defined.
 * 
 */
public class GetDeviceSap extends CommandDriver
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static final String DEVICE_ID = "Device ID";
	public static final String PROTOCOL_NAME = "Protocol";
    public static final String PORT_NUMBER = "Port Number";
    public static final String CONTEXT_NAME = "Context";

    /**
     * Output parameter name; the four names above it are inputs.
     */
    public static final String SAP_ID = "SAP ID";
    
	public GetDeviceSap() throws DeploymentException
	{
	}
	
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException
	{
		
		int deviceId = stringToInt(runtimeParameters.getVariableNewValue(DEVICE_ID));
		String protocolName = ( runtimeParameters.getVariableNewValue(PROTOCOL_NAME) );
		// The protocol name is checked before the port is parsed or the database is queried, so an
		// unknown name fails early with invalidProtocolType and the name in the message.
		ProtocolType protType = ProtocolType.getProtocolType(protocolName);
		if(protType == null)
		{
			throw new DeploymentException(ErrorCode.invalidProtocolType, protocolName );
		}
		int portNumber = (stringToInt( runtimeParameters.getVariableNewValue(PORT_NUMBER) ) );
		String context = ( runtimeParameters.getVariableNewValue(CONTEXT_NAME) );
		
		DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
		// All four values must match one end point. The lookup uses the protocol type's numeric
		// ID, not the name given.
		ProtocolEndPoint sap= deUC.findProtocolEndPointBySystemProtocolPortContext(deviceId,protType.getId(), portNumber, context);
		
		if(sap == null) {
			// The message names only the device ID, not the protocol, port or context.
			throw new DeploymentException(ErrorCode.cannotFindSAP, "from device id " + deviceId);
		} 
				
		// The ID is stored as its decimal text, for example an end point with ID 42 is written as
		// "42".
		runtimeParameters.setVariableNewValue(SAP_ID, String.valueOf(sap.getId()) );
	} 

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException
	{
	}
}
