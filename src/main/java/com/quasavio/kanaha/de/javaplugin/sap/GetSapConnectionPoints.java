/*
 * Picks a pair of protocol end points (SAPs) so that one of two devices acts as client and the
 * other as host for a named operation type. doIt resolves the operation type, then walks its
 * application protocols in collection order; for each one it calls getMatchingSaps first with the
 * source as client, then with the roles swapped. getMatchingSaps takes the client device's first
 * client-side end point for the protocol and then the host device's first host-side end point,
 * falling back to host protocols listed as compatible with the client protocol. The first match is
 * written back as client SAP id, host SAP id and a client-is-source flag, and no match raises a
 * DeploymentException.
 */
package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.kanaha.datacentermodel.ApplicationProtocolOperation;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.CompatibleAppProtocol;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceOperationType;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Collection;
import java.util.Iterator;

/**
 * Determine connection points (SAPs) between two devices.
 * 
 */
public class GetSapConnectionPoints extends CommandDriver {
    
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    //------------------------------------------------------------
    // INPUT and OUTPUT property names
    //------------------------------------------------------------
    public static final String SOURCE_DEVICE_ID = "Source Device ID";
    /**
     * Input keys: both device ids are read as strings and converted with stringToInt, and the
     * operation type is looked up by its string value.
     */
    public static final String DESTINATION_DEVICE_ID = "Destination Device ID";
    public static final String OPERATION_TYPE = "Operation Type";
    /**
     * Output keys, written only after a match; Client Is Source receives the text produced by
     * String.valueOf on a boolean, so "true" or "false".
     */
    public static final String CLIENT_SAP_ID = "Client SAP ID";
    public static final String HOST_SAP_ID = "Host SAP ID";
    public static final String CLIENT_IS_SOURCE = "Client Is Source";
    
    /**
     * The constructor - required.
     * @throws DeploymentException when error occurs.
     */
    public GetSapConnectionPoints() throws DeploymentException {
        super();
    }

    /**
     * Holds one client end point id and one host end point id; getMatchingSaps returns it only
     * when both ids are non-null, so doIt can call toString on each without checking.
     */
    private class MatchedSaps {
        private Integer clientSapId;
        private Integer hostSapId;
        public Integer getClientSapId() {
            return clientSapId;
        }
        public Integer getHostSapId() {
            return hostSapId;
        }
        public void setClientSapId(Integer clientSapId) {
            this.clientSapId = clientSapId;
        }
        public void setHostSapId(Integer hostSapId) {
            this.hostSapId = hostSapId;
        }
    }
    
    /*
     * Ge the list of SAPs of a device by application protocol and host flag
     * @param deUC
     * @param deviceId
     * @param protocolId
     * @param isHost
     * @return Integer The first SAP Id found or null
     */
    private Integer getFirstDeviceSapByProtocolHost(DeploymentEngineUC deUC, int deviceId, int protocolId, boolean isHost) {
    	// Asks the model for the end points on deviceId that carry protocolId, filtered by whether
    	// they are host-side (isHost true) or client-side (false).
    	Collection deviceSAPs = ((CommonUC) deUC).findProtocolEndPointsBySystemAppProtocolHost(deviceId, protocolId, isHost);
    	if (deviceSAPs != null && deviceSAPs.size() > 0) {
    		// Only the first element in the collection's iteration order is used; any further end
    		// points on the device are ignored.
    		return new Integer(((ProtocolEndPoint) deviceSAPs.iterator().next()).getId());       			        			        				
    	} 
    	
    	// A null or empty result both come back as null, which callers read as "this device has no
    	// such end point".
    	return null;
    }
    

    /*
     * Get the matched SAPs of the devices
     * @param deUC
     * @param srcDeviceId
     * @param destDeviceId
     * @param protocolId
     * @return MatchedSaps If there is matching return the MatchedSaps else null
     */
	private MatchedSaps getMatchingSaps(DeploymentEngineUC deUC,int srcDeviceId,int destDeviceId,int protocolId) {
		
		// One holder is reused; its host id is overwritten on each pass of the compatible-protocol
		// loop below.
		MatchedSaps matchSaps = new MatchedSaps();
		
		// The first argument is the client device, which doIt sets to either the source or the
		// destination depending on the direction being tried.
		matchSaps.setClientSapId(getFirstDeviceSapByProtocolHost(deUC, srcDeviceId, protocolId, false));
		// If can't find the client sap, no match is possible
		if ( matchSaps.getClientSapId() == null ) {
			return null;			
		}
		
		// Direct match: the host device offers a host-side end point for the same protocol the
		// client uses.
		matchSaps.setHostSapId(getFirstDeviceSapByProtocolHost(deUC, destDeviceId, protocolId, true));
		if ( matchSaps.getHostSapId() != null ) {
			return matchSaps;
		}

		// Get compatible protocols from client SAP to host SAP
        Collection compatibleProtocols = ((CommonUC) deUC).findCompatibleAppProtocolByClientProtocol(protocolId);
        // A null collection skips the fallback, so the host id stays null and the method returns
        // null.
        if (compatibleProtocols != null) {
        	Iterator iterCompatible = compatibleProtocols.iterator();
        	for (;iterCompatible.hasNext();) {
        		// check if there is a SAP for compatible protocol
        		CompatibleAppProtocol compAppProtocol = (CompatibleAppProtocol) iterCompatible.next();        		
        		// The client end point stays the one found for protocolId; only the host side
        		// switches to the compatible host protocol. Example: client device has SAP 11 for
        		// protocol 5, host has none for 5 but SAP 22 for compatible host protocol 7,
        		// giving client 11 and host 22.
        		matchSaps.setHostSapId(getFirstDeviceSapByProtocolHost(deUC, destDeviceId, compAppProtocol.getHostAppProtocolID(), true));
        		// Stops at the first compatible protocol whose host end point exists, so the
        		// collection's order decides which one wins.
        		if (matchSaps.getHostSapId() != null) {	break; }
        	}
        } 

		// If no compatible protocol produced a host end point, the last lookup left the host id
		// null and the whole match is discarded.
		return matchSaps.getHostSapId() != null?  matchSaps : null;
	}
  
    //------------------------------------------------------------
    // Main entry point - required.
    //------------------------------------------------------------
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        int srcDeviceId = stringToInt(runtimeParameters.getVariableNewValue(SOURCE_DEVICE_ID));
        int destDeviceId = stringToInt(runtimeParameters.getVariableNewValue(DESTINATION_DEVICE_ID));
        String operationType = runtimeParameters.getVariableNewValue(OPERATION_TYPE);
        
        // A type name that resolves to nothing fails with cannotFindDeviceOperationType, quoting
        // the given name.
        DeviceOperationType opType = DeviceOperationType.getDeviceOperationType(operationType);
        
        if (opType == null) {
            throw new DeploymentException(ErrorCode.cannotFindDeviceOperationType,
                    operationType);
        }
        
        DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();

        // Get application protocols for this operation type
        Collection appProtocols = ((CommonUC) deUC).findAppProtocolByOperationType(opType.getId());
        // Only a null collection fails here, with three message arguments; an empty one skips the
        // loop and fails below with just the two device ids.
        if (appProtocols == null) {
            throw new DeploymentException(ErrorCode.deIncompatibleSapConnection,
                    new String[] {String.valueOf(srcDeviceId),
                                  String.valueOf(destDeviceId),
                                  operationType});
        }
        
        // for each of the application protocols...
        Iterator protocolIter = appProtocols.iterator();
        MatchedSaps chosenSaps = null;
        // Stays true unless a match is found only in the reversed direction.
        boolean clientIsSource = true;
        while (protocolIter.hasNext()) {
            ApplicationProtocolOperation appProtocolOp = (ApplicationProtocolOperation) protocolIter.next();
            
            // Choose connection points to use
            chosenSaps = getMatchingSaps(deUC, srcDeviceId, destDeviceId,
                    appProtocolOp.getAppProtocolID());
            
            // For each protocol the source-as-client direction is tried first, and an earlier
            // protocol's match in either direction beats any later protocol.
            if ( chosenSaps != null ) {
                break;
            } else {
                // Reversed direction: the destination becomes the client and the source becomes
                // the host.
                chosenSaps = getMatchingSaps(deUC, destDeviceId, srcDeviceId,
                        appProtocolOp.getAppProtocolID());
                
                if ( chosenSaps != null ) {
                    clientIsSource = false;
                    break;
                }
            }
        }
        
        // Still null here only when every protocol failed in both directions, or there were none.
        if (chosenSaps == null) {
            throw new DeploymentException(ErrorCode.deIncompatibleSapConnection,
                    new String[] {String.valueOf(srcDeviceId), String.valueOf(destDeviceId)});
        }

        // Ok, update output parameters
        runtimeParameters.setVariableNewValue(CLIENT_SAP_ID, chosenSaps.getClientSapId().toString());
        runtimeParameters.setVariableNewValue(HOST_SAP_ID, chosenSaps.getHostSapId().toString());
        runtimeParameters.setVariableNewValue(CLIENT_IS_SOURCE, String.valueOf(clientIsSource));
    }

    //------------------------------------------------------------
    // Undo method - required (but doesn't do anything)
    //------------------------------------------------------------
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
    }
}
