package com.quasavio.kanaha.de.javaplugin.SNMP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hosts.SnmpAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.SnmpStandIn;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * The generic SNMP plug-ins in workflows, against the stand-in agent.
 */
public class SNMPPluginsTest {

    private static final String SYS_CONTACT = "1.3.6.1.2.1.1.4.0";

    private SnmpAgent agent;
    private String address;

    @Before
    public void startAgent() throws Exception {
        PluginWorkflows.setUpNaming();
        agent = SnmpStandIn.agent();
        // start returns the port the agent listens on; the plug-ins get it as part of
        // DestinationIPAddress.
        address = "127.0.0.1:" + agent.start(0);
    }

    @After
    public void stopAgent() throws Exception {
        agent.stop();
    }

    /**
     * An attribute is set and read again with the community of the
     * credentials of a device's access point.
     */
    @Test(timeout = 60000)
    public void anAttributeIsSetAndGot() throws Exception {
        Switch device = new Switch();
        device.setName("switch");
        PluginWorkflows.insert(device);
        // reachAt returns the id of the read-write community's credentials, which the set needs,
        // because a read-only community is refused, as the second test shows.
        String credentialsId = String.valueOf(SnmpStandIn.reachAt(device, 0));
        // Command variables of the same name share one workflow variable, so the address,
        // credentials and OID given once feed both commands, and ReturnResult can be read back
        // from the request.
        Workflow workflow = PluginWorkflows.workflow("SNMP set and get", new Command[] {
            PluginWorkflows.command(SNMPSetAttribute.class.getName(), new String[] {"DestinationIPAddress",
                "SNMPCredentialsID", "OID", "NewValue", "SNMPValueType"}),
            PluginWorkflows.command(SNMPGetAttribute.class.getName(), new String[] {"DestinationIPAddress",
                "SNMPCredentialsID", "OID", "ReturnResult"})});
        Request request = PluginWorkflows.run(workflow, PluginWorkflows.parameters(new String[] {
            "DestinationIPAddress", address, "SNMPCredentialsID", credentialsId, "OID", SYS_CONTACT, "NewValue",
            "operator@example.com", "SNMPValueType", "String"}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        assertEquals("operator@example.com", request.getStringRequestOutputVariableValue("ReturnResult"));
        // Reading the agent's own table shows that the set reached the agent, not just that the
        // get's result matched.
        assertEquals("operator@example.com", agent.get(SYS_CONTACT));
    }

    /**
     * The agent answers noSuchName to a get of an object it does not have and
     * to a set with its read-only community, which fails the plug-ins.
     */
    @Test(timeout = 60000)
    public void theAgentsRefusalFailsThePlugIn() throws Exception {
        // SNMPGetRequest and SNMPSetRequest take the community itself rather than a credentials
        // id, so no DCM device is needed here.
        Request get = PluginWorkflows.run(PluginWorkflows.workflow("SNMP get", new Command[] {
            PluginWorkflows.command(SNMPGetRequest.class.getName(), new String[] {"DestinationIPAddress",
                "SNMPCommunity", "OID", "ReturnResult"})}), PluginWorkflows.parameters(new String[] {
            "DestinationIPAddress", address, "SNMPCommunity", SnmpStandIn.READ, "OID", "1.3.6.1.2.1.1.9.0"}));
        assertRefused(get, "1.3.6.1.2.1.1.9.0");
        Request set = PluginWorkflows.run(PluginWorkflows.workflow("SNMP set", new Command[] {
            PluginWorkflows.command(SNMPSetRequest.class.getName(), new String[] {"DestinationIPAddress",
                "SNMPCommunity", "OID", "NewValue", "SNMPValueType"})}), PluginWorkflows.parameters(new String[] {
            "DestinationIPAddress", address, "SNMPCommunity", SnmpStandIn.READ, "OID", SYS_CONTACT, "NewValue", "me",
            "SNMPValueType", "String"}));
        assertRefused(set, SYS_CONTACT);
        // The refused set left SYS_CONTACT as the fresh agent's table has it, empty.
        assertEquals("", agent.get(SYS_CONTACT));
    }

    /**
     * A refusal fails the request with the driver error code, and its message carries the agent's
     * no-such-name text and the OID it concerns.
     */
    private static void assertRefused(Request request, String oid) {
        assertFalse(request.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.deUnexpectedDriverError.getCode()), request.getErrorCode());
        assertTrue(request.getErrorMessage(), request.getErrorMessage().indexOf("No such name") >= 0);
        assertTrue(request.getErrorMessage(), request.getErrorMessage().indexOf(oid) >= 0);
    }
}
