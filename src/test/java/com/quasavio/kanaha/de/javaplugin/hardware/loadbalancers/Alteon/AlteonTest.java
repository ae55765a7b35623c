package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Alteon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hosts.SnmpAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.quasavio.ejb.dcm.interaction.LoadBalancerComponentProxy;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.SnmpStandIn;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.javaplugin.datacentermodel.FindServerManagementIpAddress;
import com.quasavio.kanaha.de.javaplugin.datacentermodel.FindVirtualIp;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * An Alteon load balancer reached over SNMP at the stand-in agent, whose
 * virtual server 10.1.1.100 sends its service to real group 1: the workflow
 * of its device model implements LoadBalancer.AddServer with the Alteon
 * plug-ins, started through the EJB's proxy as the console starts it.
 */
public class AlteonTest {

    /**
     * Table prefixes: a column number and a row index are appended, as in REAL_GROUP + "5.1" for
     * column 5 of group 1.
     */
    private static final String REAL_SERVER = "1.3.6.1.4.1.1872.2.1.5.3.1.";
    private static final String REAL_GROUP = "1.3.6.1.4.1.1872.2.1.5.11.1.";

    private SnmpAgent agent;
    private LoadBalancer loadBalancer;
    private Server server;
    private Subnetwork subnetwork;

    /**
     * The load balancer at the agent, its AddServer workflow, and a server
     * with an address on the subnetwork of the virtual server.
     */
    @Before
    public void startAgent() throws Exception {
        PluginWorkflows.setUpNaming();
        agent = SnmpStandIn.agent();
        loadBalancer = new LoadBalancer();
        loadBalancer.setName("Alteon");
        loadBalancer.setDeviceModelId(((DeviceModel) PluginWorkflows.insert(new DeviceModel(-1, "Alteon", 0)))
            .getIntegerId());
        PluginWorkflows.insert(loadBalancer);
        // The load balancer's SNMP access is pointed at the running agent, so the plug-ins read
        // and write the agent's values.
        SnmpStandIn.reachAt(loadBalancer, agent.start(0));
        subnetwork = new Subnetwork();
        subnetwork.setName("subnetwork");
        subnetwork.setIpaddress("10.1.1.0");
        subnetwork.setNetmask("255.255.255.0");
        PluginWorkflows.insert(subnetwork);
        server = new Server();
        server.setName("server");
        PluginWorkflows.insert(server);
        PluginWorkflows.insert(new NetworkInterface(-1, null, "eth0", true, false, "10.1.1.12", server.getId(), null,
            subnetwork.getIntegerId()));

        // The steps pass values to each other by variable name, as Server IP Address from the
        // first step goes to CreateRealServer and Server Index from that step goes to
        // AddServerToGroup.
        Workflow workflow = PluginWorkflows.workflow("Alteon add server", new Command[] {
            PluginWorkflows.command(FindServerManagementIpAddress.class.getName(), new String[] {"Server ID",
                "Server IP Address"}),
            PluginWorkflows.command(FindVirtualIp.class.getName(), new String[] {"Virtual IP ID",
                "Virtual IP Address", "Balancing Algorithm"}),
            PluginWorkflows.command(CreateRealServer.class.getName(), new String[] {"Device ID", "Access Context",
                "Server IP Address", "Server Index"}),
            PluginWorkflows.command(GetRealGroupIndex.class.getName(), new String[] {"Device ID", "Access Context",
                "Virtual IP Address", "Real Group Index"}),
            PluginWorkflows.command(AddServerToGroup.class.getName(), new String[] {"Device ID", "Access Context",
                "Group Index", "Server Index"}),
            PluginWorkflows.command(SetBalancingAlgorithm.class.getName(), new String[] {"Device ID",
                "Access Context", "Group Index", "Balancing Algorithm"})},
            new String[] {"Device ID", "Load Balancer ID", "Group Index", "Real Group Index"});
        CommandVariableDescriptor context = workflow.getCommandVariableDescriptor("Access Context");
        // The default value of write gives every step its Access Context without the caller
        // passing one.
        context.setDefaultValue("write");
        context.save();
        // Binding the workflow to LoadBalancer.AddServer for this device model is what lets the
        // proxy's addServer start it.
        PluginWorkflows.implement(workflow, RequestDomain.retrieveByName("LoadBalancer.AddServer"),
            loadBalancer.getDeviceModelId().intValue());
    }

    @After
    public void stopAgent() throws Exception {
        agent.stop();
    }

    /**
     * The server becomes real server 2 (the first index without a server),
     * joins real group 1, whose metric becomes the virtual IP's balancing
     * algorithm, and is recorded behind the virtual IP.
     */
    @Test(timeout = 60000)
    public void aRealServerIsCreatedAndAddedToTheGroupOfTheVirtualIp() throws Exception {
        Request request = addServer("leastConnections");
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        // Real server index 2 is used because 2 is the first index without a server on the agent.
        assertEquals("10.1.1.12", agent.get(REAL_SERVER + "2.2"));
        assertEquals("2", agent.get(REAL_GROUP + "3.1"));
        assertEquals("2", agent.get(REAL_GROUP + "5.1"));
        NetworkInterface serverInterface = (NetworkInterface) UCFactory.newDeploymentEngineUC()
            .findNetworkInterfacesBySystemId(server.getId()).iterator().next();
        // Exactly one real IP is recorded for the server's single interface.
        assertEquals(1, UCFactory.newDeploymentEngineUC().findRealIpByNetworkInterface(serverInterface.getId())
            .size());
    }

    /**
     * A balancing algorithm the Alteon does not know fails the request once
     * the server is in the group: the server is taken out of the group again
     * and deleted.
     */
    @Test(timeout = 60000)
    public void aFailedAdditionTakesTheServerOutOfTheGroupAndDeletesIt() throws Exception {
        // The load balancer does not know fastest, so the request fails at SetBalancingAlgorithm,
        // the last step, after the server has joined the group.
        Request request = addServer("fastest");
        assertFalse(request.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.deInvalidLoadBalancingAlgorithm.getCode()), request.getErrorCode());
        assertEquals("2", agent.get(REAL_GROUP + "3.1"));
        assertEquals("2", agent.get(REAL_GROUP + "4.1"));
        assertEquals("2", agent.get(REAL_SERVER + "11.2"));
        // Column 5 of group 1 stays unset because the balancing algorithm was never applied.
        assertNull(agent.get(REAL_GROUP + "5.1"));
    }

    /**
     * Adds the server to a new virtual IP 10.1.1.100 of the load balancer
     * with the balancing algorithm, through the proxy.
     */
    private Request addServer(String balancingAlgorithm) throws Exception {
        VirtualIp virtualIp = new VirtualIp();
        virtualIp.setName("web");
        virtualIp.setLoadBalancerId(loadBalancer.getIntegerId());
        virtualIp.setVirtualIpAddress("10.1.1.100");
        virtualIp.setBalancingAlgorithm(balancingAlgorithm);
        PluginWorkflows.insert(virtualIp);
        // The waiter is started before the request is submitted, so it is already listening when
        // the result comes.
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        waiter.start();
        Integer requestId = new LoadBalancerComponentProxy().addServer(loadBalancer.getId(), server.getId(),
            virtualIp.getId(), 80, "tcp", 1.0, 100);
        // This blocks until the request's result is reported, before the request row is read back.
        waiter.waitForRequestResult(requestId);
        return Request.retrieve(requestId);
    }
}
