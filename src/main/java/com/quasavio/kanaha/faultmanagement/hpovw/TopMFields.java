/*
 * Collects more field-name strings as public static final String constants in a package-private
 * class with no methods. The values fall into counts, IDs, station details, license values and
 * is-flags.
 */
package com.quasavio.kanaha.faultmanagement.hpovw;

class TopMFields {
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Most values here begin with "TopM" followed by a space, so they differ from the constant
     * names; for example, ovwFTopMNodeCount holds "TopM Node Count".
     */
    public static final String ovwFTopMNetworkCount = "TopM Network Count";
    public static final String ovwFTopMSegmentCount = "TopM Segment Count";
    public static final String ovwFTopMNodeCount = "TopM Node Count";
    public static final String ovwFTopMInterfaceCount = "TopM Interface Count";
    public static final String ovwFTopMGatewayCount = "TopM Gateway Count";
    public static final String ovwFTopMNetworkID = "TopM Network ID";
    public static final String ovwFTopMSegmentID = "TopM Segment ID";
    public static final String ovwFTopMNodeID = "TopM Node ID";
    public static final String ovwFTopMDefaultSegID = "TopM Default Seg ID";
    public static final String ovwFTopMInterfaceList = "TopM Interface List";
    /**
     * Flag constants drop the ovwF prefix instead, so ovwFisMcClusterMember holds
     * "isMcClusterMember".
     */
    public static final String ovwFisMcClusterMember = "isMcClusterMember";
    public static final String ovwFTopMStationName = "TopM Station Name";
    public static final String ovwFTopMStationType = "TopM Station Type";
    /**
     * The value spells out Description even though the name ends in Descr, so copy the string, not
     * the name.
     */
    public static final String ovwFTopMStationDescr = "TopM Station Description";
    public static final String ovwFTopMOverlapMode = "TopM Overlap Mode";
    public static final String ovwFTopMStatusInterval = "TopM Status Interval";
    public static final String ovwFisLocalStation = "isLocalStation";
    /**
     * Likewise, the value reads "TopM License Expiration" rather than anything like LicExpDate.
     */
    public static final String ovwFTopMLicExpDate = "TopM License Expiration";
    public static final String ovwFTopMLicensedNodes = "TopM Licensed Nodes";
    public static final String ovwFTopMManagedNodes = "TopM Managed Nodes";
    public static final String ovwFTopMStationCount = "TopM Station Count";
    public static final String ovwFisCollectionStation = "isCollectionStation";
    public static final String ovwFisCollectionStationNode = "isCollectionStationNode";
    /**
     * Conn in the name becomes Connector in the value, both here and in ovwFTopMLicensedConns.
     */
    public static final String ovwFTopMConnCount = "TopM Connector Count";
    public static final String ovwFTopMLicensedConns = "TopM Licensed Connectors";
    /**
     * The case differs from the name: the value is "isL2Net" with a capital N, while the constant
     * ends in L2net.
     */
    public static final String ovwFisL2net = "isL2Net";
}
