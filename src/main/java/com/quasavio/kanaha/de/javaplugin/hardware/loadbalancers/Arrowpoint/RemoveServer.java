package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Arrowpoint;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

/**
 * This driver will remove a server from the load balancer.
 * To the command(s) run on the load balancer, the driver passes the 
 * following parameters:
 * 		Load balancer IP Address
 * 		Telnet userName
 *      Telnet password
 * 		Telnet prompt
 * 		Host Front ip address
 * 		VIP address
 */
public class RemoveServer extends CommandDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Parameter names
	public static final String	LB_IPADDRESS_PROPNAME		= "Load Balancer IP Address";
	/**
	 * These keys must match the runtime parameter names. The virtual IP is given by address here,
	 * not by model ID as in AddServer.
	 */
	public static final String	TELNET_USERNAME_PROPNAME	= "Telnet User Name";
	public static final String	TELNET_PASSWORD_PROPNAME	= "Telnet Password";
	public static final String	TELNET_PROMPT_PROPNAME		= "Telnet Prompt";
	public static final String	TELNET_TIMEOUT_PROPNAME		= "Telnet Timeout";
	public static final String	SERVER_IP_PROPNAME			= "Server IP Address";
	public static final String	VIRTUAL_IP_PROPNAME			= "Virtual IP Address";

	//
	// Constructors
	//
	public RemoveServer() throws DeploymentException {
		super();
	}

	//
	// Fields
	//
	private String				loadBalancerIPAddress = null;
	private String				telnetUserName = null;
	private String				telnetPassword = null;
	private String				telnetPrompt = null;
	private int					telnetWaitTimeout = 0;
	private String				serverIPAddress = null;
	private String				virtualIPAddress = null;
	private LoadBalancerHelper	loadBalancerHelper = null;

	// These are the properties that have been specified as runtime parameters
	// prior to the driver being called. We don't much need local/global variables
	// for this driver since the value of these properties is basically what we need to
	// work on.
	private void init(ParameterStack runtimeParameters) throws DeploymentException {
		loadBalancerIPAddress 	= runtimeParameters.getVariableNewValue(LB_IPADDRESS_PROPNAME);
		telnetUserName			= runtimeParameters.getVariableNewValue(TELNET_USERNAME_PROPNAME);
		telnetPassword			= runtimeParameters.getVariableNewValue(TELNET_PASSWORD_PROPNAME);
		telnetPrompt 			= runtimeParameters.getVariableNewValue(TELNET_PROMPT_PROPNAME);
		// The timeout is parsed before any telnet session is opened, so a bad value fails early.
		telnetWaitTimeout		= stringToInt(runtimeParameters.getVariableNewValue(TELNET_TIMEOUT_PROPNAME));
		serverIPAddress			= runtimeParameters.getVariableNewValue(SERVER_IP_PROPNAME);
		virtualIPAddress 		= runtimeParameters.getVariableNewValue(VIRTUAL_IP_PROPNAME);
		// Each run gets a new helper; runs are serialized by the helper's shared lock.
		loadBalancerHelper		= new LoadBalancerHelper();
	}

	/**
	 * If no service on the load balancer has the server's IP, the helper returns without changing
	 * or saving anything.
	 */
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
		// Init this driver for the specified data
		init(runtimeParameters);
		// Remove the server from the load balancer
		loadBalancerHelper.removeServer(
				loadBalancerIPAddress,
				telnetUserName,
				telnetPassword,
				telnetPrompt, 
				telnetWaitTimeout,
				serverIPAddress,
				virtualIPAddress );
	}
	
	/**
	 * Undo throws the unchecked UnsupportedOperationException, not DeploymentException.
	 */
	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
        throw new UnsupportedOperationException(RemoveServer.class.getName()+" is not undoable.");
    }
	
}
