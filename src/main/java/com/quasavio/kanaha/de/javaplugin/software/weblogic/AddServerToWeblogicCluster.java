/*
 * Adds a server to a WebLogic cluster and takes it out again on undo. Both methods read the server
 * ID, cluster ID and timeout from the parameter stack as ints and hand them to WL6ActionLauncher,
 * which runs the action in a separate JVM. Because both read the same new values, undo targets the
 * same server and cluster that doIt acted on.
 */
package com.quasavio.kanaha.de.javaplugin.software.weblogic;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

/**
 * Plugin driver that adds a server to a WebLogic cluster.
 * Warning: this driver will launch a separate JVM with some WebLogic .jars inside.
 */

public class AddServerToWeblogicCluster extends CommandDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\n"+
	"US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Keys looked up in the ParameterStack.
	 */
	public static final String SERVER_ID_PROPNAME = "Server ID";
	public static final String CLUSTER_ID_PROPNAME = "Cluster ID";
	/**
	 * The timeout is passed to the child JVM and also used as the limit for the shell command that
	 * runs it.
	 */
	public static final String TIMEOUT_PROPNAME = "Timeout";

	public AddServerToWeblogicCluster() throws DeploymentException {
		super();
	}

	public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
		int serverId = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
		int clusterId = stringToInt(runtimeParameters.getVariableNewValue(CLUSTER_ID_PROPNAME));
		int timeout = stringToInt(runtimeParameters.getVariableNewValue(TIMEOUT_PROPNAME));

		// A failed or timed-out child run comes back as a DeploymentException.
		WL6ActionLauncher.addServerToCluster(serverId, clusterId, timeout);
	}

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
		int serverId = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
		int clusterId = stringToInt(runtimeParameters.getVariableNewValue(CLUSTER_ID_PROPNAME));
		int timeout = stringToInt(runtimeParameters.getVariableNewValue(TIMEOUT_PROPNAME));

		// Undo is the opposite action, with the same three values.
		WL6ActionLauncher.removeServerFromCluster(serverId, clusterId, timeout);
	}
}
