package com.quasavio.kanaha.webui.datacenter.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Servlet;
import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;
import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.IpaddressRange;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Route;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.javaplugin.NoOperation;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.WebDoubles;

/**
 * The network forms of the console, each posted to its action as Struts runs
 * it (the ActionServlet with the console's struts-config.xml) by a logged-in
 * user: switch fabrics, switches, ports, VLANs and subnetworks.
 */
public class NetworkFormsTest {

    private static Servlet struts;

    private final String unique = "-" + System.nanoTime();
    private final UserInterfaceUC dcm = UCFactory.newUserInterfaceUC();
    private WebDoubles.Browser browser;

    @Before
    public void logIn() throws Exception {
        if (struts == null) {
            struts = WebDoubles.servlet(new ActionServlet(), new ArrayList());
        }
        browser = new WebDoubles.Browser(WebDoubles.logInFilter()).logIn();
    }

    /**
     * @return the response of the action to the request, from the page
     *         referer
     */
    private WebDoubles.Response post(String referer, String path) throws Exception {
        WebDoubles.Chain chain = new WebDoubles.Chain();
        chain.servlet = struts;
        browser.referer = referer;
        return browser.get(path, chain);
    }

    private static DcmObject named(Collection objects, String name) {
        for (Iterator i = objects.iterator(); i.hasNext();) {
            DcmObject o = (DcmObject) i.next();
            if (name.equals(o.getName())) {
                return o;
            }
        }
        return null;
    }

    /**
     * A fabric is inserted; a switch added to it is created and opened for
     * editing, then saved; a VLAN and a free port on it join the fabric and
     * the switch; the fabric is not deleted while it has the switch.
     */
    @Test
    public void aSwitchFabricGetsASwitchWithAPortAndAVlan() throws Exception {
        post("/", "/datacenter/switchFabric.do?actionId=insert&switchFabricName=fabric" + unique);
        DcmObject fabric = named(dcm.findAllSwitchFabrics(), "fabric" + unique);
        String fabricNode = "switchFabric_" + fabric.getId() + "_";

        String view = "/k/datacenter/switchFabric?nodeId=" + fabricNode;
        String edit = post(view, "/datacenter/switch.do?actionId=add&parentNodeId=" + fabricNode).redirect;
        Switch created = (Switch) dcm.findSwitchesByFabricId(fabric.getId()).iterator().next();
        assertEquals("/tcWebUI/datacenter/switch.do?actionId=edit&nodeId=switch_" + created.getId() + "_", edit);
        String switchNode = "switch_" + created.getId() + "_";
        assertEquals("/tcWebUI" + view, post(view, "/datacenter/switch.do?save=Save&id=" + created.getId()
            + "&nodeId=" + switchNode + "&name=switch" + unique + "&numberOfPorts=24&switchFabricId=" + fabric.getId()
            + "&forward=" + java.net.URLEncoder.encode(view, "UTF-8")).redirect);
        Switch saved = dcm.findSwitch(created.getId());
        assertEquals("switch" + unique, saved.getName());
        assertEquals(24, saved.getNumberOfPorts());

        post(view, "/datacenter/vlan.do?actionId=insert&parentNodeId=" + fabricNode + "&parentId=" + fabric.getId()
            + "&name=vlan" + unique + "&vlanNumber=12&subnetID=0");
        Vlan vlan = (Vlan) named(dcm.findVlansByFabricId(fabric.getId()), "vlan" + unique);
        assertEquals(12, vlan.getVlanNumber());

        post(view, "/datacenter/switchPort.do?actionId=insert&parentNodeId=" + switchNode + "&portModule=Fa0&portNumber=3"
            + "&vlanId=" + vlan.getId() + "&layer1InterfaceType=2");
        SwitchPort port = dcm.findBySwitchAndModuleAndPort(created.getId(), "Fa0", 3);
        assertEquals(vlan.getIntegerId(), port.getVlanId());
        assertNull(port.getNicId());

        post(view, "/datacenter/switchFabric.do?actionId=delete&nodeId=" + fabricNode);
        assertEquals(fabric.getName(), dcm.findSwitchFabric(fabric.getId()).getName());
        post(view, "/datacenter/switch.do?actionId=delete&nodeId=" + switchNode);
        assertNull(dcm.findSwitch(created.getId()));
        assertNull(dcm.findSwitchPort(port.getId()));
    }

    /**
     * A subnetwork without a name is named by its address and prefix; its
     * blocked range is added and edited on the range page, and goes with it.
     */
    @Test
    public void aSubnetworkGetsABlockedRange() throws Exception {
        String address = "10." + (System.nanoTime() % 200) + ".0.0";
        post("/", "/datacenter/subnetwork.do?actionId=insert&name=&ipAddress=" + address + "&subnetMask=255.255.240.0");
        Subnetwork subnetwork = (Subnetwork) named(dcm.findAllSubnetworks(), address + "/20");
        String node = "subnetwork_" + subnetwork.getId() + "_";

        String ranges = "/datacenter/subnetBlocked.do?actionId=edit-subnet-blocked-ips&nodeId=" + node;
        assertEquals("/tcWebUI" + ranges, post(ranges, "/datacenter/subnetBlocked.do?save=Save&nodeId=" + node
            + "&beginIpAddress=10.0.0.1&endIpAddress=10.0.0.5").redirect);
        IpaddressRange range = (IpaddressRange) dcm.findIpaddressRangesBySubnetworkId(subnetwork.getId()).iterator().next();
        post(ranges, "/datacenter/subnetBlocked.do?save=Save&nodeId=" + node + "&id=" + range.getId()
            + "&beginIpAddress=10.0.0.1&endIpAddress=10.0.0.9");
        assertEquals("10.0.0.9", dcm.findIpaddressRange(range.getId()).getToAddress());

        post(ranges, "/datacenter/subnetwork.do?actionId=delete&nodeId=" + node);
        assertNull(dcm.findSubnetwork(subnetwork.getId()));
        assertNull(dcm.findIpaddressRange(range.getId()));
    }

    /**
     * A netmask that is no IP address is refused when the subnetwork is named
     * after it.
     */
    @Test
    public void aSubnetworkWithAnInvalidNetmaskIsRefused() throws Exception {
        try {
            post("/", "/datacenter/subnetwork.do?actionId=insert&ipAddress=10.3.0.0&subnetMask=255.255.0&name=");
            fail();
        } catch (ServletException e) {
            assertTrue(e.getRootCause().getMessage(), e.getRootCause() instanceof IllegalArgumentException);
        }
        assertNull(named(dcm.findAllSubnetworks(), "10.3.0.0/16"));
    }

    private static int nodeIdOf(String url) {
        Matcher m = Pattern.compile("nodeId=[A-Za-z]+_(\\d+)_").matcher(url);
        assertTrue(url, m.find());
        return Integer.parseInt(m.group(1));
    }

    private int insertNamed(DcmObject object) throws Exception {
        object.setName(object.getClass().getName());
        return ((DcmObject) PluginWorkflows.insert(object)).getId();
    }

    /**
     * A NIC added to a server takes over the free port of the switch it is
     * cabled to; moved to another port, it leaves the first one free; a second
     * NIC is refused on its port; deleted, it leaves its port free.
     */
    @Test
    public void aNicIsCabledToASwitchPort() throws Exception {
        int serverId = insertNamed(new Server());
        int switchId = insertNamed(new Switch());
        String server = "/k/datacenter/server?nodeId=server_" + serverId + "_";
        post(server, "/datacenter/switchPort.do?actionId=insert&parentNodeId=switch_" + switchId + "_&portNumber=1&vlanId=-1");
        int freePort = dcm.findBySwitchAndPort(switchId, 1).getId();

        String nic = "/datacenter/nic.do?actionId=insert&parentNodeId=server_" + serverId + "_&parentId=" + serverId
            + "&macaddress=02:00:00:00:00:01&switchId=" + switchId + "&portNumber=";
        post(server, nic + "1&name=eth0" + unique);
        Nic eth0 = (Nic) named(dcm.findNicsBySystemId(serverId), "eth0" + unique);
        SwitchPort port = dcm.findSwitchPortByNic(eth0.getId());
        assertEquals(1, port.getPortNumber());
        assertEquals(switchId, port.getSystemId());
        assertNull(dcm.findSwitchPort(freePort));

        post(server, "/datacenter/nic.do?actionId=update&nodeId=nic_" + eth0.getId() + "_&name=eth0" + unique
            + "&switchId=" + switchId + "&portNumber=2&vlanId=-1");
        assertEquals(2, dcm.findSwitchPortByNic(eth0.getId()).getPortNumber());
        assertNull(dcm.findBySwitchAndPort(switchId, 1).getNicId());

        post(server, nic + "2&name=eth1" + unique);
        assertTrue(browser.session.getAttribute(Location.ERROR_MESSAGE) != null);
        Nic eth1 = (Nic) named(dcm.findNicsBySystemId(serverId), "eth1" + unique);
        assertNull(dcm.findSwitchPortByNic(eth1.getId()));

        post(server, "/datacenter/nic.do?actionId=delete&nodeId=nic_" + eth0.getId() + "_");
        assertNull(dcm.findNic(eth0.getId()));
        assertNull(dcm.findBySwitchAndPort(switchId, 2).getNicId());
    }

    /**
     * A network interface added to a server gets a route, which is edited; the
     * interface is not deleted while it has the route.
     */
    @Test
    public void aNetworkInterfaceGetsARoute() throws Exception {
        int serverId = insertNamed(new Server());
        int subnetId = insertNamed(new Subnetwork());
        post("/", "/datacenter/networkInterface.do?actionId=insert&parentNodeId=server_" + serverId + "_&parentId="
            + serverId + "&name=if" + unique + "&ipaddress=10.7.0.5&subnetworkId=" + subnetId + "&managed=true");
        NetworkInterface ni = (NetworkInterface) dcm.findNetworkInterfacesBySystemId(serverId).iterator().next();
        assertEquals("10.7.0.5", ni.getIpaddress());
        assertEquals(new Integer(subnetId), ni.getSubnetworkId());
        String node = "&nodeId=networkInterface_" + ni.getId() + "_";

        post("/", "/datacenter/route.do?actionId=insert" + node + "&subnetId=" + subnetId + "&gateway=10.7.0.1");
        Route route = (Route) dcm.findRouteByNetworkInterface(ni.getId()).iterator().next();
        assertEquals("10.7.0.1", route.getGateway());
        post("/", "/datacenter/route.do?actionId=update" + node + "&id=" + route.getId() + "&subnetId=-1&gateway=10.7.0.2");
        assertEquals("10.7.0.2", dcm.findRoute(route.getId()).getGateway());
        assertNull(dcm.findRoute(route.getId()).getSubnetId());

        post("/", "/datacenter/networkInterface.do?actionId=delete" + node);
        assertEquals(ni.getName(), dcm.findNetworkInterface(ni.getId()).getName());
        post("/", "/datacenter/route.do?actionId=deleteRoute" + node + "&id=" + route.getId());
        post("/", "/datacenter/networkInterface.do?actionId=delete" + node);
        assertNull(dcm.findNetworkInterface(ni.getId()));
    }

    /**
     * A load balancer gets a virtual IP, created on the first load balancer
     * and saved onto it; a server checked on the virtual IP's list of servers
     * is added through the load balancer's logical operation
     * LoadBalancer.AddServer, whose request runs the load balancer's workflow.
     */
    @Test(timeout = 30000)
    public void aServerIsAddedToAVirtualIpThroughTheLoadBalancer() throws Exception {
        post("/", "/datacenter/loadBalancer.do?actionId=add&parentNodeId=node_0_1_null");
        LoadBalancer lb = (LoadBalancer) named(dcm.findAllLoadBalancers(), "[new load balancer]");
        String edit = "/datacenter/loadBalancer.do?save=Save&id=" + lb.getId() + "&nodeId=loadBalancer_" + lb.getId()
            + "_&forward=/k/home&name=lb" + unique + "&typeId=2";
        post("/", edit);
        assertEquals(2, dcm.findLoadBalancer(lb.getId()).getLoadBalancerTypeId());

        String view = "/k/datacenter/loadBalancer?nodeId=loadBalancer_" + lb.getId() + "_";
        int vipId = nodeIdOf(post(view, "/datacenter/virtualIp.do?actionId=add&parentNodeId=loadBalancer_"
            + lb.getId() + "_").redirect);
        post(view, "/datacenter/virtualIp.do?save=Save&id=" + vipId + "&nodeId=virtualIp_" + vipId + "_&forward=" + view
            + "&name=web" + unique + "&loadBalancerId=" + lb.getId() + "&clusterId=-1&virtualIpAddress=10.8.0.100"
            + "&inTcpPortFirst=80&inTcpPortLast=80&defaultOutputTcpPort=8080&balancingAlgorithm=round-robin");
        VirtualIp vip = (VirtualIp) dcm.findVirtualIpsByLoadBalancerId(lb.getId()).iterator().next();
        assertEquals("10.8.0.100", vip.getVirtualIpAddress());

        RequestDomain addServer = RequestDomain.retrieveByName("LoadBalancer.AddServer");
        Vector arguments = addServer.getCommandVariableDescriptors("ARGUMENT_POSITION");
        String[] names = new String[arguments.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((CommandVariableDescriptor) arguments.get(i)).getName();
        }
        PluginWorkflows.setUpNaming();
        PluginWorkflows.implement(PluginWorkflows.workflow("Add server" + unique, new Command[] {
            PluginWorkflows.command(NoOperation.class.getName(), names)}), addServer, lb.getId());
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        waiter.start();
        int serverId = insertNamed(new Server());
        String vipNode = "&nodeId=virtualIp_" + vipId + "_";
        post("/", "/datacenter/vip.do?action=filterServers&vipId=" + vipId + "&loadBalancerId=" + lb.getId() + vipNode);
        Collection servers = (Collection) browser.request.getAttribute("serverList");
        assertTrue(servers.contains(dcm.findServer(serverId)));
        post("/", "/datacenter/vip.do?action=addServerToLB&vipId=" + vipId + "&loadBalancerId=" + lb.getId() + vipNode
            + "&checkbox=" + serverId);
        String message = (String) browser.session.getAttribute(Location.MESSAGE);
        Matcher m = Pattern.compile("request id\\(s\\): (\\d+) ").matcher(message);
        assertTrue(message, m.find());
        waiter.waitForRequestResult(Integer.valueOf(m.group(1)));
        Request request = Request.retrieve(Integer.valueOf(m.group(1)));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
    }
}
