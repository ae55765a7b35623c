package com.quasavio.kanaha.de.pinger;

import com.quasavio.kanaha.util.exception.TimeOutException;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;

import org.apache.log4j.Logger;

/**
 * An implementation of the <code>Pinger</code> interface that uses SNMP
 * pings. The SNMP request runs on its own thread while the caller polls
 * until the reply arrives or the time out expires.
 */
class PingerSNMP implements Pinger 
{
    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Example Vendor Inc.\n" +
    "5724-F75\n" +
    "(C) Copyright Example Vendor Inc.  2003\n" +
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -" + 
    "Use, duplication or \ndisclosure restricted by " +
    "GSA ADP Schedule Contract with Example Vendor Inc.";
    
	private static Logger log = Logger.getLogger(PingerSNMP.class.getName()); //Log4J object

	public final long MAX_TIME_OUT = Pinger._1_DAY * 10;

	private final static int pingPollInterval = 10; // ms
	/**
	 * -1 means no reply yet. Zero is a valid measured time and cannot serve as that marker.
	 */
	private long timeMeasured = -1; // could be zero...
	private long sendTime = 0;
	private long timeLimit = 0;
	private Thread pingThread = null;
	private boolean runPingThread = true;
	private Exception receiveException = null;
	private String snmpCommunity = null;

	public long ping(final String destinationIP, final long timeOut) throws PingException, TimeOutException {

		if (destinationIP == null
			|| destinationIP.trim().length() == 0) {
			throw new IllegalArgumentException("IP address cannot be null");
		}
	
		// Per-call state is reset so that results of an earlier ping on this instance are not
		// reported again.
		runPingThread = true;
		receiveException = null;
		timeMeasured = -1;
		sendTime = System.currentTimeMillis();
		timeLimit = sendTime + timeOut;

		// create and start the ping thread

		pingThread = new Thread(new Runnable() {
			public void run() {
				try {
					final String OID = "1.3.0";
					// The community defaults to "public" when none was set. The default is stored
					// back into the field, so later pings reuse it.
					if(snmpCommunity == null) {
						snmpCommunity = "public";
					}
					// This request blocks the worker thread, not the caller. timeOut is cast to
					// int for the SNMP call.
					SNMPHelper.doStringGetNextRequest(destinationIP, snmpCommunity, OID, (int)timeOut);
					synchronized (PingerSNMP.this) {
						// The identity check drops results from a worker of an earlier ping,
						// because cleanUp clears pingThread and each ping installs a new thread.
						if (pingThread == Thread.currentThread()) {
							timeMeasured = System.currentTimeMillis() - sendTime;
							runPingThread = false;
						}
					}
				} catch (SNMPException e) {
					synchronized (PingerSNMP.this) {
						if (pingThread == Thread.currentThread()) {
							runPingThread = false;
							receiveException = e;
						}
					}
				}
			}
		});

		pingThread.start();

		// block until the timeout period is exceeded or the reply is received

		while (System.currentTimeMillis() < timeLimit && runPingThread) {
			try {
				Thread.sleep(pingPollInterval);
			} catch (InterruptedException e) {
				log.debug("Ignored exception!");
			}
		}

		// After this, a late worker no longer matches pingThread and cannot change the outcome
		// read below. The worker itself keeps running until its SNMP call returns.
		cleanUp();

		// An SNMP error takes precedence over a time out.
		if (receiveException != null) {
			throw new PingException(receiveException);
		}

		if (timeMeasured == -1) {
			throw new TimeOutException();
		}

		// note this could be zero, about the only way is a loopback address
		return timeMeasured;
	}

	private void cleanUp() {
		synchronized (this) {
			runPingThread = false;
			pingThread = null;
		}
	}

	/**
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		try {
			cleanUp();
		} finally {
			super.finalize();
		}
	}


	/**
	 * The password is ignored, and only the community string is kept.
	 */
	public void setCredentials(String snmpCommunity, String password) {
		this.snmpCommunity = snmpCommunity;  // ignore the password
	}

}
