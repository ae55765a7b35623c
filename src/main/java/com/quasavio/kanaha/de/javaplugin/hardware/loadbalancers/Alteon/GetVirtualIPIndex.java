/*
 * Looks up the virtual server index for the "Virtual IP Address" parameter and stores it as the
 * new value of "Virtual IP Index", the key GetNextAvailableVirtualIPIndex also fills. Only the new
 * value is set, and undoIt does nothing.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Alteon;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class GetVirtualIPIndex extends BaseAlteonDriver {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public static final String DEVICE_ID_PROPNAME = "Device ID";
	public static final String ACCESS_CONTEXT_PROPNAME = "Access Context";
	public static final String VIRTUAL_IPADDRESS_PROPNAME = "Virtual IP Address";
	public static final String VIRTUAL_IPADDRESS_INDEX_PROPNAME = "Virtual IP Index";

	public GetVirtualIPIndex() throws DeploymentException {
		super();
	}
	
	private String virtualIP = null;

	protected void init(ParameterStack runtimeParameters) throws DeploymentException {
		super.init(runtimeParameters);
		
		// The key is a literal matching VIRTUAL_IPADDRESS_PROPNAME, so a change to either has to
		// be made to both.
		virtualIP = runtimeParameters.getVariableNewValue("Virtual IP Address");		
	}

	public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
		init(runtimeParameters);
		
		int virtualIPIndex = super.loadBalancerHelper.getVirtualServerIndex(virtualIP);

		runtimeParameters.setVariableNewValue(VIRTUAL_IPADDRESS_INDEX_PROPNAME, virtualIPIndex+"");
	}

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
		// not undoable
	}
}
