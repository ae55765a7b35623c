/*
 * Checks the SNMP pinger plug-in against a local SNMP agent, first while the agent answers and
 * then after it has stopped. A switch is inserted and given SNMP credentials, whose id the pinger
 * uses to find the community. The same one-command workflow and parameters are run twice, and only
 * the agent's state changes between the runs.
 */
package com.quasavio.kanaha.de.javaplugin.pinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hosts.SnmpAgent;

import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.SnmpStandIn;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * The SNMP pinger in a workflow, with the community of a device's
 * credentials, against the stand-in agent.
 */
public class SNMPPingerTest {

    /**
     * An address where the agent answers is reached; once the agent has
     * stopped, the pinger tries until its timeout and fails.
     */
    @Test(timeout = 60000)
    public void aLiveAddressIsReachedAndADeadOneIsNot() throws Exception {
        PluginWorkflows.setUpNaming();
        SnmpAgent agent = SnmpStandIn.agent();
        // The address joins the loopback host to the port that start(0) returned.
        String address = "127.0.0.1:" + agent.start(0);
        Switch device = new Switch();
        device.setName("switch");
        PluginWorkflows.insert(device);
        // reachAt returns the id of the switch's credentials, which is passed as
        // SNMPCredentialsID.
        String credentialsId = String.valueOf(SnmpStandIn.reachAt(device, 0));
        Workflow workflow = PluginWorkflows.workflow("SNMP ping", new Command[] {PluginWorkflows.command(
            SNMPPinger.class.getName(), new String[] {"IP Address", "Timeout", "SNMPCredentialsID", "Ping Time"})});
        String[] parameters = {"IP Address", address, "Timeout", "2", "SNMPCredentialsID", credentialsId};
        Request live = PluginWorkflows.run(workflow, PluginWorkflows.parameters(parameters));
        assertTrue(live.getErrorMessage(), live.isSuccessful());
        // Ping Time is only checked to be set, not checked for a value.
        assertNotNull(live.getStringRequestOutputVariableValue("Ping Time"));

        // Once the agent has stopped, nothing answers at that port, so the second run must end
        // with the cannot-reach code.
        agent.stop();
        Request dead = PluginWorkflows.run(workflow, PluginWorkflows.parameters(parameters));
        assertFalse(dead.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.deSNMPCannotReachIPAddress.getCode()), dead.getErrorCode());
    }
}
