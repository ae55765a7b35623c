/*
 * Deployment command that reads server id, cluster id and timeout from the runtime parameters and
 * passes them to WL6ActionLauncher.waitForRunningServerState; undoing it does nothing.
 */
package com.quasavio.kanaha.de.javaplugin.software.weblogic;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

public class WaitForWeblogicServerRunningState extends CommandDriver {

    static public final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Inc.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

    /**
     * Keys under which doIt reads the new values of the runtime parameters.
     */
    public static final String SERVER_ID_PROPNAME = "Server ID";
    public static final String CLUSTER_ID_PROPNAME = "Cluster ID";
    public static final String TIMEOUT_PROPNAME = "Timeout";

    public WaitForWeblogicServerRunningState() throws DeploymentException {
    }

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        // Each value is converted by stringToInt inherited from CommandDriver, then passed to the
        // launcher in the order server, cluster, timeout.
        int serverId = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
        int clusterId = stringToInt(runtimeParameters.getVariableNewValue(CLUSTER_ID_PROPNAME));
        int timeout = stringToInt(runtimeParameters.getVariableNewValue(TIMEOUT_PROPNAME));
        WL6ActionLauncher.waitForRunningServerState(serverId, clusterId, timeout);
    }

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#undoIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
        // do nothing
    }

}
