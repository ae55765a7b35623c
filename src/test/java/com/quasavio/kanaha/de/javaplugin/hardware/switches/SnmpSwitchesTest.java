package com.quasavio.kanaha.de.javaplugin.hardware.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hosts.SnmpAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.quasavio.ejb.dcm.interaction.SwitchComponentProxy;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.datacentermodel.inprocess.DataCenterUCImplTest;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.SnmpStandIn;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.javaplugin.datacentermodel.FindVLAN;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Switches reached over SNMP at the stand-in agent: the workflows of their
 * device models implement the switch's logical operations with the Cisco,
 * Extreme and Foundry plug-ins, started through the EJB's proxy as the
 * console starts them. The agent's table shows what the plug-ins set.
 */
public class SnmpSwitchesTest {

    /** the switch of stubs/hosts/snmp-switch.sql, its port 2/3 cabled to NIC 900107 on VLAN 900108 (10) */
    private static final int CISCO = 900102;

    /**
     * Plug-in class names are appended to this prefix, so it keeps its trailing dot.
     */
    private static final String PLUGINS = "com.quasavio.kanaha.de.javaplugin.hardware.switches.";

    /**
     * Started again before each proxy call in a test.
     */
    private final DeploymentResultWaiter waiter = new DeploymentResultWaiter();
    private SnmpAgent agent;
    private int port;

    @Before
    public void startAgent() throws Exception {
        PluginWorkflows.setUpNaming();
        agent = SnmpStandIn.agent();
        // The port the agent returns is stored, because reachAt and the SQL update must point at
        // it.
        port = agent.start(0);
    }

    @After
    public void stopAgent() throws Exception {
        agent.stop();
    }

    /**
     * The Cisco switch of the README's trial, its access points on the port
     * of the agent: Switch.TurnPortOn turns its port on (ifAdminStatus up),
     * and the port is recorded as enabled.
     */
    @Test(timeout = 60000)
    public void aCiscoPortIsTurnedOn() throws Exception {
        // Must follow the agent's start, since the script's access points are moved to the agent's
        // port.
        loadCiscoSwitch();
        waiter.start();
        assertSucceeds(new SwitchComponentProxy().turnPortOn(CISCO, "2", 3));
        assertEquals("1", agent.get("1.3.6.1.2.1.2.2.1.7.3"));
        assertTrue(UCFactory.newDeploymentEngineUC().findSwitchPort(900107).isEnabled());
    }

    /**
     * Switch.MovePortToVLAN of the Cisco switch of the README's trial sets
     * the port's VLAN (vmVlan) to the number of the destination VLAN, and the
     * port is recorded on it.
     */
    @Test(timeout = 60000)
    public void aCiscoPortIsMovedToAVlan() throws Exception {
        loadCiscoSwitch();
        waiter.start();
        // 900108 is the source VLAN (10) and 900109 the destination, whose number 20 is what the
        // port is set to.
        assertSucceeds(new SwitchComponentProxy().movePortToVLAN(CISCO, 900108, 900109, "2", 3));
        assertEquals("20", agent.get("1.3.6.1.4.1.9.9.68.1.2.2.1.2.3"));
        assertEquals(new Integer(900109), UCFactory.newDeploymentEngineUC().findSwitchPort(900107).getVlanId());
    }

    /**
     * Extreme's MovePort finds the VLAN's ifIndex from its tag and stacks the
     * port on it (ifStackStatus createAndGo), then saves the configuration; a
     * VLAN whose tag the switch does not have fails the move.
     */
    @Test(timeout = 60000)
    public void anExtremePortIsMovedToAVlanTheSwitchHas() throws Exception {
        Switch device = new Switch();
        device.setName("switch");
        device.setDeviceModelId(((DeviceModel) PluginWorkflows.insert(new DeviceModel(-1, "Extreme", 0)))
            .getIntegerId());
        PluginWorkflows.insert(device);
        SnmpStandIn.reachAt(device, port);
        DataCenterUCImplTest dcm = new DataCenterUCImplTest();
        // Port 3 of the switch is cabled, the same port passed to movePortToVLAN.
        dcm.cable(dcm.nic(device.getId(), true), device.getId(), 3);
        // FindVLAN turns the destination VLAN's id into its number, which MovePort reads as
        // "Destination Vlan Number".
        Workflow workflow = PluginWorkflows.workflow("Extreme move port", new Command[] {
            PluginWorkflows.command(FindVLAN.class.getName(), new String[] {FindVLAN.VLAN_ID_PROPNAME,
                FindVLAN.VLAN_NUMBER_PROPNAME}),
            PluginWorkflows.command(PLUGINS + "Extreme.MovePort", new String[] {"Device ID", "Access Context",
                "Port Number", "Destination Vlan Number"})}, new String[] {"Device ID", "Switch ID",
            FindVLAN.VLAN_ID_PROPNAME, "Destination VLAN ID", FindVLAN.VLAN_NUMBER_PROPNAME,
            "Destination Vlan Number"});
        // Saved as a default so the proxy's run has the write context without passing it.
        CommandVariableDescriptor context = workflow.getCommandVariableDescriptor("Access Context");
        context.setDefaultValue("write");
        context.save();
        PluginWorkflows.implement(workflow, RequestDomain.retrieveByName("Switch.MovePortToVLAN"),
            device.getDeviceModelId().intValue());

        waiter.start();
        // vlan() inserts fresh VLAN records; the move succeeds only because the agent's switch has
        // the tag 20.
        assertSucceeds(new SwitchComponentProxy().movePortToVLAN(device.getId(), vlan(10), vlan(20), "2", 3));
        assertEquals("1", agent.get("1.3.6.1.2.1.31.1.2.1.3.1000020.3"));
        assertEquals("1", agent.get("1.3.6.1.4.1.1916.1.1.1.3.0"));

        waiter.start();
        // Waited for directly, since assertSucceeds would fail on this expected failure.
        Integer requestId = new SwitchComponentProxy().movePortToVLAN(device.getId(), vlan(20), vlan(30), "2", 3);
        waiter.waitForRequestResult(requestId);
        Request request = Request.retrieve(requestId);
        assertFalse(request.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.vlanDoesNotExist.getCode()), request.getErrorCode());
    }

    /**
     * Foundry's MovePort takes the port out of the source VLAN's port list
     * and, the switch not having the destination VLAN, creates it with the
     * port.
     */
    @Test(timeout = 60000)
    public void aFoundryPortIsMovedToANewVlan() throws Exception {
        // Run directly with the communities as parameters, so no switch record is needed.
        Workflow workflow = PluginWorkflows.workflow("Foundry move port", new Command[] {PluginWorkflows.command(
            PLUGINS + "Foundry.MovePort", new String[] {"Switch IPAddress", "SNMP Read Community",
                "SNMP Write Community", "Port Number", "Source Vlan Number", "Destination Vlan Number"})});
        Request request = PluginWorkflows.run(workflow, PluginWorkflows.parameters(new String[] {"Switch IPAddress",
            "127.0.0.1:" + port, "SNMP Read Community", SnmpStandIn.READ, "SNMP Write Community", SnmpStandIn.WRITE,
            "Port Number", "3", "Source Vlan Number", "10", "Destination Vlan Number", "20"}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        String vlanByPort = "1.3.6.1.4.1.1991.1.1.3.2.1.1.";
        assertEquals("01:01:01:02", agent.get(vlanByPort + "28.1"));
        assertEquals("20", agent.get(vlanByPort + "2.2"));
        assertEquals("4", agent.get(vlanByPort + "10.2"));
        assertEquals("01:03", agent.get(vlanByPort + "28.2"));
    }

    /**
     * Loads the switch of the README's trial, its access points on the port of the agent.
     */
    private void loadCiscoSwitch() throws Exception {
        // The UPDATE must follow the script that inserts the access points; the port differs per
        // run, so it cannot be in the script.
        PluginWorkflows.execute(new String[] {"RUNSCRIPT FROM 'stubs/hosts/snmp-switch.sql'",
            "UPDATE protocol_end_point SET port = " + port + " WHERE managed_system_id = " + CISCO});
    }

    /**
     * @return the id of a new VLAN of the number
     */
    private static int vlan(int number) throws Exception {
        // Each call inserts a new record, even for a number used before.
        Vlan vlan = new Vlan();
        vlan.setName("VLAN " + number);
        vlan.setVlanNumber(number);
        return ((Vlan) PluginWorkflows.insert(vlan)).getId();
    }

    private void assertSucceeds(Integer requestId) throws Exception {
        waiter.waitForRequestResult(requestId);
        Request request = Request.retrieve(requestId);
        assertTrue(request.getErrorMessage(), request.isSuccessful());
    }
}
