package com.quasavio.kanaha.de.pinger;

import com.quasavio.kanaha.util.GenericConfig;

/**
 * The factory class for instances of the <code>Pinger</code> interface. It
 * currently supports SNMP-based pings and UDP echo pings.
 */
public class PingerFactory {


    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Example Vendor Inc.\n" +
    "5724-F75\n" +
    "(C) Copyright Example Vendor Inc.  2003\n" +
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -" + 
    "Use, duplication or \ndisclosure restricted by " +
    "GSA ADP Schedule Contract with Example Vendor Inc.";
               
	public static final int PINGER_TYPE_SNMP = 1;
	public static final int PINGER_TYPE_UDP = 2;
	
	/**
	 * No instances are made. Pingers come only from the static getInstance methods.
	 */
	private PingerFactory() {
	}

	/**
	 * Get an instance of SNMP pinger.
	 * @return not null.
	 */
	public static Pinger getInstance() {
		return getInstance(PINGER_TYPE_SNMP);
	}

	/**
	 * Get an instance of a Pinger.
	 * @param pingerType PINGER_TYPE_SNMP,  PINGER_TYPE_UDP. If the pingerType is unknown, PINGER_TYPE_SNMP is assumed
	 * @return not null.
	 */
	public static Pinger getInstance(int pingerType) {
		// Simulator mode overrides the requested type, so every caller gets the fixed 1 ms pinger.
		if (GenericConfig.isSimulatorEnabled()) {
			return new PingerSimulated();
		}
		// Each call returns a new pinger. The SNMP and UDP pingers keep per-ping state in fields,
		// so a single instance serves one ping at a time.
		switch (pingerType) {
			case PINGER_TYPE_SNMP :
				return new PingerSNMP();
			case PINGER_TYPE_UDP :
				return new PingerUDPEcho();
			// Unknown types fall back to SNMP instead of failing.
			default :
				return new PingerSNMP();
		}
	}

}
