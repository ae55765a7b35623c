package com.quasavio.kanaha.de;

import java.io.File;

import hosts.SnmpAgent;

import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;

/**
 * The stand-in SNMP agent (stubs/hosts/SnmpAgent) for the tests, with the
 * shipped table of objects, and the DCM devices reached at it.
 */
public final class SnmpStandIn {

    /** the agent's read-only community */
    public static final String READ = "public";

    /** the agent's read-write community */
    public static final String WRITE = "private";

    /** the application protocol SNMP */
    private static final int SNMP = 6;

    private SnmpStandIn() {
    }

    /**
     * @return a new agent with the shipped table, not started
     */
    public static SnmpAgent agent() throws Exception {
        // A relative path, resolved against the working directory, so the tests must run where
        // stubs/ lies.
        return new SnmpAgent(new File("stubs/hosts/snmp-agent.txt"));
    }

    /**
     * Makes the device reached at the agent on the port: management address
     * 127.0.0.1, an SNMP service access point of the context "read" with
     * credentials of the key "default" for the read-only community, one of the
     * context "write" for the read-write one.
     *
     * @return the id of the credentials of the read-write community
     */
    public static int reachAt(DcmObject device, int port) throws Exception {
        PluginWorkflows.manageAtLocalHost(device);
        // The read access point is made first; only the write one's credentials id is returned.
        sap(device, port, "read", READ);
        return sap(device, port, "write", WRITE);
    }

    /**
     * @return the id of the credentials of the new service access point
     */
    private static int sap(DcmObject device, int port, String context, String community) throws Exception {
        SNMPCredentials credentials = new SNMPCredentials();
        credentials.setCommunity(community);
        // SNMP access points are client ones (isHost false). Both use the same port and differ
        // only in context and community.
        PluginWorkflows.sap(device, SNMP, context, false, port, credentials);
        // Read after PluginWorkflows.sap has stored the credentials.
        return credentials.getId();
    }
}
