/*
 * Adds or removes a server in an hpovw map for deployment-engine command drivers, using values
 * read from the runtime parameters. Removal and maintenance adds go through HPOVWHelper with a
 * session built from host and session name. Servers that are neither failed nor in maintenance are
 * instead loaded by running a loadhosts command over SSH on the hpovw host. LibOvwException from
 * the helper is rethrown as DeploymentException.
 */
package com.quasavio.kanaha.faultmanagement.hpovw;

import com.quasavio.kanaha.datacentermodel.FaultManagementUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.SSH.SSHExecuteCommand;
import com.quasavio.kanaha.util.exception.ErrorCode;

import hp.ov.libovw.LibOvwException;

public abstract class DriverBase extends CommandDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
	public static final String SERVER_ID = "server-id";
    
	public static final String HPOVW_HOST  = "hpovw-host";
	public static final String HPOVW_USER  = "hpovw-user";
	public static final String HPOVW_INSTALLDIR  = "hpovw-installdir";
	public static final String HPOVW_SESSION  = "hpovw-session";
	public static final String HPOVW_MAINTENANCE_MAP  = "hpovw-target-submap";
	public static final String HPOVW_SERVER_SYMBOL  = "hpovw-server-symbol";
    
	/**
	 * Data center model shared by all operations; it is passed to each HPOVWHelper and queried for
	 * the server, its management interface and its subnetwork.
	 */
	FaultManagementUC dcm;
	
	protected DriverBase(FaultManagementUC dcm) {
		this.dcm = dcm;
	}


	protected void removeServer (ParameterStack runtimeParameters)
		throws DeploymentException {
			
		try {
			String session = getHpovwSession(runtimeParameters);
			int serverId = getServerId(runtimeParameters);
			
			HPOVWHelper helper = new HPOVWHelper(dcm, session);
    		helper.removeServer (serverId);

		} catch (LibOvwException exc) {
			// Wraps the library error so callers only have to handle DeploymentException.
			throw new DeploymentException(ErrorCode.deploymentEngineDriverError, exc);
		}
	}

	protected void addServer (ParameterStack runtimeParameters)
		throws DeploymentException {		
	    	
		try {
			int serverId = getServerId(runtimeParameters);
			
			Server server = dcm.findServer (serverId);
			// A failed or in-maintenance server is not loaded over SSH; it is placed in the
			// maintenance submap instead.
			if (server.isFailed() || server.isInMaintenance()) {
				addBrokenServer (serverId, runtimeParameters);
			} else {
				addGoodServer (serverId, runtimeParameters);
			}

		} catch (LibOvwException exc) {
			throw new DeploymentException(ErrorCode.deploymentEngineDriverError, exc);
		}
	}
	
    private void addGoodServer (int serverId, ParameterStack runtimeParameters)
		throws DeploymentException
	{	
    	
		NetworkInterface iface = dcm.findManagementNetworkInterface (serverId);
    	
		// Both checks run before the command is built, because the address and subnet id are
		// needed to fill in the loadhosts arguments.
		if (iface.getIpaddress() == null) {
			throw new DeploymentException(ErrorCode.daeInvalidIPAddress, 
					new String[] { "null", String.valueOf(serverId)});
		}
		
		if (iface.getSubnetworkId() == null) {
			throw new DeploymentException(ErrorCode.deCannotFindSubnetworkId, 
				"Server " + serverId);
		}
    	
		Subnetwork subnet = dcm.findSubnetwork (iface.getSubnetworkId());
    	
		String hpovwHost = runtimeParameters.getVariableNewValue(HPOVW_HOST);
		String userName = runtimeParameters.getVariableNewValue(HPOVW_USER);
		String startDirectory = null;
        int    timeout        = 30000;  // time in milliseconds allowed for session idle - this is half min
        String command = "loadhosts -v " 
							+ "-c " + iface.getIpaddress() 
							+ " -m " + subnet.getNetmask() 
							+ " -n 1 -V -s unknown -P";

		SSHExecuteCommand ssh = new SSHExecuteCommand();
		ssh.init (runtimeParameters);
		// Runs the command on the hpovw host as the configured user, with no start directory.
		ssh.execute (null, hpovwHost, userName, startDirectory, command, timeout, false);
	}
	
	private void addBrokenServer (int serverId, ParameterStack runtimeParameters)
		throws DeploymentException
	{
		String session = getHpovwSession(runtimeParameters);
		String maintenanceMap = runtimeParameters.getVariableNewValue(HPOVW_MAINTENANCE_MAP);
		String serverSymbol = runtimeParameters.getVariableNewValue(HPOVW_SERVER_SYMBOL);
			
		HPOVWHelper helper = new HPOVWHelper(dcm, session);
    	helper.addServerToMaintenanceSubmap (serverId, maintenanceMap, serverSymbol);
	}
	
	protected int getServerId (ParameterStack runtimeParameters)
		throws DeploymentException {
			String actionParamServerId = runtimeParameters.getVariableNewValue(SERVER_ID);
			// A missing or non-numeric server id makes parseInt throw NumberFormatException, which
			// is not turned into a DeploymentException.
			return Integer.parseInt(actionParamServerId);
	}
	
	protected String getHpovwSession(ParameterStack runtimeParameters) throws DeploymentException {
		String host = runtimeParameters.getVariableNewValue(HPOVW_HOST);
		String session = runtimeParameters.getVariableNewValue(HPOVW_SESSION);
		// Joins host and session with a colon, so host "nm1" and session "3" give "nm1:3".
		return host + ':' + session;
	}
}
