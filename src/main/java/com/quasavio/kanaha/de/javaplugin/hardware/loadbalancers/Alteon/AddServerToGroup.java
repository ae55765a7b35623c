/*
 * Adds a real server to a real server group on the load balancer, and removes it again on undo.
 * init builds the base helper and then parses the "Group Index" and "Server Index" parameters into
 * fields that doIt and undoIt pass on. The helper takes the server index first and the group index
 * second.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Alteon;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class AddServerToGroup extends BaseAlteonDriver {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public static final String DEVICE_ID_PROPNAME = "Device ID";
	public static final String ACCESS_CONTEXT_PROPNAME = "Access Context";
	public static final String GROUP_INDEX_PROPNAME = "Group Index";
	public static final String SERVER_INDEX_PROPNAME = "Server Index";

	public AddServerToGroup() throws DeploymentException {
		super();
	}

	private int groupIndex = 0;
	private int serverIndex = 0;

	protected void init(ParameterStack runtimeParameters) throws DeploymentException {
		super.init(runtimeParameters);
		
		// Both indexes come from the parameters' new values. Any step that sets them, such as
		// GetNextAvailableGroupIndex writing "Group Index", has to run before this one.
		String stringGroupIndex = runtimeParameters.getVariableNewValue(GROUP_INDEX_PROPNAME);		
		groupIndex = stringToInt(stringGroupIndex);
		
		String stringServerIndex = runtimeParameters.getVariableNewValue(SERVER_INDEX_PROPNAME);		
		serverIndex = stringToInt(stringServerIndex);
	}

	public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
		init(runtimeParameters);
		
		super.loadBalancerHelper.addServerToGroup(serverIndex, groupIndex);
	}

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
		init(runtimeParameters);
		
		super.loadBalancerHelper.removeServerFromGroup(serverIndex, groupIndex);
	}

}
