/*
 * Runs the data-center servlets of the console behind the log-in filter on the reloaded sample
 * data center. Each request goes through get, which puts one servlet at the end of a fresh chain,
 * and the tests then read its redirect, its text or its bytes. The tests cover the interaction
 * handler's view redirect and its start of a workflow request, which is awaited through
 * DeploymentResultWaiter. They also cover the browser feeder's serialized list of NICs and the
 * interaction feeder's lines for a fabric, checked one whole line at a time by regular expression.
 */
package com.quasavio.kanaha.webui.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Servlet;

import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Router;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.SwitchFabric;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.webui.WebDoubles;

/**
 * The data-center interaction servlets of the console, as a logged-in user
 * reaches them, on the sample data center of the README
 * (console/sample-data-center.sql): switch sample-switch-1 (900007) in fabric
 * 900006, port Fa0/1 on VLAN 900008 cabled to NIC 900011 of server 900005.
 */
public class InteractionServletsTest {

    /**
     * Replaced before each test by a browser that has already logged in, so no session state
     * carries over.
     */
    private WebDoubles.Browser browser;

    @Before
    public void loadSampleAndLogIn() throws Exception {
        // The sample is reloaded first so that the fixed ids 900005 to 900011 used below exist in
        // a known state.
        WebDoubles.loadSampleDataCenter();
        browser = new WebDoubles.Browser(WebDoubles.logInFilter()).logIn();
    }

    /**
     * Sends path through the browser's log-in filter to the given servlet, using a new chain each
     * time so that no earlier servlet or passed flag is reused.
     */
    private WebDoubles.Response get(String path, Servlet servlet) throws Exception {
        WebDoubles.Chain chain = new WebDoubles.Chain();
        chain.servlet = servlet;
        return browser.get(path, chain);
    }

    /**
     * A tree node opens the view page of its type; a switch page's Turn on
     * starts Switch.TurnPortOn through its request domain's EJB method, whose
     * workflow (the switch model's) records the port as on.
     */
    @Test(timeout = 30000)
    public void aNodeOpensItsViewAndTurnPortOnStartsARequest() throws Exception {
        // A view action is answered with a redirect to the node type's page, keeping the nodeId in
        // its type_id_ form.
        assertEquals("/tcWebUI/k/datacenter/server?nodeId=server_900005_&actionId=view",
            get("/datacenter/interaction?actionId=view&view=view&nodeId=server_900005_",
                new InteractionCallHandlerServlet()).redirect);

        // Naming is set up and the waiter started before the interaction is sent, so the request's
        // result can be waited for; the 30 s timeout bounds that wait.
        PluginWorkflows.setUpNaming();
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        waiter.start();
        String message = get("/datacenter/interaction?nodeId=switch_900007_&actionId=interaction"
            + "&logicalOperation=Switch.TurnPortOn&param2=Fa0&param3=1", new InteractionCallHandlerServlet()).out.toString();
        // matches() requires the whole message to be this sentence; group 1 is the request number
        // that is handed to the waiter.
        Matcher m = Pattern.compile("A data center interaction #(\\d+) is initiated successfully\\.").matcher(message);
        assertTrue(message, m.matches());
        waiter.waitForRequestResult(Integer.valueOf(m.group(1)));
        // Read only after the result arrives, so the workflow has finished writing the port's
        // state.
        assertTrue(UCFactory.newUserInterfaceUC().findSwitchPort(900011).isEnabled());
    }

    @Test
    public void theBrowserFeederSerializesTheNicsOfAVlan() throws Exception {
        // The feeder's answer is raw bytes, a Java-serialized List that ObjectInputStream turns
        // back into Nic objects.
        byte[] answer = get("/datacenter/browser-feeder?finder=findNicsByVlanId&param=900008",
            new BrowserFeederServlet()).bytes.toByteArray();
        List nics = (List) new ObjectInputStream(new ByteArrayInputStream(answer)).readObject();
        // VLAN 900008 has exactly one NIC in the sample, 900011 on server 900005.
        assertEquals(1, nics.size());
        assertEquals(900011, ((Nic) nics.get(0)).getId());
        assertEquals(900005, ((Nic) nics.get(0)).getSystemId());
    }

    /**
     * A fabric's lines: its switches, VLANs (named by number) and the systems
     * on them, in columns 0 to 2, then the links between them.
     */
    @Test
    public void theInteractionFeederListsAFabricsSwitchesVlansAndSystemsWithTheirLinks() throws Exception {
        // Each line is tab-separated, and for nodes the last field is the column: 0 for switches,
        // 1 for VLANs, 2 for systems.
        String feed = get("/datacenter/interaction-applet-feeder?nodeId=switchFabric_900006_",
            new InteractionAppletFeederServlet()).out.toString();
        // [^\t]* fields match any value, so only the type, id, name and column are pinned.
        assertLine(feed, "switch\t900007\tsample-switch-1\t[^\t]*\t[^\t]*\t0");
        assertLine(feed, "vlan\t900008\t10\t[^\t]*\t[^\t]*\t1");
        assertLine(feed, "server\t900005\tsample-server-1\t[^\t]*\t[^\t]*\t2");
        assertLine(feed, "link\tvlan\t900008\tserver\t900005\tbelongsToVlan");
        assertLine(feed, "link\tswitch\t900007\tvlan\t900008\tswitchVlan");
    }

    /**
     * A router with network interfaces in the subnetworks of two VLANs links
     * them.
     */
    @Test
    public void aRouterLinksTheVlansOfItsSubnetworks() throws Exception {
        // A new fabric with two VLANs, each on its own subnetwork, and one router that has a
        // network interface in both subnetworks.
        SwitchFabric fabric = (SwitchFabric) PluginWorkflows.insert(new SwitchFabric());
        Router router = (Router) PluginWorkflows.insert(new Router());
        Vlan[] vlans = new Vlan[2];
        for (int i = 0; i < vlans.length; i++) {
            Subnetwork subnetwork = (Subnetwork) PluginWorkflows.insert(new Subnetwork());
            vlans[i] = new Vlan();
            vlans[i].setSwitchFabricId(fabric.getIntegerId());
            vlans[i].setSubnetworkId(subnetwork.getIntegerId());
            PluginWorkflows.insert(vlans[i]);
            NetworkInterface networkInterface = new NetworkInterface();
            networkInterface.setSystemId(router.getId());
            networkInterface.setSubnetworkId(subnetwork.getIntegerId());
            PluginWorkflows.insert(networkInterface);
        }
        String feed = get("/datacenter/interaction-applet-feeder?nodeId=switchFabric_" + fabric.getId() + "_",
            new InteractionAppletFeederServlet()).out.toString();
        // The alternation accepts the two VLANs in either order, since the test does not fix which
        // one the feed names first.
        assertLine(feed, "link\tvlan\t(" + vlans[0].getId() + "\tvlan\t" + vlans[1].getId() + "|" + vlans[1].getId()
            + "\tvlan\t" + vlans[0].getId() + ")\trouter\t" + router.getId() + "\trouter");
    }

    /**
     * line is used as a regular expression, so callers can pass patterns such as [^\t]* or
     * alternations. MULTILINE makes ^ and $ match at each line break, so it must match one whole
     * line of the feed.
     */
    private static void assertLine(String feed, String line) {
        assertTrue(feed, Pattern.compile("^" + line + "$", Pattern.MULTILINE).matcher(feed).find());
    }
}
