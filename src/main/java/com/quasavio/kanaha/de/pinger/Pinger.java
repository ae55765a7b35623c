package com.quasavio.kanaha.de.pinger;

import com.quasavio.kanaha.util.exception.TimeOutException;

/**
 * The interface for pingers.
 */
public interface Pinger {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Vendor Inc.\n"
			+ "5724-F75\n"
			+ "(C) Copyright Example Vendor Inc.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -"
			+ "Use, duplication or \ndisclosure restricted by "
			+ "GSA ADP Schedule Contract with Example Vendor Inc.";

	/**
	 * Time constants in milliseconds. _1_DAY = 1000 * 3600 * 24 = 86,400,000.
	 */
	public static final int _1_SECOND = 1000;
	public static final int _SECONDS_PER_HOUR = 3600;
	public static final int _HOURS_PER_DAY = 24;
	public static final int _1_DAY = _1_SECOND * _SECONDS_PER_HOUR * _HOURS_PER_DAY;
	/**
	 * 864,000,000 still fits in an int. The product is computed in int arithmetic, so a period
	 * longer than about 24.8 days would overflow.
	 */
	public static final int _10_DAYS = _1_DAY * 10;

	/**
	 * Sends a single ping to the specified IP and waits for the reply
	 * until the time out expires.
	 * 
	 * @param destinationIP
	 *            dot-notation IP address string.
	 * @param timeOut 
	 * 			  number of milliseconds to wait before considering a non-responding
	 * 			  destinationIP as being "down".
	 * @return round trip time to receive a packet. This may be zero.
	 * @throws PingException
	 *             thrown if a general I/O type exception is encountered during
	 *             the ping operation.
	 * @throws TimeOutException
	 *             thrown if the remote system fails to reply in a reasonable
	 *             time.
	 */
	public long ping(String destinationIP, long timeOut)
		throws PingException, TimeOutException;

	/**
	 * If required by the underlying implementation, this method 
	 * sets the credentials of the ping caller. 
	 * 
	 * @param community name
	 * @param password value. Ignored for some implementations.
	 */
	public void setCredentials(String community, String password);
	
}
