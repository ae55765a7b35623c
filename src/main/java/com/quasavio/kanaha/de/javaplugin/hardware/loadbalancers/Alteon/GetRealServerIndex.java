/*
 * Looks up the index of the real server with the "Server IP Address" parameter and stores it under
 * "Real Server Index". Unlike the other lookup steps, it writes both the new and the old value;
 * undoIt does nothing.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Alteon;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class GetRealServerIndex extends BaseAlteonDriver {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public static final String DEVICE_ID_PROPNAME = "Device ID";
	public static final String ACCESS_CONTEXT_PROPNAME = "Access Context";
	public static final String SERVER_IPADDRESS_PROPNAME = "Server IP Address";
	public static final String REAL_SERVER_INDEX_PROPNAME = "Real Server Index";

	public GetRealServerIndex() throws DeploymentException {
		super();
	}
	
	private String serverIP = null;

	protected void init(ParameterStack runtimeParameters) throws DeploymentException {
		super.init(runtimeParameters);
		
		serverIP = runtimeParameters.getVariableNewValue(SERVER_IPADDRESS_PROPNAME);		
	}

	public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
		init(runtimeParameters);
		
		int realServerIndex = super.loadBalancerHelper.getRealServerIndex(serverIP);
		
		// Both slots get the same string. For example, index 3 is stored as "3" twice, so readers
		// of either value agree.
		runtimeParameters.setVariableNewValue(REAL_SERVER_INDEX_PROPNAME, realServerIndex + "");
		runtimeParameters.setVariableOldValue(REAL_SERVER_INDEX_PROPNAME, realServerIndex + "");
	}

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
		// not undoable
	}
}
