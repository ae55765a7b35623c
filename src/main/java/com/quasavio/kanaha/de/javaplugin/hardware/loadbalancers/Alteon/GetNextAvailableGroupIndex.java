/*
 * Asks the helper for the next free real group index and stores it as the new value of "Group
 * Index", where AddServerToGroup reads its group index. Only the new value is written, and undoIt
 * does nothing, so the parameter keeps the index after an undo.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Alteon;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class GetNextAvailableGroupIndex extends BaseAlteonDriver {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public static final String DEVICE_ID_PROPNAME = "Device ID";
	public static final String ACCESS_CONTEXT_PROPNAME = "Access Context";
	public static final String GROUP_INDEX_PROPNAME = "Group Index";

	public GetNextAvailableGroupIndex() throws DeploymentException {
		super();
	}

	/**
	 * Adds nothing to the base setup, since the helper is all this step needs.
	 */
	protected void init(ParameterStack runtimeParameters) throws DeploymentException {
		super.init(runtimeParameters);
	}

	public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
		init(runtimeParameters);

		int groupIndex = super.loadBalancerHelper.getNextAvailableRealGroupIndex();

		runtimeParameters.setVariableNewValue(GROUP_INDEX_PROPNAME, groupIndex+"");
	}

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
		// not undoable
	}


}
