/*
 * Reads a route from the data center model by the id in "Route ID" and writes its gateway, network
 * interface id and subnetwork id as outputs. When the route has a subnetwork, that subnetwork is
 * fetched as well, and its IP address and netmask become the "Destination" and "Net Mask" outputs;
 * otherwise both are set to null. undoIt is empty since the model is only read.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Route;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class FindRoute extends BaseDcmDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Input and Output properties
	public static final String ROUTE_ID_PROPNAME = "Route ID";

	// Output Properties
	public static final String GATEWAY_PROPNAME = "Gateway";
	public static final String NET_ITF_ID_PROPNAME = "Network Interface ID";
	public static final String SUBNET_ID_PROPNAME = "Subnetwork ID";
	public static final String DESTINATION_PROPNAME = "Destination";
	public static final String NETMASK_PROPNAME = "Net Mask";

	/**
	 * Default constructor.
	 */
	public FindRoute() throws DeploymentException {
		super();
	}

	/**
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(com.quasavio.kanaha.de.ParameterStack)
	 */
	public void doIt(ParameterStack runtimeParameters)
			throws DeploymentException {

		int routeId = stringToInt((String) runtimeParameters
				.getVariableNewValue(ROUTE_ID_PROPNAME));
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		// A single route lookup feeds the gateway, interface and subnetwork outputs.
		Route route = dcm.findRoute(routeId);

		// gateway
		runtimeParameters.setVariableNewValue(GATEWAY_PROPNAME, route
				.getGateway());

		// network interface id
		runtimeParameters.setVariableNewValue(NET_ITF_ID_PROPNAME,
				integerIdToStringId(route.getInterfaceId()));

		// subnetwork id
		Integer subnetId = route.getSubnetId();
		// subnetId is an Integer that may be null, and it is written out before the null check
		// below.
		runtimeParameters.setVariableNewValue(SUBNET_ID_PROPNAME,
				integerIdToStringId(subnetId));

		// destination and netmask
		if (subnetId != null) {
			Subnetwork subnet = dcm.findSubnetwork(subnetId);
			runtimeParameters
					.setVariableNewValue(DESTINATION_PROPNAME, subnet
							.getIpaddress());
			runtimeParameters.setVariableNewValue(NETMASK_PROPNAME, subnet
					.getNetmask());
		} else {
			// Destination and Net Mask are explicitly set to null here, so both outputs are set on
			// every path.
			runtimeParameters.setVariableNewValue(DESTINATION_PROPNAME, null);
			runtimeParameters.setVariableNewValue(NETMASK_PROPNAME, null);
		}
	}

	/**
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#undoIt(com.quasavio.kanaha.de.ParameterStack)
	 */
	public void undoIt(ParameterStack runtimeParameters)
			throws DeploymentException {
		// EMPTY - nothing to undo
	}
}
