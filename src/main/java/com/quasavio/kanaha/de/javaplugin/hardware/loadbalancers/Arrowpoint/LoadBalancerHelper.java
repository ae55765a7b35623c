package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Arrowpoint;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.telnet.TelnetException;
import com.quasavio.kanaha.util.telnet.TelnetHelper;

import org.apache.log4j.Logger;

/**
 * Drives the load balancer over telnet. Each public operation runs its steps in a fixed order, and
 * the steps hand results to each other through the instance fields (service name, owner, content,
 * service data). The steps must therefore not be reordered or run outside addServer/removeServer.
 */
class LoadBalancerHelper {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// This class' logger.
	public static Logger log = Logger.getLogger(LoadBalancerHelper.class.getName());
	
	// Name of the resource owner the virtual IP data communication is related to.
	private String ownerName = null;
	// Name of the virtual IP data communication as it is defined in the load
	// balancer.
	private String contentName = null;
	// Host front service data defining a particular host connected to the virtual
	// IP.
	private String modelServiceData = null;
	// Address of the virtual IP this host has been added to.
	private String virtualIpAddress = null;
	// Name of the host as it is defined in the load balancer.
	private String serviceName = null;
	// Host data as it is defined in the load balancer.
	private String serviceData = null;
	// The telnet helper to use
	private TelnetHelper telnetHelper = null;
	
	// Prepares the telnet session to the load balancer.
	private void telnetLogin(String loadBalancerIPAddress, String 	userName, String password,
		String 	telnetPrompt, int 	waitTimeout) throws TelnetException {
		// If already 'logged in' then return
		if (telnetHelper != null) return; 
		// Create the TelnetHelper and attempt the initial login
		telnetHelper = new TelnetHelper(loadBalancerIPAddress);       
		telnetHelper.setWaitTimeout(waitTimeout);
		// Matching "sername:" accepts both "Username:" and "username:".
		telnetHelper.setLoginPrompt("sername:");
		telnetHelper.login(userName, password, telnetPrompt, null);		
	}

	/**
	 * This is a string literal, so it is interned and one lock is shared by every instance. Adds
	 * and removes are serialized across all load balancers in the JVM.
	 */
	private static final String synchronizer = "synchronizer";
	public void addServer(
			String loadBalancerIPAddress, 
			String 	userName,
			String 	password, 
			String 	telnetPrompt,
			int 	waitTimeout, 
			String serverIPAddress,
			int virtualIpID,
			String realIpProtocol) throws DeploymentException {		

		// Adding a server to a load balancer must be done atomically
		long start = System.currentTimeMillis();
		// The lock also guards the instance fields and the telnetHelper field, which every step
		// reads and writes.
		synchronized(synchronizer) {
			// The name is computed before login because the existence check, createService and the
			// content and service commands all use this field.
			serviceName = createServiceNameFromIpAddress(serverIPAddress);
			try {
				// Login to the load balancer
				telnetLogin(loadBalancerIPAddress, userName, password, telnetPrompt, waitTimeout);
				// Check the host is not already used by this load balancer
				if (serviceExists (telnetPrompt, serverIPAddress))
					throw new DeploymentException(ErrorCode.deUnexpectedDriverError, "Server '" + serverIPAddress + "' is already known by load balancer '" + loadBalancerIPAddress + "'.");
				// Prepare host front side data by combining User and resource model data
				findModelServiceData(virtualIpID, serverIPAddress, realIpProtocol);
				// Find the resource owner and content names
				findOwnerAndContentNames(telnetPrompt, virtualIpAddress);
				// Compute the service data based upon model information and the server IP address
				createServiceData(serverIPAddress);
				// And finally create host
				createService(telnetPrompt);
				// Add host to virtual IP
				contentServiceCommand (telnetPrompt, "add");
				// The order is create the service, attach it to the content rule, then activate
				// it.
				serviceCommand (telnetPrompt, "active");
				// attempt to check host was added
				try {
					// Only a definite "not found" fails the add. A telnet error during this check
					// is logged, and the configuration is still saved.
					if (!serviceExists (telnetPrompt, serverIPAddress))
						throw new DeploymentException (ErrorCode.cannotAddServerToLoadBalancer,
													   new String [] {serverIPAddress, loadBalancerIPAddress} );
				} catch (TelnetException e) {
					log.warn (e.getLogString ());
				}
			
				// Save the list of changes to make it persistent
				saveConfiguration (telnetPrompt);
			
			} catch (TelnetException e) { 
				// Commands already sent are not rolled back, and the configuration is not saved on
				// this path.
				throw new DeploymentException(ErrorCode.deUnexpectedDriverError, e.getMessage(), e);
			} finally {	
				// Disconnect the session
				if (telnetHelper != null) {
					telnetHelper.disconnect(); 
					// This must be reset, because telnetLogin() returns early while a helper is
					// set and would reuse a closed session.
					telnetHelper = null; 
				}	
			}
		} // end 'synchronized'
 		// The duration includes time spent waiting for the lock.
 		log.debug("LoadBalancerHelper.addServer() duration: " + (System.currentTimeMillis() - start) + " ms");
 	}
	
	/**
	 * Remove a server from a load balancer.
	 * @param loadBalancerIPAddress IP Address of the load balancer the server to remove is attached to.
	 * @param userName username to use for telneting to the load balancer.
	 * @param password password to use for telneting to the load balancer.
	 * @param telnetPrompt Telnet prompt as it appears on the load balancer.
	 * @param waitTimeout maximum length of time to wait for confirmation from the load balancer  
	 * @param serverIPAddress IP Address of the server to remove.
	 * @param virtualIPAddress VIP for which the server is being removed.
	 * @throws DeploymentException
	 */
	public void removeServer ( String loadBalancerIPAddress,
							   String userName,
							   String password,
							   String telnetPrompt,
						       int  waitTimeout,
							   String serverIPAddress,
							   String virtualIPAddress ) throws  DeploymentException {

		// This is the same lock as addServer, so adds and removes never interleave their telnet
		// dialogues.
		synchronized (synchronizer) {	
			// The finally block also disconnects on the early return taken when the server is
			// unknown.
			try {
				
				// Login to the load balancer
				telnetLogin (loadBalancerIPAddress, userName, password, telnetPrompt, waitTimeout);
				// Find the host service name from its IP address
				serviceName = findServiceNameFromIpAddress(telnetPrompt, serverIPAddress);
				// Failed to find the host means we have nothing todo so return happily
				if (serviceName == null) return;
				// Find the resource owner and content names
				findOwnerAndContentNames(telnetPrompt, virtualIPAddress);
				// Suspend the host
				serviceCommand (telnetPrompt, "suspend");
				// Remove host from virtual IP
				contentServiceCommand(telnetPrompt, "remove");
				// And finally delete host
				deleteService(telnetPrompt);
				// attempt to check host was removed
				try {
					// Only a definite "still present" fails the remove. A telnet error during this
					// check is only logged.
					if (serviceExists (telnetPrompt, serverIPAddress))
						throw new DeploymentException (ErrorCode.cannotRemoveServerFromLoadBalancer,
													   new String [] {serverIPAddress, loadBalancerIPAddress} );
				} catch (TelnetException e) {
					log.warn (e.getLogString ());
				}
			
				// Save the list of changes to make it persistent
				saveConfiguration(telnetPrompt);
				
			} catch (TelnetException e) { 
				throw new DeploymentException (ErrorCode.deUnexpectedDriverError, e.getMessage(), e);
			} finally {
				// Disconnect the session
				if (telnetHelper != null) { telnetHelper.disconnect(); telnetHelper=null;  }
	       }
				
		} // end 'synchronized'
	}
	
	/**
	 * Returns the name of a service amongst the complete list of services defined in the load balancer.
	 * The desired service is identified by the IP address it has been assigned.
	 * @param telnetPrompt Telnet prompt as it appears on the load balancer.
	 * @param serviceIP The desired service IP Address 
	 * @return Name of the wanted service. Null if service not found.
	 */
	String findServiceNameFromIpAddress(String telnetPrompt, String serviceIP)  throws TelnetException {

		// Build telnet command and send it
		String telnetCommand = "find ip address " + serviceIP;
		telnetHelper.send(telnetCommand); 
		
		// Wait for load balancer response	
		String telnetResponse = telnetHelper.waitFor(telnetPrompt);

		// Clear the receive buffer
		telnetHelper.clearReceiveBuffer();
		
		// Search for service name in telnet response
		String lookFor = "Service -> " + serviceIP + ", ";
		int at = telnetResponse.indexOf(lookFor);
		// If lookup failed return null
		if (at == -1) return null;
		// Extract the service name from the response
		telnetResponse = telnetResponse.substring (at + lookFor.length());
		// ',' sign terminates the service name
		at = telnetResponse.indexOf(',');
		// A comma is expected after the name. Without one, at is -1 and substring throws
		// StringIndexOutOfBoundsException.
		return telnetResponse.substring(0, at).trim();
	}
	/**
	 * Verifies whether a server is already known by a load balancer. 
	 * @param telnetPrompt Telnet prompt as it appears on the load balancer.
	 * @param serviceIP IP Address of the server to look for.
	 * @return <code>true</code> if server has already been added to the load balancer, <code>false</code> otherwise.
	 */
	private boolean serviceExists (String telnetPrompt, String serviceIP) throws TelnetException { 
		// Telnet errors propagate; a failed lookup is never treated as "absent".
		return (findServiceNameFromIpAddress (telnetPrompt, serviceIP) != null);
	}
	
	/**
	 * Finds the Resource Owner and Content names as they are defined in the load balancer
	 * for a particular virtual IP.
	 * @param telnetPrompt Telnet prompt as it appears on the load balancer.
	 * @param virtualIPAddress Virtual IP the load balancer is handling. 
	 */
	private void findOwnerAndContentNames(String telnetPrompt, String virtualIPAddress) throws DeploymentException, TelnetException  {

		// Build telnet command and send it
		String telnetCommand = "find ip address " + virtualIPAddress;
		telnetHelper.send(telnetCommand); 
		
		// Wait for load balancer response	
		String telnetResponse = telnetHelper.waitFor(telnetPrompt);

		// Clear the receive buffer
		telnetHelper.clearReceiveBuffer();
		
		// Search for the content name in telnet response
		String lookFor = "Content Rule -> " + virtualIPAddress + ",";
		// Unlike the service lookup, there is no space after the comma here.
		int at = telnetResponse.indexOf(lookFor);
		// If lookup failed throw exception
		if (at == -1)
			throw new DeploymentException(ErrorCode.cannotFindVirtualIP,
					new String[] {virtualIPAddress, "Telnet response:" + telnetResponse});
		// Extract the content name from the response
		telnetResponse = telnetResponse.substring (at + lookFor.length());
		// Find end of content name
		at = telnetResponse.indexOf(',');
		this.contentName = telnetResponse.substring(0, at).trim();
		// Search for the owner name in telnet response
		lookFor = " owner:";
		// The owner is searched only in the text after the content name, so an earlier " owner:"
		// cannot match.
		at = telnetResponse.indexOf(lookFor);
		// Extract the owner name from the response
		telnetResponse = telnetResponse.substring (at + lookFor.length());
		// Find end of owner name
		at = telnetResponse.indexOf(',');
		this.ownerName = telnetResponse.substring(0, at).trim();
	}

	/**
	 * Create host front side data from user and resource information. 
	 * @param virtualIpID ID of the virtual IP for which a host has to be added.
	 * @param serverIPAddress IP Address of the server to be added.
	 * @param realIpProtocol IP protocol (e.g. TCP) used by the hosts.
	 */
	private void findModelServiceData(
			int virtualIpID,
			String serverIPAddress,
			String realIpProtocol)
		throws DeploymentException {

		// Find the virtual IP Object and get virtual IP address and port
		DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
		VirtualIp vipObject = deUC.findVirtualIp(virtualIpID);
		// This stores the address that addServer then passes to findOwnerAndContentNames.
		virtualIpAddress = vipObject.getVirtualIpAddress();
		// String.valueOf of an int is never null or blank, so a port line is always written.
		String port = String.valueOf(vipObject.getDefaultOutputTcpPort());
			
		// Parameters for host creation are sent by the user
		StringBuffer buffer = new StringBuffer();
		// Every line ends with '\n'; createService splits on it to send one command per line.
		buffer.append("  ip address " + serverIPAddress+ "\n");
		if (realIpProtocol != null)
			realIpProtocol = realIpProtocol.trim().toLowerCase();
		if (realIpProtocol != null && realIpProtocol.length() > 0)
			buffer.append("  protocol " + realIpProtocol + "\n");
		if (port != null && port.trim().length() > 0)
			buffer.append("  port " + port + "\n");
		modelServiceData = buffer.toString();
	}
	
	/**
	 * Create a new host for this load balancer.
	 * @param telnetPrompt Telnet prompt as it appears on the load balancer.
	 */
	private void createService (String telnetPrompt) throws DeploymentException, TelnetException {

		// Create the host resource in the virtual service perspective		
		String telnetCommand = "config;service " + serviceName;
		telnetHelper.send(telnetCommand);
		// Creating a new service asks for confirmation, which is answered with "y" below.
		telnetHelper.waitFor("[y/n]");

		// Clear the receive buffer
		telnetHelper.clearReceiveBuffer();

		// Confirm creation of the resource	
		telnetHelper.send("y");

		// Set the service perspective wait pattern/prompt
		String servicePerspectivePatternPrompt = "(config-service[" + serviceName + "])" + telnetPrompt;
		
		// Verify we have entered the service perspective and clear receive buffer
		String telnetResponse = telnetHelper.waitFor(servicePerspectivePatternPrompt);			
		telnetHelper.clearReceiveBuffer();

		// Configure host resource with previously defined settings one command at a time
		int from = 0;		
		// The loop requires serviceData to end with '\n', which createServiceData guarantees. An
		// empty string would break substring.
		int to = serviceData.indexOf('\n');
		do {
			String serviceCommand = serviceData.substring(from, to).trim();
	
			telnetHelper.send(serviceCommand);					
			// A reply with more than one line means the device printed something besides the echo
			// and prompt, which is treated as an error.
			telnetResponse = telnetHelper.waitFor(servicePerspectivePatternPrompt);

			// Do we get the response we expect ?
			if (TelnetHelper.getCharCount(telnetResponse, '\n') > 1)
				throw new TelnetException(ErrorCode.telnetError, telnetResponse);
				
			// Clear the receive buffer
			telnetHelper.clearReceiveBuffer();					
			// The loop stops once from passes the final '\n'.
			from = to+1;
			to = serviceData.indexOf('\n', from);
		
		} while (from < serviceData.length());
		
		// Exit the service perspective
		for (int i=1; i<=2; i++) {
			// The two exits leave the service level and then the config level, returning to the
			// top prompt.
			telnetHelper.send("exit");
			telnetHelper.waitFor(telnetPrompt);
			telnetHelper.clearReceiveBuffer();
		}
		
	}


	/**
	 * Enters config, deletes the service after confirming, then exits the single config level.
	 */
	private void deleteService (String telnetPrompt) throws DeploymentException, TelnetException {
		String telnetCommand = "config";
		telnetHelper.send(telnetCommand);

		String servicePerspectivePatternPrompt = "(config)" + telnetPrompt;
		telnetHelper.waitFor (servicePerspectivePatternPrompt);
		telnetHelper.clearReceiveBuffer();

		telnetCommand = "no service " + serviceName;
		telnetHelper.send(telnetCommand);

		telnetHelper.waitFor("[y/n]");
		telnetHelper.clearReceiveBuffer();
		
		telnetHelper.send("y");
			
		// Verify we are back in the config perspective and clear receive buffer
		telnetHelper.waitFor (servicePerspectivePatternPrompt);
		telnetHelper.clearReceiveBuffer();

		// Only the config level was entered here, so one exit is enough.
		telnetHelper.send("exit");
		telnetHelper.waitFor(telnetPrompt );
		telnetHelper.clearReceiveBuffer();

	}

	/**
	 * Send a command related to the content perspective such as removing 
	 * a host from the list of hosts connected to the virtual service.
	 * @param telnetPrompt Telnet prompt as it appears on the load balancer.
	 * @param command command to send to the load balancer '
	 *                e.g. "add" or remove" for adding or removing a host connected 
	 *                to the virtual IP.  
	 */
	private void contentServiceCommand (String telnetPrompt, String command) throws DeploymentException, TelnetException {
		// Send command to the content perspective
		String telnetCommand = "config;owner " + ownerName + ";content " + contentName;
		// Set the content perspective wait pattern/prompt
		String contentPerspectivePatternPrompt = "(config-owner-content[" + ownerName + "-" + contentName + "])" + telnetPrompt;

		// Send the related telnet command and enter the content perspective
		telnetHelper.send(telnetCommand);
		// Wait for entering the content perspective
		telnetHelper.waitFor(contentPerspectivePatternPrompt);
		// Clear the receive buffer
		telnetHelper.clearReceiveBuffer();

		// Build telnet command and send it
		telnetCommand = command + " service " + serviceName; 
		// Example: "add service Service_10_0_0_5".
		telnetHelper.send(telnetCommand); 
		
		// Wait for load balancer response	
		String telnetResponse = telnetHelper.waitFor(contentPerspectivePatternPrompt);

		// Do we get the response we expect ?
		if (TelnetHelper.getCharCount(telnetResponse, '\n' ) > 1)
			throw new TelnetException (ErrorCode.telnetError, telnetResponse);
		
		// Clear the receive buffer
		telnetHelper.clearReceiveBuffer();
		
		// And exit the content perspective
		for (int i=1; i<=3; i++) {
			// The three exits leave the content, owner and config levels.
			telnetHelper.send("exit");
			telnetHelper.waitFor(telnetPrompt); 
			telnetHelper.clearReceiveBuffer();
		}
	}
	
	/**
	 * Send a command related to the service perspective such as 
	 * suspending or reactivating a host.
	 * @param telnetPrompt Telnet prompt as it appears on the load balancer.
	 * @param command command to send to the load balancer '
	 *                e.g. "suspend" or "active" for suspending or reactivating a host 
	 *                connected to the virtual IP.  
	 */
	private void serviceCommand (String telnetPrompt, String command) throws DeploymentException, TelnetException {
		
		// Enter the host resource in the service perspective		
		String telnetCommand = "config;service " + serviceName;

		// Set the service perspective wait pattern/prompt
		String servicePerspectivePatternPrompt = "(config-service[" + serviceName + "])" + telnetPrompt;

		// Issue the service command
		telnetHelper.send(telnetCommand);

		// Wait for entering the service perspective
		telnetHelper.waitFor(servicePerspectivePatternPrompt);

		// Clear the receive buffer
		telnetHelper.clearReceiveBuffer();

		// Example commands are "active" or "suspend"; the reply is checked the same way as in
		// createService.
		telnetHelper.send(command); 
		
		// Wait for load balancer response	
		String telnetResponse = telnetHelper.waitFor(servicePerspectivePatternPrompt);

		// Do we get the response we expect ?
		if (TelnetHelper.getCharCount(telnetResponse, '\n' ) > 1)
			throw new TelnetException (ErrorCode.telnetError, telnetResponse);
		
		// Clear the receive buffer
		telnetHelper.clearReceiveBuffer();
		
		// And exit the service perspective
		for (int i=1; i<=2; i++) {
			telnetHelper.send("exit");
			telnetHelper.waitFor(telnetPrompt); 
			telnetHelper.clearReceiveBuffer();
		}
	}
	
	/**
	 * Computes a name for a host to be added to a load balancer. 
	 * @param ipAddress IP Address of the host being added to the load balancer 
	 * @return Host name.
	 */
	private String createServiceNameFromIpAddress(String ipAddress) {
		return "Service_" + ipAddress.replace ('.', '_');
	}
	
	/**
	 * Set the model service data with the appropriate IP address.
	 * @param serviceIpAddress
	 */
	private void createServiceData (String serviceIpAddress) {
		// Try to find the IP address in the model data
		int at = modelServiceData.indexOf(" ip address ");
		// If no IP Address is found set it (should not happen)
		if (at == -1) {
			// This branch is not reached with data from findModelServiceData, which always writes
			// an ip address line.
			serviceData = " ip address " + serviceIpAddress + modelServiceData;
		
		} else {
			// Search for end of current line
			int at2 = modelServiceData.indexOf('\n', at+1);
			// Replace the existing IP Address with the new one
			serviceData =
				modelServiceData.substring(0, at)
				+ " ip address " + serviceIpAddress
				+ modelServiceData.substring(at2); 		
		}

		// Replace all the '\r' character by an empty space character
		serviceData = serviceData.replace('\r', ' ').trim();
		
		// All lines must end with a '\n' character
		if (serviceData.charAt(serviceData.length() - 1) != '\n') {
			// trim() has just removed the trailing '\n', so it is always put back here for
			// createService's loop.
			serviceData += '\n';
		}		
	}

	/**
	 * Save all changes made to the load balancer configuration
	 * @param telnetPrompt Telnet prompt as it appears on the load balancer.
	 */
	private void saveConfiguration (String telnetPrompt) throws DeploymentException {
		// Persists the running configuration as the startup configuration so the change survives a
		// restart.
		String telnetCommand = "copy running-config startup-config";
		try {
			telnetHelper.send(telnetCommand);
			telnetHelper.waitFor(telnetPrompt);
			telnetHelper.clearReceiveBuffer();
		} catch (TelnetException e) {
			// Save failures get their own error code, separate from the generic telnet error in
			// the callers.
			throw new DeploymentException (ErrorCode.cannotSaveChanges, e);
		}
	}
	
	protected int stringToInt(String str) throws DeploymentException {
		try {
			// Catching Throwable covers both a null and a non-numeric string; either becomes
			// deInvalidIntValue.
			return new Integer(str).intValue();
		} catch (Throwable t) {
			throw new DeploymentException(ErrorCode.deInvalidIntValue, str, t);
		}
	}
}
