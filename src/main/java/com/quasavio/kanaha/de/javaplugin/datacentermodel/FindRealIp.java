package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.RealIp;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * The command to get the RealIp details.
 */
public class FindRealIp extends BaseDcmDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Input properties
	public static final String REAL_IP_ID_PROPNAME = "Real IP ID";

	// Output properties
	public static final String NET_ITF_ID_PROPNAME = "Network Interface ID";
	public static final String PORT_PROPNAME = "Port";
	public static final String MAX_CONNECTIONS_PROPNAME = "Max Connections";
	public static final String PROTOCOL_PROPNAME = "Protocol";
	public static final String WEIGHT_PROPNAME = "Weight";
	public static final String VIP_ID_PROPNAME = "Virtual IP ID";

	/**
	 * Default constructor.
	 */
	public FindRealIp() throws DeploymentException {
		super();
	}

	/**
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(com.quasavio.kanaha.de.ParameterStack)
	 */
	public void doIt(ParameterStack runtimeParameters)
			throws DeploymentException {

		// Real IP ID is only read here. Every output below describes that single real IP.
		int realIpId = stringToInt((String) runtimeParameters
				.getVariableNewValue(REAL_IP_ID_PROPNAME));
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		// All outputs are copied from this one record. The ids, port and max connections go
		// through integerIdToStringId, protocol is copied as is, and weight is turned into a
		// string by concatenation.
		RealIp realIp = dcm.findRealIp(realIpId);

		// Set the network interface id
		runtimeParameters.setVariableNewValue(NET_ITF_ID_PROPNAME,
				integerIdToStringId(realIp.getIfaceId()));

		// Set the port
		runtimeParameters.setVariableNewValue(PORT_PROPNAME,
				integerIdToStringId(realIp.getPort()));

		// Set the max number of connections
		runtimeParameters.setVariableNewValue(MAX_CONNECTIONS_PROPNAME,
				integerIdToStringId(realIp.getMaxcon()));

		// Set the protocol used by the realIP
		runtimeParameters.setVariableNewValue(PROTOCOL_PROPNAME, realIp
				.getProtocol());

		// Set the weight of the realIP
		runtimeParameters.setVariableNewValue(WEIGHT_PROPNAME, ""
				+ realIp.getWeight());

		// Set the virtual ip id on which the realIP is attached
		runtimeParameters.setVariableNewValue(VIP_ID_PROPNAME,
				integerIdToStringId(realIp.getVipId()));
	}

	/**
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#undoIt(com.quasavio.kanaha.de.ParameterStack)
	 */
	public void undoIt(ParameterStack runtimeParameters)
			throws DeploymentException {
		// EMPTY - nothing to undo
	}
}
