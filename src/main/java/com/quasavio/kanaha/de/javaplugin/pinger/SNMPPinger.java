package com.quasavio.kanaha.de.javaplugin.pinger;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.pinger.PingException;
import com.quasavio.kanaha.de.pinger.Pinger;
import com.quasavio.kanaha.de.pinger.PingerFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.exception.TimeOutException;

import org.apache.log4j.Logger;

/**
 * SNMP pinger that takes the community string from SNMP credentials
 * and pings until a timeout expressed in seconds has passed.
 */
public class SNMPPinger extends CommandDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM"+ "\n"
														+ "5724-F75"+ "\n"
														+ "(C) Copyright IBM Corp.  2003"+ "\n"
														+ "All Rights Reserved"+ "\n"
														+ "US Government Users Restricted Rights -"
														+ "Use, duplication or "+ "\n"
														+ "disclosure restricted by GSA ADP Schedule"
														+ " Contract with IBM Corp.";
    
	// Logging
	private static Logger log = Logger.getLogger(SNMPPinger.class.getName());

	// Properties of the Plug-in
	public  static final String IP_ADDRESS_PROPNAME          = "IP Address";
	public  static final String TIMEOUT_PROPNAME             = "Timeout";         // Timeout Value     : s
	public  static final String PINGTIME_PROPNAME            = "Ping Time";
	public  static final String CREDENTIALS_ID         		 = "SNMPCredentialsID";  // SNMPCredentials Id

	/**
	 * Default Constructor
	 */
	public SNMPPinger() throws DeploymentException {
		super();
	}
	
	/**
	 * Executes a ping using a specified SNMPCredentials and Timeout.
	 * @param runtimeParameters - parameter map passed in from the workflow
	 * @throws DeploymentException
	 */
	public void doIt(ParameterStack runtimeParameters)
		throws DeploymentException {

	    long pingTime = 0;
	    
		String  ipAddress           = runtimeParameters.getVariableNewValue(IP_ADDRESS_PROPNAME);
		// This timeout is in seconds and is converted to milliseconds in the loop condition. It
		// must be a decimal integer, or new Integer throws NumberFormatException.
		String  sTimeoutInSeconds   = runtimeParameters.getVariableNewValue(TIMEOUT_PROPNAME);
		
		// The timeout is expressed in seconds.
		long timeoutInSeconds = (new Integer(sTimeoutInSeconds)).intValue();

		// Initialize
		long startTime = System.currentTimeMillis();

        // Get the SNMP community string from the credentials object, if one is given.
        String snmpCommunity = null;
        String credentialsId = runtimeParameters.getVariableNewValue(CREDENTIALS_ID);
        
        // With no credentials id, the pinger is given a null community and the step does not fail
        // here.
        if (credentialsId == null || credentialsId.length() == 0) {
            // snmpCommunity remains as null
        }
        else {
            int iCredentialsId = stringToInt(credentialsId);
            CredentialsManagerProxy credentialsMgr = new CredentialsManagerProxy();
            try {
                SNMPCredentials snmpCredentials = credentialsMgr.findSNMPCredentials(iCredentialsId);
                // A credentials record without a usable community is rejected up front with
                // invalidSNMPCredentials, instead of letting every ping fail until the timeout.
                if (snmpCredentials == null || !isValidString(snmpCredentials.getCommunity())) {
                    throw new DeploymentException(ErrorCode.invalidSNMPCredentials, String.valueOf(iCredentialsId));
                }
                else {
                    snmpCommunity = snmpCredentials.getCommunity();
                }
            }
            catch (ObjectNotFoundException e) {
                // An unknown credentials id is reported as a DeploymentException wrapping the
                // lookup error.
                throw new DeploymentException(e);
            }
        }

		Pinger pinger    = PingerFactory.getInstance(1);
		Exception exception = null;
		pinger.setCredentials(snmpCommunity, null);

		// timeoutInSeconds is a long, so the multiplication by 1000 is done in long arithmetic and
		// cannot overflow for any int input. For example, "30" gives a 30000 ms window. As in
		// SNMPPing, the deadline is checked only before each attempt.
		while(System.currentTimeMillis() < startTime+(timeoutInSeconds*1000)) {

			try {
				pingTime = pinger.ping(ipAddress, 1000L);

				// A success clears an exception from earlier attempts, so only a run with no
				// success before the deadline throws.
				if (pingTime!=-1) {
					// If we succeeded, stop retrying
					exception = null;
					break;
				}
			} catch (final PingException pe) {
	        	exception = pe;
			} catch (final TimeOutException pe) {
	        	exception = pe;
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				log.error(e.getMessage(), e);
			}
		}

		// If there was an exception, throw it
		if (exception!=null) {
			throw new DeploymentException(ErrorCode.deSNMPCannotReachIPAddress, 
			        ipAddress, exception);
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
