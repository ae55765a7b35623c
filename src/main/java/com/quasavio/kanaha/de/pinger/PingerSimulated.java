/*
 * Stands in for a real ping when simulator mode is on: it logs the destination, rejects a null or
 * blank address with IllegalArgumentException, and otherwise returns a fixed round trip of 1 ms at
 * once. The time-out and credentials are ignored.
 */
package com.quasavio.kanaha.de.pinger;

import com.quasavio.kanaha.util.exception.TimeOutException;

import org.apache.log4j.Logger;

/**
 * A pinger that returns a fake ping time, 1ms for all arguments
 * when simulator mode has been enabled.
 */
 class PingerSimulated implements Pinger
{
    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Example Vendor Inc.\n" +
    "5724-F75\n" +
    "(C) Copyright Example Vendor Inc.  2003\n" +
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -" + 
    "Use, duplication or \ndisclosure restricted by " +
    "GSA ADP Schedule Contract with Example Vendor Inc.";
    
	private static Logger log = Logger.getLogger(PingerSimulated.class.getName()); //Log4J object
	
	final static long SIMULATED_PING_TIME = 1L;
        
	public long ping(String destinationIP, long timeOut) throws PingException, TimeOutException{
		// The log line runs before the argument check, so even a null destination is logged (as
		// "null") before the exception is thrown.
		log.info("The Simulator is enabled. Simulated ping for "+destinationIP);
		if (destinationIP == null || destinationIP.trim().length() == 0) {
			throw new IllegalArgumentException("IP address cannot be null");
		}
		return SIMULATED_PING_TIME;
	}

	public void setCredentials(String userName, String password) {
	}



}
