/*
 * Runs the load balancer's AddServer and RemoveServer operations end to end against a telnet
 * device that is started on a local port from a startup configuration written for each test. Setup
 * inserts a server, its subnetwork and interface, a load balancer with a device model of its own,
 * and a virtual IP into the data center model. It then writes the device's configuration with a
 * content rule for that virtual IP. The main test binds workflows to the device model's
 * operations, starts them through the proxy, and checks both the device's running configuration
 * and the real IPs recorded in the model. The other test runs the add driver alone with a wrong
 * password.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.loadbalancers.Arrowpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.arrowpoint.TelnetDevice;
import com.quasavio.ejb.dcm.interaction.LoadBalancerComponentProxy;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.datacentermodel.inprocess.DataCenterUCImplTest;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.javaplugin.datacentermodel.FindServerManagementIpAddress;
import com.quasavio.kanaha.de.javaplugin.datacentermodel.FindVirtualIp;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * An Arrowpoint load balancer, the stand-in telnet device, reached by the
 * workflows of its device model that implement the load balancer's logical
 * operations AddServer and RemoveServer, started through the EJB's proxy as
 * the console starts them.
 */
public class ArrowpointTest {

    /**
     * Names of the workflow variables that carry the telnet connection: address, user name,
     * password, prompt, timeout. The values passed to implement must follow the same order, and
     * variables always puts these names first.
     */
    private static final String[] TELNET_VARIABLES = {AddServer.LB_IPADDRESS_PROPNAME,
        AddServer.TELNET_USERNAME_PROPNAME, AddServer.TELNET_PASSWORD_PROPNAME, AddServer.TELNET_PROMPT_PROPNAME,
        AddServer.TELNET_TIMEOUT_PROPNAME};

    /**
     * Kept so that a second device read from this file can be compared with the running
     * configuration once the add has saved it.
     */
    private File startupConfig;
    private TelnetDevice device;
    /**
     * Host and port the device listens on, used as the load balancer address by the workflows; the
     * port is the one start(0) returns.
     */
    private String address;
    private LoadBalancer loadBalancer;
    private VirtualIp virtualIp;
    private Server server;
    /**
     * Its address is the one the add looks up as the server's management address and uses as the
     * service's IP, and its id is how the recorded real IPs are found.
     */
    private NetworkInterface serverInterface;

    /**
     * A load balancer with a virtual IP on the subnetwork of a server, and the
     * stand-in device with the content rule of the virtual IP.
     */
    @Before
    public void startDevice() throws Exception {
        PluginWorkflows.setUpNaming();
        server = new Server();
        server.setName("server");
        PluginWorkflows.insert(server);
        Subnetwork subnetwork = new Subnetwork();
        subnetwork.setName("subnetwork");
        subnetwork.setIpaddress(DataCenterUCImplTest.ip(server, 0));
        subnetwork.setNetmask("255.255.255.0");
        PluginWorkflows.insert(subnetwork);
        serverInterface = new NetworkInterface(-1, null, "eth0", true, false, DataCenterUCImplTest.ip(server, 5),
            server.getId(), null, subnetwork.getIntegerId());
        PluginWorkflows.insert(serverInterface);
        loadBalancer = new LoadBalancer();
        loadBalancer.setName("Arrowpoint");
        // A newly inserted device model gives this load balancer a model id of its own, and
        // implement binds the workflows to the operations for that id.
        loadBalancer.setDeviceModelId(((DeviceModel) PluginWorkflows.insert(new DeviceModel(-1, "Arrowpoint CSS", 0)))
            .getIntegerId());
        PluginWorkflows.insert(loadBalancer);
        virtualIp = new VirtualIp();
        virtualIp.setName("web");
        virtualIp.setLoadBalancerId(loadBalancer.getIntegerId());
        virtualIp.setVirtualIpAddress(DataCenterUCImplTest.ip(server, 100));
        // The add request below passes port 80, yet the service is expected on 8080, so the
        // service's port comes from this default output port.
        virtualIp.setDefaultOutputTcpPort(8080);
        PluginWorkflows.insert(virtualIp);

        // The file is named by the load balancer's id, so each setup writes a file of its own.
        startupConfig = new File("target/arrowpoint-" + loadBalancer.getId() + ".cfg");
        FileWriter writer = new FileWriter(startupConfig);
        // The configuration holds the user and password that the telnet log-in checks, and a
        // content rule named web whose vip address is the virtual IP's; the add appends its add
        // service line at the end of this rule.
        writer.write("username admin password secret\nowner acme\n  content web\n    vip address "
            + virtualIp.getVirtualIpAddress() + "\n");
        writer.close();
        // The device reads the startup file when it is constructed; the returned port becomes the
        // address the workflows connect to.
        device = new TelnetDevice(startupConfig);
        address = "127.0.0.1:" + device.start(0);
    }

    @After
    public void stopDevice() throws Exception {
        // JUnit runs this after every test, passed or failed, so each test's device is stopped
        // before the next setup starts a new one.
        device.stop();
    }

    /**
     * A server is added to the content rule of the virtual IP as a service of
     * its management address, active, on the virtual IP's output port, the
     * configuration is saved and the server's real IP recorded; then it is
     * removed again.
     */
    @Test(timeout = 60000)
    public void aServerIsAddedToAContentRuleAndRemovedAgain() throws Exception {
        String ip = serverInterface.getIpaddress();
        String serviceName = "Service_" + ip.replace('.', '_');
        // Values of the telnet variables in TELNET_VARIABLES order.
        String[] telnet = {address, "admin", "secret", "#", "10000"};
        // The add workflow first looks up the server's management address into the server IP
        // variable; the add command then takes the telnet variables, that IP, the virtual IP id
        // and the protocol.
        implement("LoadBalancer.AddServer", telnet, new Command[] {
            PluginWorkflows.command(FindServerManagementIpAddress.class.getName(), new String[] {
                FindServerManagementIpAddress.SERVER_ID_PROPNAME, AddServer.SERVER_IP_PROPNAME}),
            PluginWorkflows.command(AddServer.class.getName(), variables(new String[] {AddServer.SERVER_IP_PROPNAME,
                AddServer.VIRTUAL_IP_ID_PROPNAME, AddServer.REAL_IP_PROTOCOL_PROPNAME}))});
        // The remove also needs the virtual IP's address, so its workflow has a FindVirtualIp step
        // that maps the virtual IP id to that address before the remove command runs.
        implement("LoadBalancer.RemoveServer", telnet, new Command[] {
            PluginWorkflows.command(FindServerManagementIpAddress.class.getName(), new String[] {
                FindServerManagementIpAddress.SERVER_ID_PROPNAME, RemoveServer.SERVER_IP_PROPNAME}),
            PluginWorkflows.command(FindVirtualIp.class.getName(), new String[] {
                FindVirtualIp.VIRTUAL_IP_ID_PROPNAME, RemoveServer.VIRTUAL_IP_PROPNAME}),
            PluginWorkflows.command(RemoveServer.class.getName(), variables(new String[] {
                RemoveServer.SERVER_IP_PROPNAME, RemoveServer.VIRTUAL_IP_PROPNAME}))});

        // The waiter is started before each request is submitted, including again before the
        // removal, and then waits for that request's id.
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        waiter.start();
        LoadBalancerComponentProxy proxy = new LoadBalancerComponentProxy();
        // The proxy passes no telnet values, so the connection comes from the variable defaults
        // that implement saved.
        assertSucceeds(waiter, proxy.addServer(loadBalancer.getId(), server.getId(), virtualIp.getId(), 80, "tcp",
            1.0, 100));
        String config = device.getRunningConfig();
        // The service block must hold the interface address, port 8080 and active, and the running
        // configuration's last line must add the service to the content rule.
        assertTrue(config, config.indexOf("service " + serviceName + "\n  ip address " + ip + "\n  port 8080\n"
            + "  active\n") >= 0);
        assertTrue(config, config.endsWith("    add service " + serviceName + "\n"));
        // A device built fresh from the startup file shows the same configuration, which shows
        // that the add saved it to that file.
        assertEquals(config, new TelnetDevice(startupConfig).getRunningConfig());
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        // One real IP is recorded for the interface after the add, and none after the removal.
        assertEquals(1, dcm.findRealIpByNetworkInterface(serverInterface.getId()).size());

        waiter.start();
        assertSucceeds(waiter, proxy.removeServer(loadBalancer.getId(), server.getId(), virtualIp.getId()));
        // After the removal, no line of the running configuration names the service.
        assertFalse(device.getRunningConfig(), device.getRunningConfig().indexOf(serviceName) >= 0);
        assertEquals(0, dcm.findRealIpByNetworkInterface(serverInterface.getId()).size());
    }

    /**
     * A wrong password fails the driver with the device's refusal, and
     * changes nothing.
     */
    @Test(timeout = 60000)
    public void aWrongPasswordIsRefused() throws Exception {
        // Captured before the run so the test can show that the refused log-in changed nothing.
        String config = device.getRunningConfig();
        // Only the add command runs here, without the address lookup, so the server IP is passed
        // directly as a parameter.
        Workflow workflow = PluginWorkflows.workflow("Arrowpoint Add Server", new Command[] {
            PluginWorkflows.command(AddServer.class.getName(), variables(new String[] {AddServer.SERVER_IP_PROPNAME,
                AddServer.VIRTUAL_IP_ID_PROPNAME}))});
        // The password differs from the one in the startup configuration, so the log-in fails
        // before any change is made.
        Request request = PluginWorkflows.run(workflow, PluginWorkflows.parameters(new String[] {
            AddServer.LB_IPADDRESS_PROPNAME, address, AddServer.TELNET_USERNAME_PROPNAME, "admin",
            AddServer.TELNET_PASSWORD_PROPNAME, "wrong", AddServer.TELNET_PROMPT_PROPNAME, "#",
            AddServer.TELNET_TIMEOUT_PROPNAME, "10000", AddServer.SERVER_IP_PROPNAME, "10.0.0.5",
            AddServer.VIRTUAL_IP_ID_PROPNAME, String.valueOf(virtualIp.getId())}));
        assertFalse(request.isSuccessful());
        // The refusal surfaces as the unexpected driver error code, with the device's refusal text
        // in the message.
        assertEquals(String.valueOf(ErrorCode.deUnexpectedDriverError.getCode()), request.getErrorCode());
        assertTrue(request.getErrorMessage(), request.getErrorMessage().indexOf("log-in of admin refused") >= 0);
        assertEquals(config, device.getRunningConfig());
    }

    /**
     * Makes the workflow of the commands implement the operation for the
     * load balancer's device model, its telnet variables set to the values.
     */
    private void implement(String operation, String[] telnetValues, Command[] commands) throws Exception {
        Workflow workflow = PluginWorkflows.workflow("Arrowpoint " + operation, commands);
        // Each telnet variable of the new workflow gets the matching value as its default and is
        // saved; telnetValues must be at least as long as TELNET_VARIABLES and in the same order.
        for (int i = 0; i < TELNET_VARIABLES.length; i++) {
            CommandVariableDescriptor variable = workflow.getCommandVariableDescriptor(TELNET_VARIABLES[i]);
            variable.setDefaultValue(telnetValues[i]);
            variable.save();
        }
        // Binds the workflow to the named logical operation for this load balancer's device model
        // id.
        PluginWorkflows.implement(workflow, RequestDomain.retrieveByName(operation),
            loadBalancer.getDeviceModelId().intValue());
    }

    /**
     * @return the telnet variables and the others
     */
    private static String[] variables(String[] others) {
        // Telnet names come first, then the others; for the removal this is 5 + 2 = 7 names.
        String[] variables = new String[TELNET_VARIABLES.length + others.length];
        System.arraycopy(TELNET_VARIABLES, 0, variables, 0, TELNET_VARIABLES.length);
        System.arraycopy(others, 0, variables, TELNET_VARIABLES.length, others.length);
        return variables;
    }

    private static void assertSucceeds(DeploymentResultWaiter waiter, Integer requestId) throws Exception {
        // Blocks until the request's result arrives, then reads the request back and fails with
        // its error message if it did not succeed.
        waiter.waitForRequestResult(requestId);
        Request request = Request.retrieve(requestId);
        assertTrue(request.getErrorMessage(), request.isSuccessful());
    }
}
