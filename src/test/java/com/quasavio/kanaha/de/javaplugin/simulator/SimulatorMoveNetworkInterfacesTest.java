/*
 * Runs the SimulatorMoveNetworkInterfaces plug-in through a one-command workflow and then checks
 * the data center model. The test builds a subnetwork, a server with a managed NIC and an
 * interface on that NIC, moves the server into the subnetwork and reads the interface back. It
 * then moves the server again into a second subnetwork that is expected to have no free address.
 */
package com.quasavio.kanaha.de.javaplugin.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class SimulatorMoveNetworkInterfacesTest {

    /**
     * A server's managed network interface moves to a subnetwork with the
     * first address of it that the IPAddressManager EJB finds free; a full
     * subnetwork fails the request.
     */
    @Test(timeout = 30000)
    public void aServerMovesToTheFirstFreeAddressOfASubnetwork() throws Exception {
        Subnetwork subnetwork = subnetwork("255.255.255.0");
        PluginWorkflows.insert(new NetworkInterface(-1, null, "taken", true, false, "10.7.7.1", 0, null,
            subnetwork.getIntegerId()));
        Server server = (Server) PluginWorkflows.insert(new Server());
        // The objects are inserted in this order because each later one carries the id of an
        // earlier one: the NIC takes the server's id, and the moved interface takes both the
        // server's and the NIC's.
        Nic nic = new Nic();
        nic.setSystemId(server.getId());
        nic.setManaged(true);
        PluginWorkflows.insert(nic);
        NetworkInterface moved = (NetworkInterface) PluginWorkflows.insert(new NetworkInterface(-1, null, "moved", true,
            false, "192.168.0.5", server.getId(), nic.getIntegerId(), null));

        Request request = move(server, subnetwork);
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        NetworkInterface found = UCFactory.newDeploymentEngineUC().findNetworkInterface(moved.getId());
        assertEquals("10.7.7.2", found.getIpaddress());
        assertEquals(subnetwork.getIntegerId(), found.getSubnetworkId());

        Subnetwork full = subnetwork("255.255.255.254");
        Request refused = move(server, full);
        assertFalse(refused.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.deUnexpectedDriverError.getCode()), refused.getErrorCode());
        assertTrue(refused.getErrorMessage(), refused.getErrorMessage().indexOf("Insufficient resources") >= 0);
    }

    private static Subnetwork subnetwork(String netmask) throws Exception {
        Subnetwork subnetwork = new Subnetwork();
        subnetwork.setIpaddress("10.7.7.0");
        subnetwork.setNetmask(netmask);
        return (Subnetwork) PluginWorkflows.insert(subnetwork);
    }

    /**
     * Builds a workflow whose single command declares the two variables the plug-in reads, then
     * runs it with parameters given as alternating names and values.
     */
    private static Request move(Server server, Subnetwork subnetwork) throws Exception {
        Workflow workflow = PluginWorkflows.workflow("Test move interfaces", new Command[] {PluginWorkflows.command(
            SimulatorMoveNetworkInterfaces.class.getName(), new String[] {"Server ID", "Destination Subnetwork ID"})});
        return PluginWorkflows.run(workflow, PluginWorkflows.parameters(new String[] {"Server ID",
            String.valueOf(server.getId()), "Destination Subnetwork ID", String.valueOf(subnetwork.getId())}));
    }
}
