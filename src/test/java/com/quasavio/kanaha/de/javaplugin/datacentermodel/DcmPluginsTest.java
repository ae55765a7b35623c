/*
 * Runs DCM plug-ins two ways: as steps of a workflow started by the deployment engine, and one at
 * a time on a parameter stack. Every test uses rows created by the setup, which runs before each
 * test: a server, a switch, two subnetworks, a NIC cabled to switch port 7, and a network
 * interface on the old subnetwork. The workflow tests check output variables, the changed rows and
 * the old and new values recorded for each transition, or that a failing last step rolls the
 * earlier ones back. The direct calls check the error code each lookup raises when nothing
 * matches, and the values some plug-ins set instead of failing.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.inprocess.DataCenterUCImplTest;
import com.quasavio.kanaha.de.DeploymentEngineTest;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.software.Linux.GetNewNetworkInterfaceName;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.TransitionExecution;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.de.workflow.WorkflowModelTest;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * The DCM plugins in a workflow run by the engine, and on their own, against
 * rows of the data center model.
 */
public class DcmPluginsTest {

    /** FindServer, FindNic, SetNetworkInterfaceIPAddress and SetServerOwner. */
    private static final String WORKFLOW = "/de/dcm-workflow.xml";

    /**
     * Row helper shared with the data center model tests; it inserts named objects, NICs and
     * cables, and builds the server addresses the assertions compare with.
     */
    private final DataCenterUCImplTest rows = new DataCenterUCImplTest();
    /**
     * Use case through which the tests create network interfaces and read servers and interfaces
     * back after a workflow has run.
     */
    private final DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();

    private Server server;
    private Switch aSwitch;
    private Nic nic;
    /**
     * Id of the interface created in setup; the workflow changes its address and subnetwork, and
     * the failure test expects both restored.
     */
    private int networkInterfaceId;
    private Subnetwork oldSubnet;
    private Subnetwork newSubnet;

    /**
     * A server with a managed NIC cabled to port 7 of a switch and a managed
     * network interface on an old subnetwork.
     */
    @Before
    public void createServer() throws Exception {
        server = (Server) rows.insert(rows.named(new Server(), "server"));
        aSwitch = (Switch) rows.insert(rows.named(new Switch(), "switch"));
        oldSubnet = (Subnetwork) rows.insert(rows.named(new Subnetwork(), "old subnet"));
        newSubnet = (Subnetwork) rows.insert(rows.named(new Subnetwork(), "new subnet"));
        nic = rows.nic(server.getId(), true);
        // Port 7 is the value the workflow later reports under Port Number, and the switch's id is
        // reported as Switch ID.
        rows.cable(nic, aSwitch.getId(), 7);
        // The stored id is the value createNetworkInterface returns, not the -1 passed in. The
        // interface is named eth0 followed by the server's name, gets the server's first address
        // ip(server, 1) and sits on the old subnetwork.
        networkInterfaceId = uc.createNetworkInterface(new NetworkInterface(-1, null, "eth0" + server.getName(), true,
            false, DataCenterUCImplTest.ip(server, 1), server.getId(), nic.getIntegerId(), oldSubnet.getIntegerId()));
    }

    @Test(timeout = 30000)
    public void aWorkflowFindsAServerAndItsNicAndChangesItsAddressAndOwner() throws Exception {
        // The spare pool's id is passed as Owner ID, so the last step makes the pool the server's
        // owner.
        SparePool pool = (SparePool) rows.insert(rows.named(new SparePool(), "pool"));
        Request request = run(String.valueOf(pool.getId()));

        // The request's error message is the assertion message, so a failed run shows why it
        // failed.
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        assertEquals(server.getName(), request.getStringRequestOutputVariableValue("Server Name"));
        assertEquals(String.valueOf(nic.getId()), request.getStringRequestOutputVariableValue("NIC ID"));
        assertEquals(String.valueOf(networkInterfaceId), request.getStringRequestOutputVariableValue("Network Interface ID"));
        assertEquals(String.valueOf(aSwitch.getId()), request.getStringRequestOutputVariableValue("Switch ID"));
        assertEquals("7", request.getStringRequestOutputVariableValue("Port Number"));

        NetworkInterface changed = uc.findNetworkInterface(networkInterfaceId);
        assertEquals(DataCenterUCImplTest.ip(server, 2), changed.getIpaddress());
        assertEquals(newSubnet.getIntegerId(), changed.getSubnetworkId());
        assertEquals(pool.getIntegerId(), uc.findServer(server.getId()).getOwnerId());

        // Transition executions ordered by position: index 0 is the first step, FindServer, and
        // index 2 the third, SetNetworkInterfaceIPAddress, in the order listed for the workflow
        // file.
        Vector steps = WorkflowExecution.retrieveByRequestId(request.getId()).getTransitionExecutions("position");
        TransitionExecution find = (TransitionExecution) steps.get(0);
        // The find step's new value for Management IP Address is the server's first address, the
        // one given to the interface in setup.
        assertEquals(DataCenterUCImplTest.ip(server, 1), find.getRuntimeContextVariable("Management IP Address").getNewValue());
        TransitionExecution address = (TransitionExecution) steps.get(2);
        // Old values on the address step are the ones it replaced: the first address and the old
        // subnetwork's id.
        assertEquals(DataCenterUCImplTest.ip(server, 1), address.getRuntimeContextVariable("IP Address").getOldValue());
        assertEquals(String.valueOf(oldSubnet.getId()), address.getRuntimeContextVariable("Subnetwork ID").getOldValue());
    }

    @Test(timeout = 30000)
    public void aFailingLaterStepUndoesTheAddressChange() throws Exception {
        // Owner ID "no owner" is not an integer, so the request fails with deInvalidIntValue,
        // while the address has already been changed by the step before.
        Request request = run("no owner");

        assertFalse(request.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.deInvalidIntValue.getCode()), request.getErrorCode());
        // The expected mode string has one entry for each of the four steps, with the last
        // differing from the three before it.
        assertEquals("U U U X", DeploymentEngineTest.modes(WorkflowExecution.retrieveByRequestId(request.getId())));
        NetworkInterface restored = uc.findNetworkInterface(networkInterfaceId);
        assertEquals(DataCenterUCImplTest.ip(server, 1), restored.getIpaddress());
        assertEquals(oldSubnet.getIntegerId(), restored.getSubnetworkId());
    }

    @Test
    public void missingObjectsAreAnsweredAsThePluginsExpect() throws Exception {
        ParameterStack parameters = new ParameterStack();
        // The name is prefixed so that no inserted server matches it.
        parameters.setVariableNewValue(FindServerByName.SERVER_NAME_PROPNAME, "no such " + server.getName());
        assertFails(new FindServerByName(), parameters, ErrorCode.deCannotFindServer);
        // No NIC of this server has been made netboot enabled, unlike in the netboot test below,
        // so the lookup fails.
        parameters.setVariableNewValue(FindNetbootMACAddress.SYSTEM_ID_PROPNAME, String.valueOf(server.getId()));
        assertFails(new FindNetbootMACAddress(), parameters, ErrorCode.deCannotFindNetbootNic);
        // -4711 is used as an id that no service access point has.
        parameters.setVariableNewValue(FindServiceAccessPoint.SERVICE_ACCESS_POINT_ID_PROPNAME, "-4711");
        assertFails(new FindServiceAccessPoint(), parameters, ErrorCode.cannotFindSAP);
        // The server from setup has no default service access point for execute-command.
        parameters.setVariableNewValue(FindDefaultSAP.DEVICE_ID_PROPNAME, String.valueOf(server.getId()));
        parameters.setVariableNewValue(FindDefaultSAP.OPERATION_TYPE_PROPNAME, "execute-command");
        assertFails(new FindDefaultSAP(), parameters, ErrorCode.cannotFindDefaultProtocolEndPoint);
        parameters.setVariableNewValue(FindDeviceModelByName.MODEL_NAME_PROPNAME, "no such model");
        assertFails(new FindDeviceModelByName(), parameters, ErrorCode.objectNotFound);

        // a device without a stack or a product: no stack id, the clean state
        parameters.setVariableNewValue(FindDeviceSoftwareStack.STACK_ID_PROPNAME, "stale");
        // The stack id is set to "stale" first, so the assertion below shows that the plug-in
        // clears it to null rather than leaving the earlier value.
        new FindDeviceSoftwareStack().doIt(parameters);
        assertNull(parameters.getVariableNewValue(FindDeviceSoftwareStack.STACK_ID_PROPNAME));
        parameters.setVariableNewValue(FindSoftwareAssociations.SOFTWARE_PRODUCT_ID_PROPNAME, "-4711");
        new FindSoftwareAssociations().doIt(parameters);
        // For a product id with no associations, the plug-in answers with state "0" instead of
        // throwing.
        assertEquals("0", parameters.getVariableNewValue(FindSoftwareAssociations.PRODUCT_STATE_PROPNAME));
    }

    @Test
    public void aNetbootNicCabledToNoSwitchPortGivesItsMacAddress() throws Exception {
        // This NIC is inserted directly and never cabled, so the plug-in finds its MAC address but
        // no switch port.
        Nic netboot = (Nic) rows.named(new Nic(), "netboot");
        netboot.setSystemId(server.getId());
        netboot.setNetbootEnabled(true);
        netboot.setMacaddress("00:11:22:33:44:55");
        rows.insert(netboot);
        ParameterStack parameters = new ParameterStack();
        parameters.setVariableNewValue(FindNetbootMACAddress.SYSTEM_ID_PROPNAME, String.valueOf(server.getId()));
        new FindNetbootMACAddress().doIt(parameters);
        assertEquals("00:11:22:33:44:55", parameters.getVariableNewValue(FindNetbootMACAddress.MAC_ADDRESS_PROPNAME));
        // Without a cable, no switch id is set.
        assertNull(parameters.getVariableNewValue(FindNetbootMACAddress.SWITCH_ID_PROPNAME));
    }

    /**
     * A new alias of a second NIC, whose interfaces are eth1 and eth1:1, is eth1:2.
     */
    @Test
    public void aNewInterfaceNameFollowsTheNamesOfItsNic() throws Exception {
        // A second NIC of the same server. eth1 and eth1:1 are created on it with the server's
        // third and fourth addresses (3 + i for i = 0 and 1) and no subnetwork.
        Nic second = rows.nic(server.getId(), true);
        String[] names = {"eth1", "eth1:1"};
        for (int i = 0; i < names.length; i++) {
            uc.createNetworkInterface(new NetworkInterface(-1, null, names[i], true, false,
                DataCenterUCImplTest.ip(server, 3 + i), server.getId(), second.getIntegerId(), null));
        }
        ParameterStack parameters = new ParameterStack();
        parameters.setVariableNewValue(GetNewNetworkInterfaceName.NIC_ID_PROPNAME, String.valueOf(second.getId()));
        new GetNewNetworkInterfaceName().doIt(parameters);
        assertEquals("eth1:2", parameters.getVariableNewValue(GetNewNetworkInterfaceName.NEW_NAME_PROPNAME));
    }

    /**
     * Runs the DCM workflow for the server, to give its network interface the
     * second address of the server on the new subnetwork and the owner.
     */
    private Request run(String ownerId) throws Exception {
        // The workflow file is imported on every call, before the workflow is started.
        WorkflowModelTest.importWorkflow(WORKFLOW);
        Properties parameters = new Properties();
        parameters.setProperty("Server ID", String.valueOf(server.getId()));
        parameters.setProperty("Owner ID", ownerId);
        parameters.setProperty("New IP Address", DataCenterUCImplTest.ip(server, 2));
        parameters.setProperty("New Subnetwork ID", String.valueOf(newSubnet.getId()));
        // Starts workflow 610001 with these properties as its input and returns the request the
        // engine made for it.
        return DeploymentEngineTest.run("610001", parameters);
    }

    /**
     * Passes only if doIt throws a DeploymentException with the given code. If doIt returns
     * normally, fail reports the plug-in's class name; the AssertionError this throws, and any
     * exception other than DeploymentException, is not caught here and fails the test.
     */
    private static void assertFails(CommandDriver plugin, ParameterStack parameters, ErrorCode errorCode) {
        try {
            plugin.doIt(parameters);
            fail(plugin.getClass().getName());
        } catch (DeploymentException e) {
            assertEquals(errorCode, e.getErrorCode());
        }
    }
}
