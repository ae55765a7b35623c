package com.quasavio.kanaha.de.javaplugin.resourcemanager;

import com.quasavio.ejb.DEAdaptorLocalProxy;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Mirror of RMAddServerToCluster: doIt removes the server and undoIt adds it back to the cluster
 * named by ClusterId.
 */
public class RMRemoveServerFromCluster extends CommandDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM"+ "\n"
														+ "5724-F75"+ "\n"
														+ "(C) Copyright IBM Corp.  2003"+ "\n"
														+ "All Rights Reserved"+ "\n"
														+ "US Government Users Restricted Rights -"
														+ "Use, duplication or "+ "\n"
														+ "disclosure restricted by GSA ADP Schedule"
														+ " Contract with IBM Corp.";

	public  static final String CLUSTER_ID_PROPNAME        = "ClusterId";
	public  static final String SERVER_ID_PROPNAME         = "ServerId";

	
	/**
	 * Default Constructor
	 */
	public RMRemoveServerFromCluster() throws DeploymentException {
		super();
	}

	
	/**
	 * Needed to implement the command Driver interface.  Called automatically by 
	 * the Deployment Engine during workflow execution.  Removes the server
	 * from its cluster.
	 */
	public void doIt(ParameterStack runtimeParameters)
		throws DeploymentException {

	    // doIt ignores ClusterId, but undoIt reads it to put the server back. The workflow must
	    // therefore supply it for the undo to work.
	    String serverId = runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME);

		final String requestId = runtimeParameters.getCurrentDeploymentRequestId()+"";
	    try {
            DEAdaptorLocalProxy.removeServer(requestId, serverId);
        } catch (ObjectNotFoundException e) {
            throw new DeploymentException(e);
        }
	}


	/**
	 * Needed to implement the command Driver interface.  Called automatically by 
	 * the Deployment Engine during workflow execution, if a plug-in step fails.  
	 * Adds the server back to the cluster.
	 */
	public void undoIt(ParameterStack runtimeParameters)
		throws DeploymentException {

	    String clusterId = runtimeParameters.getVariableNewValue(CLUSTER_ID_PROPNAME);
	    String serverId = runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME);

	    final String requestId = runtimeParameters.getCurrentDeploymentRequestId()+""; 
        try {
            // Both lookup and state errors are wrapped as DeploymentException, so a failed undo is
            // reported through the engine like any other step failure.
            DEAdaptorLocalProxy.addServer(requestId, clusterId, serverId);
        } catch (ObjectNotFoundException e) {
            throw new DeploymentException(e);
        } catch (ObjectStateException e) {
            throw new DeploymentException(e);
        }
	}
}
