package com.quasavio.kanaha.webui.datacenter.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;

import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.AccessRule;
import com.quasavio.kanaha.datacentermodel.AclNetworkInterface;
import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DeviceOperationType;
import com.quasavio.kanaha.datacentermodel.IpaddressRange;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.ProtocolType;
import com.quasavio.kanaha.datacentermodel.Route;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.webui.ConsoleActions;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.WebDoubles;

/**
 * The network forms of the console, each posted to its action as Struts runs
 * it (the ActionServlet with the console's struts-config.xml) by a logged-in
 * user: switch fabrics, switches, ports, VLANs and subnetworks, NICs, network
 * interfaces and routes, load balancers and virtual IPs, ACLs, service access
 * points and their credentials.
 */
public class NetworkFormsTest {

    /**
     * Suffix on every name a test creates, so objects from earlier runs in the same data center
     * never match a lookup by name.
     */
    private final String unique = "-" + System.nanoTime();
    private final UserInterfaceUC dcm = UCFactory.newUserInterfaceUC();
    private ConsoleActions console;

    @Before
    public void logIn() throws Exception {
        console = new ConsoleActions();
    }

    /**
     * @return the response of the action to the request, from the page
     *         referer
     */
    private WebDoubles.Response post(String referer, String path) throws Exception {
        console.browser.referer = referer;
        return console.run(path);
    }

    /**
     * Returns the first object whose name equals the given one, or null if there is none; the name
     * must not be null.
     */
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
        // Adding a switch creates it at once and redirects, under the /tcWebUI context, to its
        // edit page.
        String edit = post(view, "/datacenter/switch.do?actionId=add&parentNodeId=" + fabricNode).redirect;
        Switch created = (Switch) dcm.findSwitchesByFabricId(fabric.getId()).iterator().next();
        assertEquals("/tcWebUI/datacenter/switch.do?actionId=edit&nodeId=switch_" + created.getId() + "_", edit);
        String switchNode = "switch_" + created.getId() + "_";
        // A saved form redirects to its forward parameter.
        assertEquals("/tcWebUI" + view, post(view, "/datacenter/switch.do?save=Save&id=" + created.getId()
            + "&nodeId=" + switchNode + "&name=switch" + unique + "&numberOfPorts=24&switchFabricId=" + fabric.getId()
            + "&forward=" + ConsoleActions.encode(view)).redirect);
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

        // The fabric still has the switch, so it stays.
        post(view, "/datacenter/switchFabric.do?actionId=delete&nodeId=" + fabricNode);
        assertEquals(fabric.getName(), dcm.findSwitchFabric(fabric.getId()).getName());
        // Deleting the switch also removes its ports.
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
            // The mask has only three octets. Building the name from it throws
            // IllegalArgumentException, which reaches the test as the root cause of a
            // ServletException.
            post("/", "/datacenter/subnetwork.do?actionId=insert&ipAddress=10.3.0.0&subnetMask=255.255.0&name=");
            fail();
        } catch (ServletException e) {
            assertTrue(e.getRootCause().getMessage(), e.getRootCause() instanceof IllegalArgumentException);
        }
        // The refused insert must leave nothing named after the address.
        assertNull(named(dcm.findAllSubnetworks(), "10.3.0.0/16"));
    }

    /**
     * Every object inserted here is named after its class, so two servers share a name; the tests
     * find them by the returned id, never by name.
     */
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
        // The free port record is gone once the NIC is cabled to its switch and port number.
        assertNull(dcm.findSwitchPort(freePort));

        post(server, "/datacenter/nic.do?actionId=update&nodeId=nic_" + eth0.getId() + "_&name=eth0" + unique
            + "&switchId=" + switchId + "&portNumber=2&vlanId=-1");
        assertEquals(2, dcm.findSwitchPortByNic(eth0.getId()).getPortNumber());
        // After the move, port 1 exists again with no NIC.
        assertNull(dcm.findBySwitchAndPort(switchId, 1).getNicId());

        // Port 2 is taken by eth0, so the second NIC is refused on it. The NIC itself is still
        // created, without a port.
        post(server, nic + "2&name=eth1" + unique);
        assertTrue(console.error() != null);
        Nic eth1 = (Nic) named(dcm.findNicsBySystemId(serverId), "eth1" + unique);
        assertNull(dcm.findSwitchPortByNic(eth1.getId()));

        post(server, "/datacenter/nic.do?actionId=delete&nodeId=nic_" + eth0.getId() + "_");
        assertNull(dcm.findNic(eth0.getId()));
        // Deleting the NIC keeps its port and only frees it.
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
        // A subnetId of -1 clears the route's subnetwork.
        assertNull(dcm.findRoute(route.getId()).getSubnetId());

        // The delete is refused while the interface has a route, so the route is deleted first.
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
        // The new load balancer keeps the name "[new load balancer]" until it is saved.
        post("/", "/datacenter/loadBalancer.do?actionId=add&parentNodeId=node_0_1_null");
        LoadBalancer lb = (LoadBalancer) named(dcm.findAllLoadBalancers(), "[new load balancer]");
        String edit = "/datacenter/loadBalancer.do?save=Save&id=" + lb.getId() + "&nodeId=loadBalancer_" + lb.getId()
            + "_&forward=/k/home&name=lb" + unique + "&typeId=2";
        post("/", edit);
        assertEquals(2, dcm.findLoadBalancer(lb.getId()).getLoadBalancerTypeId());

        String view = "/k/datacenter/loadBalancer?nodeId=loadBalancer_" + lb.getId() + "_";
        // The add redirects to the new virtual IP's edit page; its id is read from the node in
        // that redirect.
        int vipId = ConsoleActions.nodeId(post(view, "/datacenter/virtualIp.do?actionId=add&parentNodeId=loadBalancer_"
            + lb.getId() + "_").redirect);
        post(view, "/datacenter/virtualIp.do?save=Save&id=" + vipId + "&nodeId=virtualIp_" + vipId + "_&forward=" + view
            + "&name=web" + unique + "&loadBalancerId=" + lb.getId() + "&clusterId=-1&virtualIpAddress=10.8.0.100"
            + "&inTcpPortFirst=80&inTcpPortLast=80&defaultOutputTcpPort=8080&balancingAlgorithm=round-robin");
        VirtualIp vip = (VirtualIp) dcm.findVirtualIpsByLoadBalancerId(lb.getId()).iterator().next();
        assertEquals("10.8.0.100", vip.getVirtualIpAddress());

        // LoadBalancer.AddServer must be implemented for this load balancer before the request
        // that runs it is submitted. The waiter is started before the post that creates the
        // request.
        PluginWorkflows.implement("LoadBalancer.AddServer", lb.getId());
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        waiter.start();
        int serverId = insertNamed(new Server());
        String vipNode = "&nodeId=virtualIp_" + vipId + "_";
        post("/", "/datacenter/vip.do?action=filterServers&vipId=" + vipId + "&loadBalancerId=" + lb.getId() + vipNode);
        Collection servers = (Collection) console.browser.request.getAttribute("serverList");
        assertTrue(servers.contains(dcm.findServer(serverId)));
        post("/", "/datacenter/vip.do?action=addServerToLB&vipId=" + vipId + "&loadBalancerId=" + lb.getId() + vipNode
            + "&checkbox=" + serverId);
        String message = (String) console.browser.session.getAttribute(Location.MESSAGE);
        // The message carries the request id followed by a space; group 1 is the id.
        Matcher m = Pattern.compile("request id\\(s\\): (\\d+) ").matcher(message);
        assertTrue(message, m.find());
        // Wait for the result first, so the retrieved request has finished and isSuccessful is
        // final.
        waiter.waitForRequestResult(Integer.valueOf(m.group(1)));
        Request request = Request.retrieve(Integer.valueOf(m.group(1)));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
    }

    /**
     * An ACL added from ACLs is enabled on a network interface of a server;
     * renamed on its form (AclHandlerAction), and again when a rule is added
     * on its page Access rules, it is removed from the server and applied
     * again through Firewall.RemoveACL, AddACL and EnableACL, whose requests
     * run the server's workflows and record it enabled (inbound); a save that
     * the data center refuses (no name) applies it again too. Deleted, the
     * ACL goes with its rule.
     */
    @Test(timeout = 30000)
    public void anAclWithARuleIsAppliedOnItsFirewall() throws Exception {
        int serverId = insertNamed(new Server());
        int subnetId = insertNamed(new Subnetwork());
        // Order matters: workflows[i] belongs to operations[i], and the check after the rule
        // counts only the first two.
        String[] operations = {"Firewall.RemoveACL", "Firewall.AddACL", "Firewall.EnableACL"};
        Workflow[] workflows = new Workflow[operations.length];
        for (int i = 0; i < operations.length; i++) {
            // Each operation is implemented on the server by a workflow with no commands.
            workflows[i] = PluginWorkflows.implement(PluginWorkflows.workflow(operations[i], new Command[0]),
                RequestDomain.retrieveByName(operations[i]), serverId);
        }
        int aclId = ConsoleActions.nodeId(post("/", "/datacenter/acl.do?actionId=add&parentNodeId=node_0_1_null").redirect);
        post("/", "/datacenter/networkInterface.do?actionId=insert&parentNodeId=server_" + serverId + "_&parentId=" + serverId
            + "&name=if" + unique + "&ipaddress=10.9.0.5&subnetworkId=" + subnetId + "&aclId=" + aclId);
        int niId = ((NetworkInterface) dcm.findNetworkInterfacesBySystemId(serverId).iterator().next()).getId();
        assertEquals(0, dcm.findAclMappingByInterfaceId(niId).getType());

        String node = "&nodeId=acl_" + aclId + "_";
        post("/", "/datacenter/acl.do?save=Save&id=" + aclId + node + "&name=acl" + unique + "&forward=/k/home");
        assertEquals("acl" + unique, dcm.findAcl(aclId).getName());
        AclNetworkInterface mapping;
        // The re-apply runs asynchronously. Wait until the mapping is back with type 1; it was
        // type 0 right after the insert. The test timeout bounds the loop.
        while ((mapping = dcm.findAclMappingByInterfaceId(niId)) == null || mapping.getType() != 1) {
            Thread.sleep(50);
        }

        post("/", "/datacenter/accessRule.do?save=Save" + node + "&parentId=" + aclId + "&target=permit&protocol=tcp"
            + "&sourceSubnetId=" + subnetId + "&destinationSubnetId=" + subnetId + "&destinationFirstPort=80&destinationLastPort=80");
        assertNull(console.error());
        AccessRule rule = (AccessRule) dcm.findAccessRulesByAclId(aclId).iterator().next();
        // The first rule of an ACL is at position 1.
        assertEquals(1, rule.getPosition());
        assertEquals(new Integer(80), rule.getDestinationFirstPort());
        // RemoveACL and AddACL must each have run twice: once for the rename and once for the
        // added rule.
        for (int i = 0; i < 2; i++) {
            Hashtable runs = new Hashtable();
            runs.put("workflowName", workflows[i].getName());
            assertEquals(operations[i] + " on the rename and on the rule", 2, WorkflowExecution.retrieveAll(runs).size());
        }
        // The mapping is removed and added again while the ACL is re-applied. Wait until it exists
        // before the next save, which re-applies it again.
        while (dcm.findAclMappingByInterfaceId(niId) == null) {
            Thread.sleep(50);
        }
        // "[new ACL]", URL-encoded. The save is refused, but the ACL is still applied again.
        post("/", "/datacenter/acl.do?save=Save&id=" + aclId + node + "&name=%5Bnew+ACL%5D&forward=/k/home");
        assertTrue(console.error() != null);
        while (dcm.findAclMappingByInterfaceId(niId) == null) {
            Thread.sleep(50);
        }

        // Deleting the ACL also removes its access rule.
        post("/", "/datacenter/acl.do?actionId=delete" + node);
        assertNull(dcm.findAcl(aclId));
        assertNull(dcm.findAccessRule(rule.getId()));
    }

    /**
     * On the ACL page of a network interface (AclAction), a new ACL is
     * enabled on the interface, and a second one refused; the ACL gets a rule
     * and, deleted there, leaves the interface.
     */
    @Test
    public void aNetworkInterfaceGetsAnAclOfItsOwn() throws Exception {
        int subnetId = insertNamed(new Subnetwork());
        int niId = insertNamed(new NetworkInterface());
        String page = "/datacenter/networkInterfaceAcl.do?nodeId=networkInterface_" + niId + "_&interfaceForMapping=" + niId;
        post("/", page + "&save=Save&name=acl" + unique);
        // The interface already has an ACL, so the second one is not created.
        post("/", page + "&save=Save&name=second" + unique);
        int aclId = dcm.findAclMappingByInterfaceId(niId).getAclId();
        assertEquals("acl" + unique, dcm.findAcl(aclId).getName());
        assertNull(named(dcm.findAllAcls(), "second" + unique));

        post("/", page + "&save=Save&parentId=" + aclId + "&target=deny&protocol=udp&sourceSubnetId=" + subnetId
            + "&destinationSubnetId=" + subnetId);
        assertEquals("deny", ((AccessRule) dcm.findAccessRulesByAclId(aclId).iterator().next()).getTarget());
        // Deleting the ACL from this page also removes its mapping to the interface.
        post("/", page + "&actionId=delete&acl=true&id=" + aclId);
        assertNull(dcm.findAclMappingByInterfaceId(niId));
        assertNull(dcm.findAcl(aclId));
    }

    /**
     * A service access point added to a server, and refused a second time on
     * the same protocol and port (one of a protocol type only is opened in its
     * form with that type), becomes the server's default to execute
     * commands; its password credentials are read back into their form and
     * keep their password when saved with an empty one; an RSA public key file
     * sent in the multipart form is stored Base64 encoded in lines of 76, its
     * search key made unique.
     */
    @Test
    public void anAccessPointGetsCredentials() throws Exception {
        int serverId = insertNamed(new Server());
        String sap = "/datacenter/protocolEndPoint.do?parentNodeId=server_" + serverId + "_";
        String insert = sap + "&actionId=insert&name=ssh&protocolTypeId=subtype2&port=22&host=true&authentication=true";
        post("/", insert);
        // The same protocol and port a second time is refused, and only one access point remains.
        post("/", insert);
        assertTrue(console.error() != null);
        Collection saps = dcm.findProtocolEndPointsByDevice(serverId);
        assertEquals(1, saps.size());
        ProtocolEndPoint ssh = (ProtocolEndPoint) saps.iterator().next();
        // protocolTypeId "subtype2" yields application protocol 2 on IPv4.
        assertEquals(2, ssh.getAppProtocolId());
        assertEquals(ProtocolType.IPV4.getId(), ssh.getProtocolTypeId());
        post("/", sap + "&actionId=insert&name=cli&protocolTypeId=" + ProtocolType.OTHER.getId() + "&port=23");
        int cli = named(dcm.findProtocolEndPointsByDevice(serverId), "cli").getId();
        // Opening the second point for editing must fill the form with its own protocol type,
        // OTHER.
        post("/", sap + "&actionId=edit&nodeId=protocolEndPoint_" + cli + "_");
        assertEquals(String.valueOf(ProtocolType.OTHER.getId()),
            ((SecurityProtocolsForm) console.form("SecurityProtocolsForm")).getProtocolTypeId());
        String sapNode = "&nodeId=protocolEndPoint_" + ssh.getId() + "_";
        post("/", sap + "&actionId=setDefault&id=" + DeviceOperationType.EXECUTE_COMMAND.getId() + sapNode);
        assertEquals(ssh.getId(), dcm.findDefaultProtocolEndPoint(serverId, DeviceOperationType.EXECUTE_COMMAND.getId())
            .getDefaultEndPointId());

        String credentials = "/datacenter/securityCredentials.do?credentialsTypeId=" + CredentialsType.PASSWORD.getId() + sapNode;
        post("/", credentials + "&actionId=insert&keyString=admin&username=root&password=secret");
        int id = ((UserCredentials) dcm.findUserCredentialsByProtocolEndPointId(ssh.getId()).iterator().next()).getId();
        post("/", credentials + "&actionId=editCredentials&id=" + id);
        assertEquals("root", ((SecurityCredentialsForm) console.form("SecurityCredentialsForm")).getUsername());
        // An empty password leaves the stored "secret" in place.
        post("/", credentials + "&actionId=update&id=" + id + "&keyString=admin&username=admin&password=");
        PasswordCredentials password = dcm.findPasswordCredential(id);
        assertEquals("admin", password.getUsername());
        assertEquals("secret", password.getPassword());

        // 100 bytes encode to 136 Base64 characters (34 groups of 4). That is more than one MIME
        // line of 76, so the stored key must break at index 76.
        byte[] key = new byte[100];
        new Random().nextBytes(key);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[] fields = {"actionId", "insert", "nodeId", "protocolEndPoint_" + ssh.getId() + "_", "credentialsTypeId",
            String.valueOf(CredentialsType.RSA.getId()), "keyString", "admin", "username", "root"};
        for (int i = 0; i < fields.length; i += 2) {
            // Each field is a part opened by "--b" and CRLF, with a blank line between header and
            // value, matching boundary=b below.
            body.write(("--b\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n")
                .getBytes("UTF-8"));
        }
        body.write("--b\r\nContent-Disposition: form-data; name=\"publicKey\"; filename=\"id.pub\"\r\n\r\n".getBytes("UTF-8"));
        body.write(key);
        // The private key part has an empty filename, so no private key is stored.
        body.write(("\r\n--b\r\nContent-Disposition: form-data; name=\"privateKey\"; filename=\"\"\r\n\r\n\r\n--b--\r\n")
            .getBytes("UTF-8"));
        console.browser.body = body.toByteArray();
        console.browser.contentType = "multipart/form-data; boundary=b";
        post("/", "/datacenter/securityCredentials.do");
        // Cleared so the following posts are not sent this multipart body.
        console.browser.body = null;
        Iterator i = dcm.findUserCredentialsByProtocolEndPointId(ssh.getId()).iterator();
        // The first credentials are the password ones inserted earlier; the RSA ones follow.
        i.next();
        RsaCredentials rsa = dcm.findRsaCredential(((UserCredentials) i.next()).getId());
        // The search key "admin" is already used by the password credentials, so the new one is
        // stored as "admin2".
        assertEquals("admin2", rsa.getSearchKey());
        assertEquals('\n', rsa.getPublicKey().charAt(76));
        // The MIME decoder skips the line breaks, so it must give back the exact key bytes.
        assertTrue(Arrays.equals(key, Base64.getMimeDecoder().decode(rsa.getPublicKey())));
        assertNull(rsa.getPrivateKey());
    }
}
