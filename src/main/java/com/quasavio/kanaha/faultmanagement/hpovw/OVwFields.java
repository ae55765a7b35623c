/*
 * Holds field-name strings as public static final String constants in a package-private class with
 * no methods or state, so only classes in this package can refer to them.
 */
package com.quasavio.kanaha.faultmanagement.hpovw;

class OVwFields {
	/**
	 * Notice text with embedded newline escapes; like every other field here it is a compile-time
	 * constant, so any code that reads it gets the literal copied in when compiled.
	 */
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Each value is a compile-time constant, so classes compiled against it inline the literal.
	 * After changing a value, recompile those classes too, or they keep the old text.
	 */
	public static final String ovwFvendor = "vendor";
	/**
	 * Values are not derived from the constant names: this one holds "Selection Name", with a
	 * space and capitals, so copy values exactly, including spacing and case.
	 */
	public static final String ovwFSelectionName = "Selection Name";
	public static final String ovwFIPHostname = "IP Hostname";
    /**
     * From here through ovwFisSoftware, each value is the constant name minus its ovwF prefix; for
     * example, ovwFisRouter holds "isRouter".
     */
    public static final String ovwFisLocation = "isLocation";
    public static final String ovwFisNetwork = "isNetwork";
    public static final String ovwFisInternet = "isInternet";
    public static final String ovwFisSegment = "isSegment";
    public static final String ovwFisBusSegment = "isBusSegment";
    public static final String ovwFisStarSegment = "isStarSegment";
    public static final String ovwFisTokenRingSegment = "isTokenRingSegment";
    public static final String ovwFisFDDIRingSegment = "isFDDIRingSegment";
    public static final String ovwFisSerialSegment = "isSerialSegment";
    public static final String ovwFisNode = "isNode";
    public static final String ovwFisDevice = "isDevice";
    public static final String ovwFisComputer = "isComputer";
    public static final String ovwFisConnector = "isConnector";
    public static final String ovwFisBridge = "isBridge";
    public static final String ovwFisRouter = "isRouter";
    public static final String ovwFisHub = "isHub";
    public static final String ovwFisRepeater = "isRepeater";
    public static final String ovwFisPC = "isPC";
    public static final String ovwFisWorkstation = "isWorkstation";
    public static final String ovwFisMini = "isMini";
    public static final String ovwFisMainFrame = "isMainFrame";
    public static final String ovwFisPrinter = "isPrinter";
    public static final String ovwFisAnalyzer = "isAnalyzer";
    public static final String ovwFisConnection = "isConnection";
    public static final String ovwFisCard = "isCard";
    public static final String ovwFisInterface = "isInterface";
    public static final String ovwFisStarInterface = "isStarInterface";
    public static final String ovwFisThinInterface = "isThinInterface";
    public static final String ovwFisThickInterface = "isThickInterface";
    public static final String ovwFisSerialInterface = "isSerialInterface";
    public static final String ovwFisClient = "isClient";
    public static final String ovwFisServer = "isServer";
    public static final String ovwFisSoftware = "isSoftware";
    /**
     * These three break that pattern: ovwFOVWisMetaConn holds "OVW isMetaConn", with a space, not
     * "OVWisMetaConn".
     */
    public static final String ovwFOVWMapsExists = "OVW Maps Exists";
    public static final String ovwFOVWMapsManaged = "OVW Maps Managed";
    public static final String ovwFOVWisMetaConn = "OVW isMetaConn";
    /**
     * The prefix-stripping pattern resumes for the rest of the class and ends at ovwFisCDP, which
     * holds "isCDP".
     */
    public static final String ovwFisIP = "isIP";
    public static final String ovwFisIPX = "isIPX";
    public static final String ovwFisRMON = "isRMON";
    public static final String ovwFisRMON2 = "isRMON2";
    public static final String ovwFisDS1 = "isDS1";
    public static final String ovwFisDS3 = "isDS3";
    public static final String ovwFisFrameRelay = "isFrameRelay";
    public static final String ovwFisSONET = "isSONET";
    public static final String ovwFisATM = "isATM";
    public static final String ovwFisCDP = "isCDP";
}
