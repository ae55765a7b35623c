/*
 * Shared setup for the drivers in this package. init resolves the target device, fetches SNMP
 * community strings and a port from the device's protocol end points, and builds the
 * LoadBalancerHelper that subclasses use through the protected field. Subclasses call super.init
 * before reading their own parameters, so deviceId and the helper are ready by the time doIt or
 * undoIt runs. The read community is always fetched, but the write community only when "Access
 * Context" is exactly "write".
 */
package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Alteon;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.util.Collection;
import java.util.Iterator;

abstract class BaseAlteonDriver extends CommandDriver {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public static final String DEVICE_ID_PROPNAME = "Device ID";
	public static final String ACCESS_CONTEXT_PROPNAME = "Access Context";

	private static final String ACCESS_CONTEXT_READ = "read";
	private static final String ACCESS_CONTEXT_WRITE = "write";

	public BaseAlteonDriver() throws DeploymentException {
		super();
	}

	/**
	 * A new instance replaces this on every init call; it is null until the first init.
	 */
	protected LoadBalancerHelper loadBalancerHelper = null;
	
	protected int deviceId;
	private String readCommunity = null;
	private String writeCommunity = null;
	/**
	 * Set as a side effect of each successful community lookup, so after init it holds the port of
	 * the last end point that matched.
	 */
	private int snmpPort;

	protected void init(ParameterStack runtimeParameters) throws DeploymentException {
		deviceId = stringToInt(getNonEmptyString(runtimeParameters, DEVICE_ID_PROPNAME));
		
		DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();	
		CredentialsManagerProxy credManager = new CredentialsManagerProxy();
		
		String accessContext = runtimeParameters.getVariableNewValue(ACCESS_CONTEXT_PROPNAME);

		ApplicationProtocol appProtocol = deUC.findApplicationProtocolByName("SNMP");

		// A device with no read SNMP end point, or none with usable credentials, fails here with a
		// DeploymentException before the write lookup is attempted.
		readCommunity = getSNMPComunityForSAP(deUC, credManager, appProtocol, ACCESS_CONTEXT_READ);

		// the write community is only looked up when write access is requested
		if ("write".equals(accessContext)) {
			writeCommunity = getSNMPComunityForSAP(deUC, credManager, appProtocol, ACCESS_CONTEXT_WRITE);
		}
		
		// The write lookup runs after the read one, so its end point's port overwrites snmpPort.
		// For example, a read end point on 161 and a write end point on 1161 give "<management
		// address>:1161".
		String loadBalancerIPAddressString = deUC.findManagementIpaddress(deviceId) + ":" + snmpPort;
	    loadBalancerHelper = new LoadBalancerHelper(loadBalancerIPAddressString, readCommunity, writeCommunity);
	}
		

	
	/**
	 * Returns the community of the first end point, in collection order, whose "default"
	 * credentials resolve to SNMP credentials, and records that end point's port in snmpPort.
	 */
	private String getSNMPComunityForSAP(DeploymentEngineUC deUC, CredentialsManagerProxy credManager, ApplicationProtocol appProtocol, String accessCtx) throws DeploymentException {
		
		Collection snmpSAPs = deUC.findProtocolEndPointBySystemAppProtocolContext(deviceId, appProtocol.getId(), accessCtx);
		
		if (snmpSAPs.isEmpty()) {
			throw new DeploymentException(ErrorCode.deCannotFindDeviceAppProtocolSAP, 
				new String[] {String.valueOf(deviceId), "SNMP", accessCtx});
		}
		
		// returns the community of the first SNMP SAP that has credentials
		Iterator it = snmpSAPs.iterator();
		while (it.hasNext()) {
			ProtocolEndPoint snmpSAP = (ProtocolEndPoint) it.next();

			// If either lookup throws ObjectNotFoundException, or the SNMP credential is null, the
			// loop moves on to the next end point instead of failing.
			try {
				UserCredentials userCred = credManager.findCredentialsBySAPAndKey(snmpSAP.getId(), "default");
				SNMPCredentials snmpCred = credManager.findSNMPCredentials(userCred.getId());
				if (snmpCred != null) {
					snmpPort = snmpSAP.getPort();
					return snmpCred.getCommunity();
				}
			} catch (ObjectNotFoundException e) {
				// try next one
			}
		}
		
		// Reached only when end points exist but none yields SNMP credentials; the error reports
		// the key "default".
		throw new DeploymentException(ErrorCode.deCannotFindDeviceAppProtocolSAPWithCredentials, 
				new String[] {String.valueOf(deviceId), "SNMP", String.valueOf("default")});
	}
}
