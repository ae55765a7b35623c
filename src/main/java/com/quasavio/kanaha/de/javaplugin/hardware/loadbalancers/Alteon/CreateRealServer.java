/*
 * Creates a real server entry for the "Server IP Address" parameter and records the index the
 * helper returns under "Server Index". undoIt reads that recorded new value and destroys the entry
 * at that index. If no value is recorded, undoIt returns without touching the device.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Alteon;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class CreateRealServer extends BaseAlteonDriver {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public static final String DEVICE_ID_PROPNAME = "Device ID";
	public static final String ACCESS_CONTEXT_PROPNAME = "Access Context";
	public static final String SERVER_IPADDRESS_PROPNAME = "Server IP Address";
	public static final String SERVER_INDEX_PROPNAME = "Server Index";

	private String serverIP = null;

	public CreateRealServer() throws DeploymentException {
		super();
	}

	protected void init(ParameterStack runtimeParameters) throws DeploymentException {
		super.init(runtimeParameters);
		
		serverIP = runtimeParameters.getVariableNewValue(SERVER_IPADDRESS_PROPNAME);		
	}

	public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
		init(runtimeParameters);
		
		int realServerIndex = super.loadBalancerHelper.createRealServer(serverIP);
		
		// The index goes into both the old and the new slot, so later readers of either see it.
		// For example, a helper result of 7 stores "7" twice.
		runtimeParameters.setVariableOldValue(SERVER_INDEX_PROPNAME, realServerIndex + "");
		runtimeParameters.setVariableNewValue(SERVER_INDEX_PROPNAME, realServerIndex + "");
	}

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
		int realServerIndex = 0;
		// init runs before the null check, so the device and credential lookups still happen, and
		// can throw, even when nothing is recorded to destroy.
		init(runtimeParameters);

		String stringRealServerIndex = runtimeParameters.getVariableNewValue(SERVER_INDEX_PROPNAME);		
		
		// no server index recorded, nothing to destroy
		if (stringRealServerIndex == null) {
			return;
		}
		
		realServerIndex = stringToInt(stringRealServerIndex);
		
		super.loadBalancerHelper.destroyRealServer(realServerIndex);
	}
}
