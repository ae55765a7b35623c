package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

import java.util.Collection;
import java.util.Iterator;

/**
 * Find a Nic with a given name on a given host.
 */
public class FindNicByNameAndHost extends BaseDcmDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Input properties
	public static final String HOST_ID_PROPNAME = "HOST ID";
	public static final String NIC_NAME_PROPNAME = "NIC Name";

	// Output properties
	public static final String NIC_ID_PROPNAME = "NIC ID";

	/**
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(com.quasavio.kanaha.de.ParameterStack)
	 */
	public void doIt(ParameterStack runtimeParameters)
			throws DeploymentException {
		// Get the host id from the input properties
		int hostId = stringToInt((String) runtimeParameters
				.getVariableNewValue(HOST_ID_PROPNAME));

		// Get all nics on the host
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		// Only NICs attached to the given host are searched, so a NIC with the same name on
		// another host is never matched.
		Collection nicsOnHost = dcm.findNicsBySystemId(hostId);
		Iterator iter = nicsOnHost.iterator();
		while (iter.hasNext()) {
			Nic nic = (Nic) iter.next();
			// Is this the Nic that we are looking for?? compare names.
			if (nic.getName() != null
					&& runtimeParameters.getVariableNewValue(NIC_NAME_PROPNAME) != null
					&& nic.getName().trim().equals(
							runtimeParameters
									.getVariableNewValue(NIC_NAME_PROPNAME))) {
				// Yes, it is. Get the id and save it.
				runtimeParameters.setVariableNewValue(NIC_ID_PROPNAME,
						integerIdToStringId(nic.getId()));
				// The first NIC whose trimmed name equals the requested name wins. If none
				// matches, or either name is null, NIC ID is not written at all.
				break;
			}
		}
	}
}
