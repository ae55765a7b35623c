/*
 * Gathers details of one power unit from the data center model and publishes them as output
 * parameters: its name, its management IP address, one NIC id, and one managed and one unmanaged
 * network interface id. doIt reads the id from "Power Unit ID", fetches the unit, then queries
 * NICs and network interfaces by the unit's own id. Every output goes into the same ParameterStack
 * the input came from, and undoIt is empty since nothing in the model is changed.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.PowerUnit;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

import java.util.Collection;
import java.util.Iterator;

/**
 * The command to get the Power Unit details.
 */
public class FindPowerUnit extends BaseDcmDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Input and Output properties
	public static final String POWER_UNIT_ID_PROPNAME = "Power Unit ID";

	// Output Properties
	public static final String NAME_PROPNAME = "Name";
	public static final String MGMT_IPADDRESS_PROPNAME = "Management IP Address";
	public static final String NIC_ID_PROPNAME = "NIC ID";
	public static final String MANAGED_NETITF_ID_PROPNAME = "Managed Network Interface ID";
	public static final String UNMANAGED_NETITF_ID_PROPNAME = "Unmanaged Network Interface ID";
	
	/**
	 * Default constructor.
	 */
	public FindPowerUnit() throws DeploymentException {
		super();
	}

	/**
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(com.quasavio.kanaha.de.ParameterStack)
	 */
	public void doIt(ParameterStack runtimeParameters)
			throws DeploymentException {

		int powerUnitId = stringToInt((String) runtimeParameters
				.getVariableNewValue(POWER_UNIT_ID_PROPNAME));
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		PowerUnit pu = dcm.findPowerUnit(powerUnitId);
		runtimeParameters.setVariableNewValue(NAME_PROPNAME, pu.getName());		

		// The management address is looked up by the input id powerUnitId, while the NIC and
		// interface lookups below use pu.getId().
		runtimeParameters.setVariableNewValue(MGMT_IPADDRESS_PROPNAME,
				dcm.findManagementIpaddress(powerUnitId));

		// the nic id
		Integer nicId = null;
		// Only the first NIC returned is used; with NICs 12 and 15 in that order, "NIC ID" comes
		// from 12.
		Collection nics = dcm.findNicsBySystemId(pu.getId());
		Iterator iterNic = nics.iterator();
		// If the unit has no NIC, nicId stays null and that null is what integerIdToStringId
		// receives.
		if (iterNic.hasNext()) {
			Nic nic = (Nic) iterNic.next();
			nicId = new Integer(nic.getId());
		}
		runtimeParameters.setVariableNewValue(NIC_ID_PROPNAME,
				integerIdToStringId(nicId));

		// the network interface ids
		Integer managedNetItfId = null;
		// Both ids start as null, so a kind of interface the unit lacks is reported through
		// integerIdToStringId(null).
		Integer unmanagedNetItfId = null;
		Collection networkInterfaces = dcm.findNetworkInterfacesBySystemId(pu
				.getId());
		Iterator iterNetworkInterface = networkInterfaces.iterator();
		while (iterNetworkInterface.hasNext()) {
			NetworkInterface netInterface = (NetworkInterface) iterNetworkInterface
					.next();
			// A later interface of the same kind replaces an earlier one; interfaces managed 7,
			// unmanaged 8 and managed 9 give managed 9 and unmanaged 8.
			if (netInterface.isManaged())
				managedNetItfId = new Integer(netInterface.getId());
			else
				unmanagedNetItfId = new Integer(netInterface.getId());
		}
		// Both outputs are set even when the loop found no interfaces at all.
		runtimeParameters.setVariableNewValue(MANAGED_NETITF_ID_PROPNAME,
				integerIdToStringId(managedNetItfId));
		runtimeParameters.setVariableNewValue(UNMANAGED_NETITF_ID_PROPNAME,
				integerIdToStringId(unmanagedNetItfId));
	}

	/**
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#undoIt(com.quasavio.kanaha.de.ParameterStack)
	 */
	public void undoIt(ParameterStack runtimeParameters)
			throws DeploymentException {
		// EMPTY - nothing to undo
	}
}
