/*
 * Works the forms of device models, categories and devices through struts dispatch actions on the
 * reloaded sample data center, checking the store through UserInterfaceUC and DeploymentEngineUC.
 * Each action goes through run, which keeps only the redirect, while form, forward and error
 * checks read the console's last request. Most tests follow the same path: add an object, rename
 * or fill it on its form, try a delete that must be refused while something depends on it, remove
 * the dependency and delete again. The tests also cover category nesting, power outlets, and a
 * server's serial port cabled to a terminal server's port.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.BootServer;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.DeviceModelCategory;
import com.quasavio.kanaha.datacentermodel.InterfaceCard;
import com.quasavio.kanaha.datacentermodel.InterfaceCardPort;
import com.quasavio.kanaha.datacentermodel.PortType;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.webui.ConsoleActions;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIConfig;
import com.quasavio.kanaha.webui.WebDoubles;

/**
 * The forms of devices and device models as a user fills them, through the
 * actions of struts-config.xml: the dispatch actions' insert, update and
 * delete return to the page the user came from.
 */
public class DeviceFormsTest {

    /**
     * A fresh ConsoleActions per test, made after the sample reload.
     */
    private ConsoleActions console;
    private final UserInterfaceUC dcm = UCFactory.newUserInterfaceUC();
    /**
     * Terminal servers, power units and interface cards are read back through this use case; the
     * rest goes through dcm.
     */
    private final DeploymentEngineUC devices = UCFactory.newDeploymentEngineUC();

    @Before
    public void logIn() throws Exception {
        WebDoubles.loadSampleDataCenter();
        console = new ConsoleActions();
    }

    /**
     * Only the redirect is returned; the console keeps the rest of the last response for form,
     * forward and error checks.
     */
    private String run(String path) throws Exception {
        return console.run(path).redirect;
    }

    /**
     * @return the id of the object that the add action created
     */
    private int add(String path, String type) throws Exception {
        // The edit redirect for the new node must appear after the start of the URL; its id is
        // then read from that redirect.
        String redirect = run(path + "?actionId=add");
        assertTrue(redirect, redirect.indexOf("actionId=edit&nodeId=" + type + "_") > 0);
        return ConsoleActions.nodeId(redirect);
    }

    /**
     * Searches all categories for an exact name and returns the first match, or null if none has
     * it.
     */
    private DeviceModelCategory category(String name) {
        for (Iterator i = dcm.findAllDeviceModelCategories().iterator(); i.hasNext();) {
            DeviceModelCategory category = (DeviceModelCategory) i.next();
            if (category.getName().equals(name)) {
                return category;
            }
        }
        return null;
    }

    /**
     * A category with a subcategory and a model, the model moved to the
     * subcategory; neither a category with models nor a model used by a
     * device is deleted, the model once its device is removed from it.
     */
    @Test
    public void aDeviceModelInACategoryIsEditedAndDeletedOnceUnused() throws Exception {
        // The nanoTime suffix makes the name differ from the categories already present, so
        // category(name) finds the one added here.
        String name = "Routers" + System.nanoTime();
        run("/datacenter/deviceModelCategory.do?actionId=add&name=" + name + "&description=All+routers");
        DeviceModelCategory routers = category(name);
        // The id parameter names the parent category, so Edge is created under the routers
        // category.
        run("/datacenter/deviceModelCategory.do?actionId=add&name=Edge+" + name + "&id=" + routers.getId());
        DeviceModelCategory edge = category("Edge " + name);
        assertEquals(new Integer(routers.getId()), edge.getParentCategoryId());
        run("/datacenter/deviceModel.do?actionId=add&name=Model+" + name + "&id=" + routers.getId());
        // The category is new, so its only model is the one just added.
        DeviceModel model = (DeviceModel) dcm.findDeviceModelsByCategoryId(routers.getId()).iterator().next();

        String node = "&nodeId=deviceModel_" + model.getId() + "_";
        run("/datacenter/deviceModel.do?actionId=edit" + node);
        // The edit form carries the model's category id, not the model id.
        assertEquals(routers.getId(), ((com.quasavio.kanaha.webui.struts.BaseForm) console.form("BaseForm")).getId());
        // Updating with the Edge category's id moves the model into that subcategory.
        run("/datacenter/deviceModel.do?actionId=update&name=X2" + node + "&id=" + edge.getId());
        assertEquals(edge.getId(), dcm.findDeviceModel(model.getId()).getCategoryId());
        // Edge now holds the model, so its delete must raise an error and leave it in place.
        run("/datacenter/deviceModelCategory.do?actionId=delete&nodeId=deviceModelCategory_" + edge.getId() + "_");
        assertNotNull(console.error());
        assertNotNull(dcm.findDeviceModelCategory(edge.getId()));

        // Server 900005 is set to use the model directly through dcm, so the model becomes in use.
        Server server = dcm.findServer(900005);
        server.setDeviceModelId(model.getIntegerId());
        dcm.updateServer(server);
        // A model in use by a device is refused deletion.
        run("/datacenter/deviceModel.do?actionId=delete" + node);
        assertNotNull(console.error());
        // The device action's remove takes server 900005 off the model, which leaves it unused.
        run("/datacenter/device.do?other_operation=remove&remove=900005" + node);
        assertNull(dcm.findServer(900005).getDeviceModelId());
        run("/datacenter/deviceModel.do?actionId=delete" + node);
        assertNull(dcm.findDeviceModel(model.getId()));
        // With its model gone, Edge is empty and is deleted.
        run("/datacenter/deviceModelCategory.do?actionId=delete&nodeId=deviceModelCategory_" + edge.getId() + "_");
        assertNull(dcm.findDeviceModelCategory(edge.getId()));
    }

    @Test
    public void aNewDeviceModelOpensTheDeviceModelForm() throws Exception {
        // Adding at the device action creates a device model, which the redirect opens for
        // editing.
        int model = add("/datacenter/device.do", "deviceModel");
        console.run("/datacenter/deviceModel.do?actionId=edit&nodeId=deviceModel_" + model + "_");
        assertEquals("/k/datacenter/deviceModel-form", console.forwards.get(0));
        // A new model carries the default name until it is renamed.
        assertEquals("[new device model]", ((com.quasavio.kanaha.webui.struts.BaseForm) console.form("BaseForm")).getName());
    }

    /**
     * @return the id of a new service access point of the system
     */
    private int accessPoint(int systemId) throws Exception {
        // Creates an "ssh" protocol end point managed by the given system, a dependency that must
        // block the system's deletion.
        ProtocolEndPoint sap = new ProtocolEndPoint();
        sap.setName("ssh");
        sap.setManagedSystemId(new Integer(systemId));
        return dcm.createProtocolEndPoint(sap);
    }

    /**
     * A boot server is added with a default name, renamed on its form, and
     * not deleted while it has a service access point.
     */
    @Test
    public void aBootServerIsAddedRenamedAndDeleted() throws Exception {
        int id = add("/datacenter/addBootServer.do", "bootServer");
        String node = "&nodeId=bootServer_" + id + "_";
        console.run("/datacenter/bootServer.do?actionId=edit" + node);
        // A new boot server shows the default name on its form.
        assertEquals("[new boot server]", ((BootServerHandlerForm) console.form("BootServerHandlerForm")).getBootServerName());
        run("/datacenter/bootServer.do?actionId=update&bootServerName=boot-1" + node);
        assertEquals("boot-1", ((BootServer) dcm.findDcmObject(id)).getName());

        int sapId = accessPoint(id);
        // The first delete is refused while the access point exists; deleting the access point
        // lets the second one go through.
        run("/datacenter/bootServer.do?actionId=delete" + node);
        assertNotNull(dcm.findDcmObject(id));
        dcm.deleteProtocolEndPoint(sapId);
        run("/datacenter/bootServer.do?actionId=delete" + node);
        assertNull(dcm.findDcmObject(id));
    }

    /**
     * A blade admin server with a server in its chassis is not deleted.
     */
    @Test
    public void aBladeAdminServerKeepsTheServersOfItsChassis() throws Exception {
        int id = add("/datacenter/bladeAdminServer.do", "bladeAdminServer");
        String node = "&nodeId=bladeAdminServer_" + id + "_";
        // The blade admin server form is stored with save=Save and a name.
        run("/datacenter/bladeAdminServer.do?name=chassis-1&save=Save" + node);
        assertEquals("chassis-1", dcm.findBladeAdminServer(id).getName());
        // A server added from the blade admin server's node is placed in its chassis, as the
        // read-back bladeAdminServerId shows.
        String redirect = run("/datacenter/server.do?actionId=add&parentNodeId=bladeAdminServer_" + id + "_");
        int server = ConsoleActions.nodeId(redirect);
        assertEquals(new Integer(id), dcm.findServer(server).getBladeAdminServerId());

        // Deleted through the delete=Delete button and not an actionId; refused while the chassis
        // holds a server.
        run("/datacenter/bladeAdminServer.do?delete=Delete" + node);
        assertNotNull(console.error());
        dcm.deleteServer(server);
        run("/datacenter/bladeAdminServer.do?delete=Delete" + node);
        assertNull(dcm.findBladeAdminServer(id));
    }

    /**
     * A terminal server's form validates its name: an empty one is refused.
     * Its page's Delete (the only one: its group has no delete page) keeps it
     * while it has a service access point.
     */
    @Test
    public void aTerminalServerIsRenamedAndNotDeletedWithAnAccessPoint() throws Exception {
        int id = add("/datacenter/terminalServer.do", "terminalServer");
        String node = "&id=" + id + "&nodeId=terminalServer_" + id + "_";
        // The id is sent along with the nodeId, so the save updates the added terminal server.
        run("/datacenter/terminalServer.do?name=ts-1&save=Save" + node);
        assertEquals("ts-1", devices.findTerminalServer(id).getName());
        // An empty name fails validation: an error is raised, the form is shown again, and the
        // stored name stays ts-1.
        console.run("/datacenter/terminalServer.do?name=&save=Save" + node);
        assertNotNull(console.error());
        assertEquals("/k/datacenter/terminalServer-form", console.forwards.get(0));
        assertEquals("ts-1", devices.findTerminalServer(id).getName());

        Location location = (Location) console.browser.request.getAttribute(Location.LOCATION);
        // The request's Location gives the UI config, which has no delete page for terminal
        // servers, so deletion goes through the form's Delete button.
        assertNull(location.getContext().getConfig().getActionPage("terminalServer", UIConfig.ACTION_DELETE));
        int sapId = accessPoint(id);
        run("/datacenter/terminalServer.do?delete=Delete" + node);
        assertNotNull(devices.findTerminalServer(id));
        // When the delete is refused, this message is left in the session for the user.
        assertEquals("There are Service Access Points/Credentials associated with this device. Please resolve conflict.",
            console.browser.session.getAttribute(Location.MESSAGE));
        dcm.deleteProtocolEndPoint(sapId);
        run("/datacenter/terminalServer.do?delete=Delete" + node);
        assertNull(devices.findTerminalServer(id));
    }

    /**
     * Outlets added to a power unit feed devices; a unit is deleted only
     * without outlets.
     */
    @Test
    public void aPowerUnitGetsOutletsAndIsDeletedWithoutThem() throws Exception {
        int unit = add("/datacenter/powerUnit.do", "powerUnit");
        String outlets = "/datacenter/powerOutlet.do?nodeId=powerUnit_" + unit + "_";
        // Saving an outlet redirects to the unit's outlet editing page.
        assertEquals("/tcWebUI/datacenter/powerOutlet.do?actionId=edit-power-outlets&nodeId=powerUnit_" + unit + "_",
            run(outlets + "&name=A1&deviceId=900005&save=Save"));
        // A2 is saved with deviceId -1 and gets its device only later, through its own form.
        run(outlets + "&name=A2&deviceId=-1&save=Save");
        // A second A1 on the same unit is refused with an error, so the unit keeps two outlets and
        // A1 keeps device 900005.
        run(outlets + "&name=A1&deviceId=-1&save=Save");
        assertNotNull(console.error());
        assertEquals(2, dcm.findPowerOutletsByPowerUnitId(unit).size());
        assertEquals(new Integer(900005), dcm.findPowerOutlet(unit, "A1").getDeviceId());

        // stringId selects the outlet by name and loads it into the form.
        console.run(outlets + "&stringId=A2");
        assertEquals("A2", ((PowerOutletForm) console.form("PowerOutletForm")).getName());
        run(outlets + "&stringId=A2&id=1&deviceId=900005&save=Save");
        assertEquals(new Integer(900005), dcm.findPowerOutlet(unit, "A2").getDeviceId());

        // The unit still has outlets, so it is not deleted; the next assertion also checks that
        // its id is not found as a terminal server.
        run("/datacenter/powerUnit.do?actionId=delete&nodeId=powerUnit_" + unit + "_");
        assertNotNull(devices.findPowerUnit(unit));
        assertNull("a power unit is no terminal server", devices.findTerminalServer(unit));
        // Each outlet is deleted by name before the unit's delete is tried again.
        run(outlets + "&stringId=A1&actionId=delete");
        run(outlets + "&stringId=A2&actionId=delete");
        run("/datacenter/powerUnit.do?actionId=delete&nodeId=powerUnit_" + unit + "_");
        assertNull(devices.findPowerUnit(unit));
    }

    /**
     * A terminal server's card gets a port from its page; a server's serial
     * port is cabled to the terminal server's first free serial port; the
     * card's deletion takes its ports and their cables.
     */
    @Test
    public void anInterfaceCardWithAPortIsCabledToAServer() throws Exception {
        int ts = add("/datacenter/terminalServer.do", "terminalServer");
        // The card is inserted on the terminal server through parentId.
        run("/datacenter/interfaceCard.do?actionId=insert&parentId=" + ts + "&interfaceCardName=serial");
        InterfaceCard card = (InterfaceCard) dcm.findInterfaceCardsBySystemId(ts).iterator().next();
        // The card gets serial port number 1 at speed 9600.
        run("/datacenter/interfaceCard.do?actionId=insertInterfaceCardPort&id=" + card.getId()
            + "&interfaceCardPortType=" + PortType.RS232.getId() + "&interfaceCardPortNumber=1&speed=9600");
        InterfaceCardPort tsPort = (InterfaceCardPort) dcm.findInterfaceCardPortsByCardId(card.getId()).iterator().next();
        assertEquals(1, tsPort.getPortNumber());

        // The server's card is made through dcm with no system, then attached to the new server by
        // an update.
        Server server = (Server) PluginWorkflows.insert(new Server());
        int serverCard = dcm.createInterfaceCard(new InterfaceCard());
        InterfaceCard console1 = devices.findInterfaceCard(serverCard);
        console1.setSystemId(server.getId());
        dcm.updateInterfaceCard(console1);
        // connectedSystemId names the terminal server, so the new serial port is cabled to a port
        // on it; the save then returns to the server's view page.
        String redirect = run("/datacenter/interfaceCardPort.do?nodeId=server_" + server.getId() + "_&interfaceCardId="
            + serverCard + "&interfaceCardPortType=1&interfaceCardPortNumber=1&speed=9600&connectedSystemId=" + ts
            + "&save=Save");
        assertTrue(redirect, redirect.startsWith("/tcWebUI/k/datacenter/server?actionId=view&"));
        InterfaceCardPort serverPort = (InterfaceCardPort) dcm.findInterfaceCardPortsByCardId(serverCard).iterator().next();
        // The port cabled to the server's port must be the terminal server's port made above, its
        // only serial port.
        assertEquals(tsPort.getPortId(), dcm.findPortByConnectedPort(serverPort.getPortId()).getPortId());

        // Deleting the terminal server's card also removes its ports, so the server's port is left
        // with no connected port.
        run("/datacenter/interfaceCard.do?actionId=delete&nodeId=interfaceCard_" + card.getId() + "_");
        assertNull(devices.findInterfaceCard(card.getId()));
        assertNull(dcm.findPortByConnectedPort(serverPort.getPortId()));
    }
}
