/*
 * Drives the console's object pages through ConsoleActions.run against a server that logIn inserts
 * before every test, then checks the result in the data center model through UserInterfaceUC or
 * DeploymentEngineUC. Each request path is built from the node fragment. The test then reads the
 * redirect, the first recorded forward, the session message or the form bean the action filled.
 * Tests that start workflows begin a DeploymentResultWaiter before posting and block on the
 * request id parsed from the session message. The patch test instead polls the model with sleeps,
 * bounded only by its timeout.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackType;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.webui.ConsoleActions;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.WebDoubles;

/**
 * The pages of a data center object or device beside its form: its
 * variables, software stack, workflows, credentials, routing information,
 * IP addresses and patches, through the actions of struts-config.xml, on a
 * new server.
 */
public class ObjectPagesTest {

    /**
     * Replaced in logIn before each test, so forwards, errors and form beans seen by one test come
     * only from its own requests.
     */
    private ConsoleActions console;
    private final UserInterfaceUC dcm = UCFactory.newUserInterfaceUC();
    private Server server;
    /**
     * Query fragment with no leading separator, so callers prepend "?" or "&"; a server with id 42
     * gives "nodeId=server_42_".
     */
    private String node;

    @Before
    public void logIn() throws Exception {
        // Loaded before each test; the route test relies on its subnetwork at 10.1.1.0.
        WebDoubles.loadSampleDataCenter();
        console = new ConsoleActions();
        // insert returns the stored object, whose id is used by every request below.
        server = (Server) PluginWorkflows.insert(new Server());
        node = "nodeId=server_" + server.getId() + "_";
    }

    @Test
    public void aVariableOfAServerIsSetChangedAndDeleted() throws Exception {
        // componentId scopes the variable to the deployment engine, the same component the
        // getProperty checks read.
        String variables = "/datacenter/objectVariable.do?" + node + "&componentId=" + KanahaComponent.DEPLOYMENT_ENGINE.getId();
        DcmObjectId id = new DcmObjectId(DcmObjectType.SERVER, server.getId());
        // Saved with no id, the variable is created; the redirect continues with further
        // parameters after the edit-variables action, so only its start is compared.
        String redirect = console.run(variables + "&name=boot+mode&value=pxe&save=Save").redirect;
        assertTrue(redirect, redirect.startsWith("/tcWebUI/datacenter/objectVariable.do?actionId=edit-variables&"));
        assertEquals("pxe", dcm.getProperty(id, KanahaComponent.DEPLOYMENT_ENGINE.getId(), "boot mode", null));
        // With no save, the action only loads the variable named "boot mode" into
        // ObjectVariableForm, which the next line reads.
        console.run(variables + "&id=0&name=boot+mode");
        assertEquals("pxe", ((ObjectVariableForm) console.form("ObjectVariableForm")).getValue());
        console.run(variables + "&id=0&name=boot+mode&value=disk&save=Save");
        assertEquals("disk", dcm.getProperty(id, KanahaComponent.DEPLOYMENT_ENGINE.getId(), "boot mode", null));
        // Once deleted, the lookup for "boot mode" yields null.
        console.run(variables + "&id=0&name=boot+mode&actionId=delete");
        assertNull(dcm.getProperty(id, KanahaComponent.DEPLOYMENT_ENGINE.getId(), "boot mode", null));
    }

    @Test
    public void aSoftwareStackIsChosenReplacedAndRemoved() throws Exception {
        int[] stacks = new int[2];
        // Two declared stacks whose names carry nanoTime, so repeated runs do not collide;
        // createSoftwareStack returns the new id used below.
        for (int i = 0; i < stacks.length; i++) {
            stacks[i] = dcm.createSoftwareStack(new SoftwareStack(-1, "stack " + System.nanoTime(),
                SoftwareStackType.DECLARED.getId(), false));
        }
        String choose = "/datacenter/chooseSoftwareStack.do?" + node;
        // stackId -1 stands for no stack; saving it while none is assigned leaves no association,
        // and the same request later removes a real one.
        console.run(choose + "&stackId=-1&save=Save");
        assertNull(dcm.findDcmObjectStackByDcmObjectId(server.getId()));
        console.run(choose + "&stackId=" + stacks[0] + "&save=Save");
        assertEquals(stacks[0], dcm.findDcmObjectStackByDcmObjectId(server.getId()).getStackId());
        // Without save, the form is only filled with the stack currently assigned.
        console.run(choose);
        assertEquals(stacks[0], ((ChooseSoftwareStackForm) console.form("ChooseSoftwareStackForm")).getStackId());
        // Replacing keeps a single association per object, now pointing at the second stack.
        console.run(choose + "&stackId=" + stacks[1] + "&save=Save");
        assertEquals(stacks[1], dcm.findDcmObjectStackByDcmObjectId(server.getId()).getStackId());
        console.run(choose + "&stackId=-1&save=Save");
        assertNull(dcm.findDcmObjectStackByDcmObjectId(server.getId()));
    }

    /**
     * A workflow is linked to the server among those of a logical operation,
     * and unlinked.
     */
    @Test
    public void aWorkflowIsLinkedToADeviceAndUnlinked() throws Exception {
        // Implements the logical operation with a workflow whose request domain supplies the
        // requestTypeId below.
        Workflow workflow = PluginWorkflows.implement("Device.HardwareReboot", 0);
        RequestDomain domain = workflow.getTriggeredByRequestDomain();
        String workflows = "/datacenter/addWorkflowToDevice.do?" + node;
        // add=-1 only lists the domain's workflows in the form; this is the console's first
        // request, so its forward is at index 0.
        console.run(workflows + "&requestTypeId=" + domain.getId() + "&add=-1");
        assertEquals("/k/datacenter/addWorkflowToDevice-form", console.forwards.get(0));
        Collection offered = ((AddWorkflowToDeviceForm) console.form("AddWorkflowToDeviceForm")).getWorkflows();
        assertTrue(offered.contains(workflow));
        // add=Add links the chosen workflowId to the server; the request with delete=1 unlinks the
        // workflow given as stringId.
        console.run(workflows + "&workflowId=" + workflow.getId() + "&add=Add");
        assertNotNull(DcmObjectWorkflow.retrieveByDcmObjectAndWorkflow(server.getId(), workflow.getId()));
        console.run(workflows + "&delete=1&stringId=" + workflow.getId());
        assertNull(DcmObjectWorkflow.retrieveByDcmObjectAndWorkflow(server.getId(), workflow.getId()));
    }

    @Test
    public void theCredentialsOfAnAccessPointAreDeleted() throws Exception {
        // The access point and its password credentials are created directly through the model, so
        // only the delete goes through the page.
        ProtocolEndPoint sap = new ProtocolEndPoint();
        sap.setName("ssh");
        sap.setManagedSystemId(server.getIntegerId());
        int sapId = dcm.createProtocolEndPoint(sap);
        PasswordCredentials credentials = new PasswordCredentials();
        credentials.setProtocolEndPointId(sapId);
        credentials.setUsername("root");
        int id = dcm.createUserCredentials(credentials);
        console.run("/datacenter/credentials.do?" + node + "&actionId=delete&id=" + id);
        assertTrue(dcm.findUserCredentialsByProtocolEndPointId(sapId).isEmpty());
    }

    /**
     * A route of the server to the sample subnetwork's address (other tests make subnetworks of it too) is
     * added, edited and deleted as the deployment engine reads it; one to an address in no subnetwork is refused.
     */
    @Test
    public void aRouteOfAServerIsAddedEditedAndDeletedButNotToAnAddressInNoSubnetwork() throws Exception {
        // Every request shares the /24 netmask; the action resolves the address to a subnetwork
        // and stores that subnetwork's id on the route.
        String routing = "/datacenter/routingInfo.do?" + node + "&netmask=255.255.255.0";
        DeploymentEngineUC engine = UCFactory.newDeploymentEngineUC();
        // A save without id creates the route, then redirects to the edit-routing page with more
        // parameters after the action.
        String redirect = console.run(routing + "&ipaddress=10.1.1.0&gateway=10.1.1.1&save=Save").redirect;
        assertTrue(redirect, redirect.startsWith("/tcWebUI/datacenter/routingInfo.do?actionId=edit-routing&"));
        RoutingInfo route = (RoutingInfo) engine.findRoutingInfo(server.getId()).iterator().next();
        assertEquals("10.1.1.0", dcm.findSubnetwork(route.getSubnetworkId().intValue()).getIpaddress());
        console.run(routing + "&id=" + route.getId());
        assertEquals("10.1.1.1", ((RoutingInfoForm) console.form("RoutingInfoForm")).getGateway());
        // default=true marks this route as the server's default, as findDefaultRoutingInfo then
        // shows.
        console.run(routing + "&id=" + route.getId() + "&ipaddress=10.1.1.0&gateway=10.1.1.254&default=true&save=Save");
        assertEquals("10.1.1.254", engine.findDefaultRoutingInfo(server.getId()).getGateway());
        console.run(routing + "&id=" + route.getId() + "&actionId=delete");
        assertTrue(engine.findRoutingInfo(server.getId()).isEmpty());

        console.run(routing + "&ipaddress=192.0.2.0&gateway=10.1.1.1&save=Save");
        assertTrue(console.error(), console.error().indexOf("No valid subnetwork for specified IP address found.") >= 0);
        assertTrue(engine.findRoutingInfo(server.getId()).isEmpty());
    }

    /**
     * The server's IPSystem.AddIPAddress runs its workflow; its end records
     * the new network interface.
     */
    @Test(timeout = 60000)
    public void anIpAddressAddedToAServerIsRecordedOnceItsOperationIsDone() throws Exception {
        // The operation is implemented on this server before the request, so the action finds a
        // workflow to run.
        PluginWorkflows.implement("IPSystem.AddIPAddress", server.getId());
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        // Started before the post so the request's result can be awaited.
        waiter.start();
        console.run("/datacenter/ipSystem.do?" + node + "&action=addIPAddress&dcmObjectId=" + server.getId()
            + "&nicId=0&destinationSubnetworkId=900010&networkInterfaceName=eth1&ipAddress=10.1.1.77&isManaged=true");
        assertEquals("/k/datacenter/ipSystem-form", console.forwards.get(0));
        String message = (String) console.browser.session.getAttribute(Location.MESSAGE);
        // The session message carries the request id; for "RequestId: 17" the group yields 17,
        // which is awaited and then checked for success.
        Matcher m = Pattern.compile("RequestId: (\\d+)").matcher(message);
        assertTrue(message, m.find());
        waiter.waitForRequestResult(Integer.valueOf(m.group(1)));
        assertTrue(Request.retrieve(Integer.valueOf(m.group(1))).isSuccessful());
        // The network interface exists only once the workflow has finished, hence the wait above.
        NetworkInterface iface = (NetworkInterface) dcm.findNetworkInterfacesBySystemId(server.getId()).iterator().next();
        assertEquals("10.1.1.77", iface.getIpaddress());
    }

    /**
     * A patch applied to the server is installed by its workflow, and the
     * page is the server's again; a cluster's upgrade needs its type.
     */
    @Test(timeout = 60000)
    public void aPatchAppliedToAServerIsInstalledByItsWorkflow() throws Exception {
        // Software.Install is implemented on the patch itself, so applying it runs that workflow.
        SoftwarePatch patch = (SoftwarePatch) PluginWorkflows.insert(new SoftwarePatch());
        PluginWorkflows.implement("Software.Install", patch.getId());
        String redirect = console.run("/datacenter/applyPatch.do?pageId=server-patch&" + node + "&patchID=" + patch.getId()
            + "&selectedServer=" + server.getId() + "&apply=Apply").redirect;
        // The redirect returns to the server page with the same pageId and node.
        assertEquals("/tcWebUI/k/datacenter/server?pageId=server-patch&" + node, redirect);
        // Polls every 200 ms until the installed patch is associated with the server; only the
        // test timeout bounds the loop.
        for (int i = 0; dcm.findSoftwareAssocByProductAndManagedSystemId(patch.getId(), server.getId()) == null; i++) {
            Thread.sleep(200);
        }

        // The cluster request still redirects to the cluster page, but the sideways upgrade type
        // is refused with an error.
        assertEquals("/tcWebUI/k/datacenter/cluster?pageId=cluster-patch&nodeId=cluster_900003_",
            console.run("/datacenter/applyPatch.do?pageId=cluster-patch&nodeId=cluster_900003_&patchID=" + patch.getId()
            + "&upgradeTypeID=sideways&apply=Apply").redirect);
        assertTrue(console.error(), console.error().indexOf("Invalid upgrade type.") >= 0);
    }
}
