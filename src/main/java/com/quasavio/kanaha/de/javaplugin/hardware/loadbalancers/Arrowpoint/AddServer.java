package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Arrowpoint;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

/**
 * This driver will add (a) new server(s) to the load balancer.
 * To the add command(s) run on the load balancer, the driver passes the 
 * following parameters:
 * 		Load balancer IP Address
 * 		Telnet userName
 *      Telnet password
 * 		Telnet prompt
 *      Telnet wait timeout 
 * 		Server IP address
 * 		Virtual IP ID
 * 		(Host information will be added to the host front side of the vrtual IP
 *       data connecting the virtual IP to one or more hosts.)
 * 		Real IP protocol
 */
public class AddServer extends CommandDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Parameter names
	public static final String	LB_IPADDRESS_PROPNAME		= "Load Balancer IP Address";
	/**
	 * These names are the runtime parameter keys looked up in init(); they must match the
	 * parameter names exactly.
	 */
	public static final String	TELNET_USERNAME_PROPNAME	= "Telnet User Name";
	public static final String	TELNET_PASSWORD_PROPNAME	= "Telnet Password";
	public static final String	TELNET_PROMPT_PROPNAME		= "Telnet Prompt";
	public static final String	TELNET_TIMEOUT_PROPNAME		= "Telnet Timeout";
	public static final String	SERVER_IP_PROPNAME			= "Server IP Address";
	public static final String	VIRTUAL_IP_ID_PROPNAME		= "Virtual IP ID";
	public static final String	REAL_IP_PROTOCOL_PROPNAME	= "Real IP Protocol";

	//
	// Constructors
	//
	public AddServer() throws DeploymentException {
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
	private int					virtualIpID = 0;
	private String				realIpProtocol = null;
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
		// The timeout and the virtual IP ID arrive as strings and are parsed to int here, so a bad
		// value fails before any telnet session is opened.
		telnetWaitTimeout		= stringToInt(runtimeParameters.getVariableNewValue(TELNET_TIMEOUT_PROPNAME));
		serverIPAddress			= runtimeParameters.getVariableNewValue(SERVER_IP_PROPNAME);
		// This is the model ID of the virtual IP; the helper looks up its address and default port
		// from it.
		virtualIpID				= stringToInt(runtimeParameters.getVariableNewValue(VIRTUAL_IP_ID_PROPNAME));
		realIpProtocol			= runtimeParameters.getVariableNewValue(REAL_IP_PROTOCOL_PROPNAME);
		// A new helper is made for each run, but its operations are still serialized by a lock
		// shared by all helpers.
		loadBalancerHelper		= new LoadBalancerHelper();
	}

	/**
	 * The add runs in one telnet session opened and closed inside the helper. It fails if the
	 * server's IP is already known to the load balancer.
	 */
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
		// Init this driver for the specified data
		init(runtimeParameters);
		// Add a server to the load balancer
		loadBalancerHelper.addServer(
				loadBalancerIPAddress,
				telnetUserName,
				telnetPassword,
				telnetPrompt, 
				telnetWaitTimeout,
				serverIPAddress,
				virtualIpID,
				realIpProtocol);
	}
}
