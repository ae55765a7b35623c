package com.quasavio.kanaha.de.pinger;

import com.quasavio.kanaha.util.exception.TimeOutException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * An implementation of the <code>Pinger</code> interface that uses UDP echo
 * pings.
 */
class PingerUDPEcho implements Pinger
{
    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Example Vendor Inc.\n" +
    "5724-F75\n" +
    "(C) Copyright Example Vendor Inc.  2003\n" +
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -" + 
    "Use, duplication or \ndisclosure restricted by " +
    "GSA ADP Schedule Contract with Example Vendor Inc.";
    
    private static Logger log = Logger.getLogger(PingerUDPEcho.class.getName()); //Log4J object
	/**
	 * Upper limit for the time out; a zero time out also uses this value.
	 */
	public final long MAX_TIME_OUT = Pinger._1_DAY * 10;

	/**
	 * Port 7 is the standard UDP echo service.
	 */
	private final static int echoPort = 7;
	private final static int pingPollInterval = 10; // ms
	/**
	 * A one-byte tag identifies which ping a reply belongs to. It wraps from 127 to -128, so only
	 * 256 consecutive pings carry distinct tags.
	 */
	private byte packetNumber = 0;
	private long timeMeasured = -1; // could be zero...
	private long sendTime = 0;
	private long timeLimit = 0;
	private DatagramSocket socket = null;
	private Thread pingListenThread = null;
	private boolean runListenThread = true;
	private Exception receiveException = null;

	public long ping(String destinationIP, long timeOut) throws PingException, TimeOutException
	{

		if (destinationIP == null
			|| destinationIP.trim().length() == 0) {
			throw new IllegalArgumentException("IP address cannot be null");
		}
		
		final byte[] msg = new byte[1];
		msg[0] = ++packetNumber;

		// time out won't be bigger than 10 days.

		if (timeOut == 0 || timeOut > MAX_TIME_OUT) {
			timeOut = MAX_TIME_OUT;
		}
		
		runListenThread = true;
		receiveException = null;
		timeMeasured = -1;

		// get a free socket

		if (socket == null) {
			try {
				socket = new DatagramSocket();
			} catch (SocketException e1) {
				throw new PingException(e1);
			}
		}
		
		InetAddress destInetAddress = null;
		try {
			// getByName also accepts host names and may do a lookup. This happens before sendTime
			// is taken, so the lookup is not counted in the round trip.
			destInetAddress = InetAddress.getByName(destinationIP);
		} catch (UnknownHostException e2) {
			throw new PingException(e2);
		}

		// sendTime is taken before the listener starts and before the send, so thread start-up is
		// included in the measured time.
		sendTime = System.currentTimeMillis();
		timeLimit = sendTime + timeOut;

		// create and start the listening thread

		pingListenThread = new Thread(new Runnable() {
			public void run() {
				
				try {
					
					byte[] repBuf = new byte[1];
					DatagramPacket reply = new DatagramPacket(
						repBuf,
						repBuf.length);
					// receive has no time out of its own. The thread ends when a matching reply
					// arrives, or when cleanUp closes the socket and receive throws.
					while (runListenThread
						&& (System.currentTimeMillis() < timeLimit)) {
						socket.receive(reply);
						// Replies with another tag are discarded, and the loop waits again.
						if (repBuf[0] == packetNumber) {
							timeMeasured = System.currentTimeMillis() - sendTime;
							runListenThread = false;
							return;
						}
					}
				} catch (IOException e) {
					// Errors from a listener of an earlier ping are dropped. This includes the
					// exception caused by cleanUp closing the socket, because pingListenThread is
					// already null by then.
					synchronized (PingerUDPEcho.this) {
						if (pingListenThread == Thread.currentThread()) {
							runListenThread = false;
							receiveException = e;
						}
					}
				}
			}
		});
		
		pingListenThread.start();

		// make a non-blocking send; then block, or until the timeout period is exceeded,
		// or the acknowledgement is received
		
		DatagramPacket packet =
			new DatagramPacket(msg, msg.length, destInetAddress, echoPort);
		
		try {
			socket.send(packet);
		} catch (IOException e1) {
			// Closing the socket here also ends the blocked listener.
			cleanUp();
			throw new PingException(e1);
		}
		
		while (System.currentTimeMillis() < timeLimit && runListenThread) {
			try {
				Thread.sleep(pingPollInterval);
			} catch (InterruptedException e) {
				log.debug("Ignored InterruptedException");
			}
		}
		
		cleanUp();
		
		// An I/O error takes precedence over a time out.
		if (receiveException != null) {
			throw new PingException(receiveException);
		}
		
		if (timeMeasured == -1) {
			throw new TimeOutException();
		}

		// note this could be zero, about the only way is a loopback address  
		return timeMeasured;
	}

	/**
	 * Synchronized with the listener's error path. Clearing pingListenThread under the same lock
	 * makes the listener ignore the exception that closing the socket causes.
	 */
	private synchronized void cleanUp() {
		runListenThread = false;
		try {
			if (socket != null) {
				socket.close();
			}
		} finally {
			socket = null;
			pingListenThread = null;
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

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.de.pinger.Pinger#setCredentials(java.lang.String, java.lang.String)
	 */
	public void setCredentials(String userName, String password) {
	}

}
