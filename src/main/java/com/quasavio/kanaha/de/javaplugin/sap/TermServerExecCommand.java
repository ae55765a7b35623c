package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.ServiceAccessPointComponentProxy;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.InterfaceCard;
import com.quasavio.kanaha.datacentermodel.InterfaceCardPort;
import com.quasavio.kanaha.datacentermodel.PortType;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.TerminalServer;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.GenericProtocolDriver;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Collection;
import java.util.Iterator;

public class TermServerExecCommand extends GenericProtocolDriver {
    // The IBM Copyright notice
    public static final String IBM_COPYRIGHT = 
          "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -"
        + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule"
        + " Contract with IBM Corp.";

    // Variable names
    public static final String SAP_ID = "ServiceAccessPointID";
    public static final String START_DIRECTORY = "StartDirectory";
    public static final String COMMAND_STRING = "CommandString";
    public static final String TIMEOUT = "Timeout";
    public static final String CREDENTIALS_KEY = "CredentialsKey";
    public static final String TREAT_TIMEOUT_AS = "Treat Timeout As";
    public static final String RETURN_CODE = "ReturnCode";
    public static final String RETURN_RESULT = "ReturnResult";
    public static final String RETURN_ERROR_STRING = "ReturnErrorString";

    
	protected Integer executeCommandOnTerminalServer(DeploymentEngineUC dcm, int terminalServerId,
						ProtocolEndPoint pep, String command, String workingDir, int timeout,
						String treatTimeoutAs)
                        throws DcmInteractionException, DeploymentException {
	    // Get the DC to execute the command
	    ServiceAccessPointComponentProxy sapProxy = new ServiceAccessPointComponentProxy();
	    
        // Run the embedded workflow that executes the command, with the default OS type for the embedded workflow
		DeploymentResultWaiter waiter = new DeploymentResultWaiter();
		waiter.start();
		Integer requestId = sapProxy.executeCommand(pep.getId(), command, workingDir, "default", timeout, treatTimeoutAs);
		waiter.waitForRequestResult(requestId);
		
		// Check result, format and exception if this one fails.
		Request currentRequest = Request.retrieve(requestId);
	    if (!currentRequest.isSuccessful()) 
	        throw new DeploymentException(ErrorCode.deErrorInEmbeddedWorkflowExecution);

        return requestId;
	}

    
    protected Integer executeCommandThroughInterfaceCardPort(DeploymentEngineUC dcm, InterfaceCardPort icp,
            String command, String startDir, int timeout, String treatTimeoutAs)
            throws DataCenterException, DcmInteractionException, DeploymentException {
        if ((null != icp)) {
            // Look for a terminal server at the other end of the connection
            // using the interface card in this port.
            InterfaceCard ic = dcm.findInterfaceCard(icp.getInterfaceCardId());
            TerminalServer tServer = dcm.findTerminalServer(ic.getSystemId());
            
            // If we found a terminal server, see if there is a protocol endpoint
            // configured on the port we're attached to.
            if ((null != tServer)) {
                // Try to find a protocol endpoint to talk to
                ProtocolEndPoint pep = dcm.findProtocolEndPointByInterfaceCardPort(icp.getPortId());
                // If we found a protocol endpoint, then this command should work.
                if (null != pep)
                    return executeCommandOnTerminalServer(dcm, tServer.getId(), pep, command, startDir, timeout, treatTimeoutAs);
            }
        }
        
        return null;
    }
    
	public void doIt(ParameterStack parameters) throws DeploymentException {
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

		// Get the parameters
		int sapId = stringToInt(parameters.getVariableNewValue(SAP_ID));
		ProtocolEndPoint sap = dcm.findProtocolEndPoint(sapId);
		if (sap == null)
			throw new DeploymentException(ErrorCode.cannotFindSAP, String.valueOf(sapId));
		String command = parameters.getVariableNewValue(COMMAND_STRING);
		String startDir = parameters.getVariableNewValue(START_DIRECTORY);
		String timeout = parameters.getVariableNewValue(TIMEOUT);
		// check value
        int timeoutInSeconds;
		try {
			timeoutInSeconds = Integer.parseInt(timeout);
		} catch (NumberFormatException e) {
			throw new DeploymentException(ErrorCode.invalidTimeoutValue, e);
		}
        String treatTimeoutAs = parameters.getVariableNewValue(TREAT_TIMEOUT_AS);
        if (!CommandDriver.isValidString(treatTimeoutAs)) 
            treatTimeoutAs = "error";

        // The managed device.
        Integer finalDeviceId = sap.getManagedSystemId();
        
        if (finalDeviceId == null)
            throw new DeploymentException(ErrorCode.deSAPNoDevice, String
                    .valueOf(sap.getId()));
        
		try {
	        // Look through the device's RS232 ports for one connected to a terminal server
            Collection intfCards = dcm.findInterfaceCardsBySystemId(finalDeviceId);
            Iterator intfCardsIter = intfCards.iterator();
            while (intfCardsIter.hasNext()) {
                InterfaceCard intfCard = (InterfaceCard) intfCardsIter.next();
                
                Collection intfCardPorts = dcm.findPortsByCardIdAndPortType(intfCard.getId(), PortType.RS232.getId());
                Iterator intfCardPortsIter = intfCardPorts.iterator();
                while (intfCardPortsIter.hasNext()) {
                    InterfaceCardPort icPort = (InterfaceCardPort) intfCardPortsIter.next();
                    
                    InterfaceCardPort icp = dcm.findPortByConnectedPort(icPort.getPortId());
                    Integer requestId = executeCommandThroughInterfaceCardPort(dcm, icp, command, startDir, timeoutInSeconds, treatTimeoutAs);
                    
                    // If we executed the command, we are done.
                    if (requestId != null) {
                        // Process request
                        Request currentRequest = Request.retrieve(requestId);
                        
                        // Note the return code from request
                        parameters.setVariableNewValue(RETURN_CODE, currentRequest.getStringRequestOutputVariableValue(RETURN_CODE));
                        
                        // Note the return result from request
                        parameters.setVariableNewValue(RETURN_RESULT, currentRequest.getStringRequestOutputVariableValue(RETURN_RESULT));
                        
                        // Note the return error string from request
                        parameters.setVariableNewValue(RETURN_ERROR_STRING, currentRequest.getStringRequestOutputVariableValue(RETURN_ERROR_STRING));
                        
                        return;
                    }
                }
            }
        } catch (DataCenterException e) {
            throw new DeploymentException(e);
        } catch (DcmInteractionException e) {
            throw new DeploymentException(e);
        }
        // No serial port of the device is connected to a terminal server with an endpoint.
        throw new DeploymentException(ErrorCode.cannotFindSAP, "from device id " + finalDeviceId);
	}
}
