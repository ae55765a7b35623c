package com.quasavio.kanaha.de.javaplugin.pinger;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.pinger.PingException;
import com.quasavio.kanaha.de.pinger.Pinger;
import com.quasavio.kanaha.de.pinger.PingerFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

import org.apache.log4j.Logger;

/**
 * SNMP pinger that allows a community string
 * to be passed in and a timeout to be used.
 */
public class SNMPPing extends CommandDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM"+ "\n"
														+ "5724-F75"+ "\n"
														+ "(C) Copyright IBM Corp.  2003"+ "\n"
														+ "All Rights Reserved"+ "\n"
														+ "US Government Users Restricted Rights -"
														+ "Use, duplication or "+ "\n"
														+ "disclosure restricted by GSA ADP Schedule"
														+ " Contract with IBM Corp.";
    
	// Logging
	private static Logger log = Logger.getLogger(SNMPPing.class.getName());

	// Properties of the Plug-in
	public  static final String IP_ADDRESS_PROPNAME          = "IP Address";
	public  static final String TIMEOUT_PROPNAME             = "Timeout";         // Timeout Value     : ms
	public  static final String PINGTIME_PROPNAME            = "Ping Time";
	public  static final String SNMP_COMMUNITY_PROPNAME      = "SNMP Community";

	/**
	 * Default Constructor
	 */
	public SNMPPing() throws DeploymentException {
		super();
	}
	
	/**
	 * Executes a ping using a specified SNMPCommunity and Timeout.
	 * @param runtimeParameters - parameter map passed in from the workflow
	 * @throws DeploymentException
	 */
	public void doIt(ParameterStack runtimeParameters)
		throws DeploymentException {

	    long pingTime = 0;
	    
	    // this plugin uses timeout expressed in ms
		String  ipAddress           = runtimeParameters.getVariableNewValue(IP_ADDRESS_PROPNAME);
		// Here "Timeout" is in milliseconds, unlike SNMPPinger, where the same property is in
		// seconds. It must be a decimal integer within int range. A null or non-numeric value
		// makes new Integer throw NumberFormatException, which is not wrapped in a
		// DeploymentException.
		String  sTimeout            = runtimeParameters.getVariableNewValue(TIMEOUT_PROPNAME);
		String  snmpCommunity       = runtimeParameters.getVariableNewValue(SNMP_COMMUNITY_PROPNAME);
		
		// We're assuming that the timeout is *not* expressed in seconds, because otherwise the timeout
		// could overflow the range of the int.  It probably would not overflow the range of an int if
		// it represents number of milliseconds.  Thus, we create an int version to use.
		long timeout = (new Integer(sTimeout)).intValue();

		// Initialize
		long startTime = System.currentTimeMillis();
		Pinger pinger    = PingerFactory.getInstance(1);
		Exception exception = null;
		pinger.setCredentials(snmpCommunity, null);

		// The deadline is checked only before each attempt. The step can therefore run past the
		// timeout by up to one ping plus the one-second sleep. A timeout of 0 or less skips the
		// loop entirely.
		while(System.currentTimeMillis() < startTime+timeout) {

			try {
				pingTime = pinger.ping(ipAddress, 1000L);

				// A success clears any exception left from earlier attempts, so a late success is
				// not reported as a failure.
				if (pingTime!=-1) {
					// If we succeeded, stop retrying
					exception = null;
					break;
				}
			} catch (final PingException pe) {
	        	// Only the most recent failure is kept. It is the one wrapped and thrown if no
	        	// attempt succeeds before the deadline.
	        	exception = pe;
			} catch (final TimeOutException pe) {
	        	exception = pe;
			}

			try {
				// Waits one second between attempts. An interruption is only logged, and retrying
				// carries on until the deadline.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				log.error(e.getMessage(), e);
			}
		}

		// If there was an exception, throw it
		if (exception!=null) {
			throw new DeploymentException(ErrorCode.deSNMPCannotReachIPAddress, ipAddress, exception);
		}

		// Else, set the result
		runtimeParameters.setVariableNewValue(PINGTIME_PROPNAME, ""+pingTime);
	}

	/**
	 * Nothing to do here
	 * @param runtimeParameters - Parameter stack of the request
	 */
	public void undoIt(ParameterStack runtimeParameters)
		throws DeploymentException {
	}
}
