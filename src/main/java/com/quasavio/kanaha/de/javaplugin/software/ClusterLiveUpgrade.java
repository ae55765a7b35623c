package com.quasavio.kanaha.de.javaplugin.software;

import com.quasavio.ejb.DEAdaptorLocalProxy;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.ISoftwareComponentProxy;
import com.quasavio.ejb.dcm.interaction.SoftwareComponentProxy;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * This Java Plugin provides an API for the Orchestration Engine to support
 * Cluster Live Upgrades: the patch is installed on each server of the cluster in turn.
 * <p>
 * <b>Input parameters</b>:
 * <ul>
 * <li>"Patch ID": The ID of a patch (or patch package), as a string.
 * <li>"Cluster ID": The ID of a Cluster, as a string.  
 * </ul>
 */
public class ClusterLiveUpgrade extends CommandDriver
{
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * For logging
	 */
	private static Logger log = 
	  Logger.getLogger(ClusterLiveUpgrade.class.getName());
	
	/*
	 * Definition of parameter names
	 */

	/**
	 * The input parameter that is the ID of a software patch.
	 */
	public static final String PATCH_ID = "Patch ID";

	/**
	 * The input parameter that is the ID of a Cluster.
	 */
	public static final String CLUSTER_ID = "Cluster ID";

	/**
	 * The expiry passed when locking each server.
	 */
	private static final String EXPIRY = "120000";

	public ClusterLiveUpgrade() throws DeploymentException
	{
		super();
	}

	/**
	 * Checks the patch once, then handles the servers of the cluster one at a time: lock, install,
	 * wait for the result, release. Any failure ends the loop, so later servers stay unpatched
	 * while earlier ones keep the patch, and undoIt does nothing.
	 */
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException
	{
		// Retrieve the integer values from the passed-in Strings (which are IDs)
		int patchId = stringToInt(runtimeParameters.getVariableNewValue(PATCH_ID));
		int clusterId = stringToInt(runtimeParameters.getVariableNewValue(CLUSTER_ID));


		// Make sure the patch is approved and can coexist before a live upgrade.
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		SoftwarePatch patch = dcm.findSoftwarePatch(patchId);
		// Both checks run before any server is locked, so a rejected patch leaves every server
		// untouched.
		if (patch.isApproved() == false) {
			throw new DeploymentException(ErrorCode.deCannotInstallUnapprovedPatch, patch.getName());
		}
		if (patch.isCoexist() == false) {
			throw new DeploymentException(ErrorCode.deCannotLiveUpgradeConflictingPatch, new String[] {patch.getName(), (new Integer(clusterId)).toString()});
		}
		
		// Getting to work...
        ISoftwareComponentProxy proxy = new SoftwareComponentProxy();
		
		Collection servers = dcm.findServersByClusterId(clusterId);

		Iterator iter = servers.iterator();
		while (iter.hasNext()) 
		{
			// Getting locking and request information
			String lockKey = "";
			ObjectLock lock = null;
			Server server = (Server)iter.next();
			// The lock is taken and released under this request ID string. The same value must be
			// used for both calls, and a null ID becomes "null".
			Integer currentRequestIdObj = runtimeParameters.getCurrentDeploymentRequestId();
			String currentRequestId = "" + currentRequestIdObj;
			
			try{
				lock = DEAdaptorLocalProxy.obtainLock(currentRequestId, new Integer(server.getId()).toString(), ClusterLiveUpgrade.EXPIRY);
				// The key is needed to release the lock. It stays "" until obtainLock returns, and
				// the finally block releases only when lock is set.
				lockKey = new Long(lock.getKey()).toString();			

				
				// Register so that we'll be notified when the deployment is complete.
				DeploymentResultWaiter waiter = new DeploymentResultWaiter();
				// The waiter is started before the install request is sent, so it is already
				// registered when that request completes.
				waiter.start();
			  	// Install the patch on the server and wait for the result.
				Integer installRequestId = proxy.install(patchId, server.getId()); 
				// Blocking here keeps the upgrade serial. The next server is not locked until this
				// install reports back, so only one server of the cluster is patched at a time.
				waiter.waitForRequestResult(installRequestId);
				
			} catch (DcmInteractionException handlerE) {
				// The error names the patch and cluster IDs, not the failing server.
				throw new DeploymentException(ErrorCode.uiUnableToPerformLiveUpgrade, new String[]{new Integer(patchId).toString(), new Integer(clusterId).toString()}, handlerE);			
			} catch (ObjectNotFoundException ex) {
				throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
			} catch (ObjectStateException ex) {
				throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
			} finally {
				// We're done with the server. Don't leave it locked after error or success
				if (lock != null) {
					try {
						DEAdaptorLocalProxy.releaseLock(currentRequestId, new Integer(server.getId()).toString(), lockKey);
					} catch (Exception ex) {
			  			// A release failure is only logged, so it never replaces an exception
			  			// thrown from the try block.
			  			log.error("Error releasing lock." + ex.getMessage());
					}
				}
			}
		}
	}
	
	
	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException{
	}
}
