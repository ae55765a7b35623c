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
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.datacentermodel.inprocess.DataCenterUCImplTest;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.SnmpStandIn;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.javaplugin.datacentermodel.FindVLAN;
import com.quasavio.kanaha.de.javaplugin.hardware.switches.Cisco.ChangePortStatus;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Switches reached over SNMP at the stand-in agent, their port 3 (module 2)
 * cabled to a server's NIC: the workflows of their device models implement
 * the switch's logical operations with the Cisco, Extreme and Foundry
 * plug-ins, started through the EJB's proxy as the console starts them. The
 * agent's table shows what the plug-ins set.
 */
public class SnmpSwitchesTest {

    private static final String PLUGINS = "com.quasavio.kanaha.de.javaplugin.hardware.switches.";

    private final DeploymentResultWaiter waiter = new DeploymentResultWaiter();
    private final DataCenterUCImplTest dcm = new DataCenterUCImplTest();
    private SnmpAgent agent;
    private int port;
    private Switch device;
    private Nic nic;

    @Before
    public void startAgent() throws Exception {
        PluginWorkflows.setUpNaming();
        agent = SnmpStandIn.agent();
        port = agent.start(0);
        device = new Switch();
        device.setName("switch");
        device.setDeviceModelId(((DeviceModel) PluginWorkflows.insert(new DeviceModel(-1, "SNMP switch", 0)))
            .getIntegerId());
        PluginWorkflows.insert(device);
        SnmpStandIn.reachAt(device, port);
        nic = dcm.nic(dcm.insert(dcm.named(new Server(), "server")).getId(), true);
        dcm.cable(nic, device.getId(), 3);
    }

    @After
    public void stopAgent() throws Exception {
        agent.stop();
    }

    /**
     * Cisco's ChangePortStatus turns the port on (ifAdminStatus up), and the
     * port is recorded as enabled.
     */
    @Test(timeout = 60000)
    public void aCiscoPortIsTurnedOn() throws Exception {
        implement("Switch.TurnPortOn", new Command[] {PluginWorkflows.command(ChangePortStatus.class.getName(),
            new String[] {"Device ID", "Access Context", "Port Number", "Index To Port Increment",
                "New Port Status"})}, new String[] {"New Port Status", "ON"});
        waiter.start();
        assertSucceeds(new SwitchComponentProxy().turnPortOn(device.getId(), "2", 3));
        assertEquals("1", agent.get("1.3.6.1.2.1.2.2.1.7.3"));
        assertTrue(UCFactory.newDeploymentEngineUC().findSwitchPort(nic.getId()).isEnabled());
    }

    /**
     * Cisco's MovePort sets the port's VLAN (vmVlan) to the number of the
     * destination VLAN, and the port is recorded on it.
     */
    @Test(timeout = 60000)
    public void aCiscoPortIsMovedToAVlan() throws Exception {
        implementMovePort(PLUGINS + "Cisco.MovePort", new String[] {"Device ID", "Access Context",
            "Port Number", "Index To Port Increment", "Destination Vlan Number"});
        Vlan destination = vlan(20);
        waiter.start();
        assertSucceeds(new SwitchComponentProxy().movePortToVLAN(device.getId(), vlan(10).getId(),
            destination.getId(), "2", 3));
        assertEquals("20", agent.get("1.3.6.1.4.1.9.9.68.1.2.2.1.2.3"));
        SwitchPort switchPort = UCFactory.newDeploymentEngineUC().findSwitchPort(nic.getId());
        assertEquals(destination.getIntegerId(), switchPort.getVlanId());
    }

    /**
     * Extreme's MovePort finds the VLAN's ifIndex from its tag and stacks the
     * port on it (ifStackStatus createAndGo), then saves the configuration; a
     * VLAN whose tag the switch does not have fails the move.
     */
    @Test(timeout = 60000)
    public void anExtremePortIsMovedToAVlanTheSwitchHas() throws Exception {
        implementMovePort(PLUGINS + "Extreme.MovePort", new String[] {"Device ID", "Access Context",
            "Port Number", "Destination Vlan Number"});
        waiter.start();
        assertSucceeds(new SwitchComponentProxy().movePortToVLAN(device.getId(), vlan(10).getId(), vlan(20).getId(),
            "2", 3));
        assertEquals("1", agent.get("1.3.6.1.2.1.31.1.2.1.3.1000020.3"));
        assertEquals("1", agent.get("1.3.6.1.4.1.1916.1.1.1.3.0"));

        waiter.start();
        Integer requestId = new SwitchComponentProxy().movePortToVLAN(device.getId(), vlan(20).getId(),
            vlan(30).getId(), "2", 3);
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
     * Makes Switch.MovePortToVLAN of the switch's model find the number of
     * the destination VLAN, then run the plug-in with those variables on the
     * switch's "write" access point.
     */
    private void implementMovePort(String pluginClassName, String[] variables) throws Exception {
        implement("Switch.MovePortToVLAN", new Command[] {
            PluginWorkflows.command(FindVLAN.class.getName(), new String[] {FindVLAN.VLAN_ID_PROPNAME,
                FindVLAN.VLAN_NUMBER_PROPNAME}),
            PluginWorkflows.command(pluginClassName, variables)}, new String[0]);
    }

    /**
     * Makes the workflow of the commands implement the operation for the
     * switch's model, its variables named after the operation's arguments,
     * the access context "write", no index increment and the defaults.
     */
    private void implement(String operation, Command[] commands, String[] defaults) throws Exception {
        Workflow workflow = PluginWorkflows.workflow(operation, commands, new String[] {"Device ID", "Switch ID",
            FindVLAN.VLAN_ID_PROPNAME, "Destination VLAN ID", FindVLAN.VLAN_NUMBER_PROPNAME,
            "Destination Vlan Number"});
        String[] values = new String[defaults.length + 4];
        System.arraycopy(new String[] {"Access Context", "write", "Index To Port Increment", "0"}, 0, values, 0, 4);
        System.arraycopy(defaults, 0, values, 4, defaults.length);
        for (int i = 0; i < values.length; i += 2) {
            CommandVariableDescriptor variable = workflow.getCommandVariableDescriptor(values[i]);
            if (variable != null) {
                variable.setDefaultValue(values[i + 1]);
                variable.save();
            }
        }
        PluginWorkflows.implement(workflow, RequestDomain.retrieveByName(operation),
            device.getDeviceModelId().intValue());
    }

    private Vlan vlan(int number) throws Exception {
        Vlan vlan = new Vlan();
        vlan.setName("VLAN " + number);
        vlan.setVlanNumber(number);
        return (Vlan) PluginWorkflows.insert(vlan);
    }

    private void assertSucceeds(Integer requestId) throws Exception {
        waiter.waitForRequestResult(requestId);
        Request request = Request.retrieve(requestId);
        assertTrue(request.getErrorMessage(), request.isSuccessful());
    }
}
