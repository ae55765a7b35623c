/*
 * Runs the console's software pages (Struts actions) through ConsoleActions as a browser would,
 * then checks what each action stored by reading the data center model through a UserInterfaceUC.
 * Before each test the sample data center is reloaded, and every software association of server
 * 900005 is removed. Each request goes through the action helper, which first sets the browser
 * referer. Results come from the redirect, the last entry of console.forwards, a session attribute
 * or console.error(). The timestamp suffix in unique keeps name lookups, such as the category
 * scan, from matching objects made by other runs.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.LicensePool;
import com.quasavio.kanaha.datacentermodel.LicenseType;
import com.quasavio.kanaha.datacentermodel.ProtocolType;
import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;
import com.quasavio.kanaha.datacentermodel.SoftwareEntityParameter;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareProductCategory;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.SoftwareStackType;
import com.quasavio.kanaha.datacentermodel.SoftwareState;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.ConsoleActions;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.WebDoubles;

/**
 * The software pages' actions as Struts runs them for a logged-in user, on
 * the sample data center of the README: server sample-server-1 (900005) and
 * the software product Sample Web Server (900401), whose workflow implements
 * Software.Install.
 */
public class SoftwareActionsTest {

    /**
     * Path of the software tab of server 900005, used both as a referer and as the base of install
     * and associate requests; its nodeId has the form type_id_, the same form that newId parses.
     */
    private static final String SERVER_SOFTWARE = "/datacenter/softwareAssociation.do?pageId=server-software"
        + "&nodeId=server_900005_";

    /**
     * A new ConsoleActions is made before each test; after each request the tests read its browser
     * session, forwards and error.
     */
    private ConsoleActions console;
    /**
     * Reads and writes the model directly, without going through the web actions, so that tests
     * can check what the actions stored.
     */
    private UserInterfaceUC dcm = UCFactory.newUserInterfaceUC();
    /**
     * Millisecond clock as text, appended to names, parameter names and protocols so that each
     * run's objects can be told apart.
     */
    private String unique = String.valueOf(System.currentTimeMillis());

    @Before
    public void loadSampleAndLogIn() throws Exception {
        WebDoubles.loadSampleDataCenter();
        // Removes the associations of server 900005 with the deployment engine. The install test
        // then waits until an association appears, and the patch association is created from none,
        // instead of either finding one left by an earlier run.
        for (Iterator i = dcm.findSoftwareAssocByManagedSystemId(900005).iterator(); i.hasNext();) {
            UCFactory.newDeploymentEngineUC().deleteSoftwareAssociation(((SoftwareAssociation) i.next()).getProductId(), 900005);
        }
        console = new ConsoleActions();
    }

    /**
     * @param path the action's path and query, its values URL-encoded
     * @return the response to the request, coming from the page referer
     */
    private WebDoubles.Response action(String referer, String path) throws Exception {
        console.browser.referer = referer == null ? null : "http://localhost/tcWebUI" + referer;
        return console.run(path);
    }

    /**
     * @return the id in the node id of the object in the redirect to its edit page
     */
    private static int newId(WebDoubles.Response response, String type) {
        // The redirect must be exactly the edit page of a new object. For type softwarePatch,
        // /tcWebUI/datacenter/softwarePatch.do?actionId=edit&nodeId=softwarePatch_123_ yields 123.
        // Because matches() needs the whole string, any extra query parameter fails the assertion;
        // type is put into the regex as it is.
        Matcher m = Pattern.compile("/tcWebUI/datacenter/" + type + "\\.do\\?actionId=edit&nodeId=" + type + "_(\\d+)_")
            .matcher(response.redirect);
        // The redirect itself is the failure message, so a failed match shows where the action
        // went.
        assertTrue(response.redirect, m.matches());
        return Integer.parseInt(m.group(1));
    }

    /**
     * A category made from the Software tab, a product added in it and saved
     * from its form; the category cannot be deleted while it has the product.
     */
    @Test
    public void aProductIsDefinedInACategory() throws Exception {
        // Adding a category from the server's software tab sends the browser back to the full
        // referer URL, host and context included.
        assertEquals("http://localhost/tcWebUI" + SERVER_SOFTWARE, action(SERVER_SOFTWARE,
            "/datacenter/softwareProductCategory.do?actionId=add&name=Middleware" + unique + "&description=Servers").redirect);
        SoftwareProductCategory category = null;
        // Parent id 0 lists the top-level categories. The unique name picks this run's category,
        // and if names repeated the last match would win.
        for (Iterator i = dcm.findSoftwareProductCategoriesByParentId(0).iterator(); i.hasNext();) {
            SoftwareProductCategory c = (SoftwareProductCategory) i.next();
            if (c.getName().equals("Middleware" + unique)) {
                category = c;
            }
        }
        assertNotNull(category);

        String categoryView = "/k/datacenter/softwareProductCategory?nodeId=softwareProductCategory_" + category.getId() + "_";
        // Adding a product with the category as parent node creates it at once and redirects to
        // its edit page, whose id newId extracts.
        int id = newId(action(categoryView, "/datacenter/softwareProduct.do?actionId=add&parentNodeId=softwareProductCategory_"
            + category.getId() + "_"), "softwareProduct");
        String edit = "/datacenter/softwareProduct.do?actionId=edit&nodeId=softwareProduct_" + id + "_";
        action(categoryView, edit);
        // Opening the edit page forwards to the form view, which is the last forward recorded.
        assertEquals("/k/datacenter/softwareProduct-form", console.forwards.get(console.forwards.size() - 1));
        // The form's forward parameter is URL-encoded, and after saving, the redirect is that
        // forward decoded. imageHost is stored as a property of the deployment engine component
        // rather than as a product field, as the check below reads it.
        WebDoubles.Response saved = action(edit, "/datacenter/softwareProduct.do?id=" + id + "&nodeId=softwareProduct_" + id
            + "_&forward=" + ConsoleActions.encode("/tcWebUI" + categoryView) + "&name=Apache&version=2.4&packagePath=httpd.tgz"
            + "&service=true&categoryId=" + category.getId() + "&softwareTypeId=-1&imageHost=repo1&save=Save");
        assertEquals("/tcWebUI" + categoryView, saved.redirect);

        // The new category holds only the saved product, so exactly one is expected.
        Collection products = dcm.findSoftwareProductsByCategoryId(category.getId());
        assertEquals(1, products.size());
        SoftwareProduct product = (SoftwareProduct) products.iterator().next();
        assertEquals("Apache", product.getName());
        assertEquals("2.4", product.getVersion());
        assertTrue(product.isService());
        assertEquals("repo1", dcm.getProperty(id, KanahaComponent.DEPLOYMENT_ENGINE.getId(),
            SoftwareProduct.SOFTWARE_REPOSITORY_HOST));

        // Deleting a category that still holds a product must fail: the category stays, and the
        // error names it somewhere after its first character, since indexOf must be above 0.
        action(categoryView, "/datacenter/softwareProductCategory.do?actionId=delete&nodeId=softwareProductCategory_"
            + category.getId() + "_");
        assertNotNull(dcm.findSoftwareProductCategory(category.getId()));
        assertTrue(console.error(), console.error().indexOf("Middleware" + unique) > 0);
    }

    /**
     * A patch defined from the Software tab and associated with the server;
     * the patch query finds the server by the patch, also with a product
     * chosen, and no server by another.
     */
    @Test
    public void aPatchQueryFindsTheServersOfAPatch() throws Exception {
        // Adding a patch from the server tab redirects to the patch's edit page, like the product
        // add.
        int id = newId(action(SERVER_SOFTWARE, "/datacenter/softwarePatch.do?actionId=add&parentNodeId=server_900005_"),
            "softwarePatch");
        // After saving, patchTypeId 900009 comes back as the patch's device model id.
        action(SERVER_SOFTWARE, "/datacenter/softwarePatch.do?id=" + id + "&nodeId=softwarePatch_" + id + "_&forward="
            + ConsoleActions.encode("/tcWebUI" + SERVER_SOFTWARE) + "&name=fix" + unique + "&packagePath=fix.tgz&approved=true"
            + "&patchTypeId=900009&save=Save");
        SoftwarePatch patch = (SoftwarePatch) dcm.findDcmObject(id);
        assertEquals("fix" + unique, patch.getName());
        assertTrue(patch.isApproved());
        assertEquals(new Integer(900009), patch.getDeviceModelId());

        // Associating with install=patch records the patch, keyed by its own id and the server id,
        // as installed on the server right after the request, with no workflow to wait for.
        action(SERVER_SOFTWARE, SERVER_SOFTWARE + "&install=patch&patchId=" + id + "&softwareId=900401&associate=Associate");
        assertEquals(SoftwareState.INSTALLED.getId(), dcm.findSoftwareAssocByProductAndManagedSystemId(id, 900005)
            .getSoftwareState());

        // The query forwards to its result view and leaves the found servers in the session under
        // softwarePatchQuery.
        action(null, "/datacenter/softwarePatchQuery.do?patchID=" + id + "&query=Query");
        assertEquals("/k/datacenter/softwarePatchQuery", console.forwards.get(console.forwards.size() - 1));
        Collection servers = (Collection) console.browser.session.getAttribute("softwarePatchQuery");
        assertEquals(1, servers.size());
        assertEquals(900005, ((Server) servers.iterator().next()).getId());
        // Naming product 900401 as well still finds the one server.
        action(null, "/datacenter/softwarePatchQuery.do?productID=900401&patchID=" + id + "&query=Query");
        assertEquals(1, ((Collection) console.browser.session.getAttribute("softwarePatchQuery")).size());

        // Here patchID is the product id 900401, not a patch, together with cluster 900003; the
        // query then finds no server.
        action(null, "/datacenter/softwarePatchQuery.do?patchID=900401&clusterID=900003&query=Query");
        assertTrue(((Collection) console.browser.session.getAttribute("softwarePatchQuery")).isEmpty());
    }

    /**
     * Install from the Software tab starts the product's Software.Install,
     * whose request records the product as installed on the server; the
     * installed product cannot be deleted.
     */
    @Test(timeout = 30000)
    public void aSoftwareInstalledOnAServerStartsItsRequest() throws Exception {
        // Naming is set up before the install request so that the product's Software.Install
        // workflow can run.
        PluginWorkflows.setUpNaming();
        // The install returns before its workflow ends: there is no error, and the session carries
        // the progress message instead of a result.
        action(SERVER_SOFTWARE, SERVER_SOFTWARE + "&install=software&softwareId=900401&installSoftware=true"
            + "&install_software=Install");
        assertNull(console.error());
        assertEquals("Software installation is in progress.", console.browser.session.getAttribute(Location.MESSAGE));
        SoftwareAssociation association;
        // The association only appears once the workflow's request has run, so the loop polls
        // every 100 ms.
        while ((association = dcm.findSoftwareAssocByProductAndManagedSystemId(900401, 900005)) == null) {
            Thread.sleep(100);
        }
        assertEquals(SoftwareState.INSTALLED.getId(), association.getSoftwareState());

        // An installed product cannot be deleted: the error holds the text of
        // uiSoftwareProductInstalled, and product 900401 is still found.
        action(SERVER_SOFTWARE, "/datacenter/softwareProduct.do?actionId=delete&nodeId=softwareProduct_900401_");
        assertTrue(console.error(), console.error().indexOf(ErrorCode.uiSoftwareProductInstalled.toString()) > 0);
        assertNotNull(dcm.findSoftwareProduct(900401));
    }

    /**
     * A product's parameter added, changed and deleted; a second one of the
     * same name is refused.
     */
    @Test
    public void theParametersOfAProduct() throws Exception {
        // One page path serves for add, save and delete; the submit button name (save=Add,
        // save=Save, delete=Delete) picks the operation.
        String page = "/datacenter/stackEntityParameter.do?pageId=software-product-parameters&nodeId=softwareProduct_900401_";
        // A successful Add redirects to the product's parameter edit page on the same node.
        assertEquals("/tcWebUI/datacenter/stackEntityParameter.do?pageId=software-product-parameters"
            + "&actionId=edit-stack-entity-parameters&nodeId=softwareProduct_900401_",
            action(page, page + "&name=port" + unique + "&value=80&save=Add").redirect);
        SoftwareEntityParameter parameter = dcm.findSoftwareEntityParameterByProductIdAndName(900401, "port" + unique);
        assertEquals("80", parameter.getValue());

        // A second Add of the same name is refused with an error, and the stored value stays 80.
        action(page, page + "&name=port" + unique + "&value=81&save=Add");
        assertTrue(console.error(), console.error().indexOf("Parameter already exists.") > 0);
        // Save with the parameter's id changes its value in place; the lookup by name then returns
        // 8080.
        action(page, page + "&id=" + parameter.getId() + "&name=port" + unique + "&value=8080&save=Save");
        assertEquals("8080", dcm.findSoftwareEntityParameterByProductIdAndName(900401, "port" + unique).getValue());
        // Delete needs only the id, after which the lookup by name returns null.
        action(page, page + "&id=" + parameter.getId() + "&delete=Delete");
        assertNull(dcm.findSoftwareEntityParameterByProductIdAndName(900401, "port" + unique));
    }

    /**
     * @return the entries of the stack, by position: their products or child stacks
     */
    private List entries(int stackId) {
        // Each entry stands for either a product or a child stack, so the list holds productId, or
        // childStackId when productId is null. The order is the finder's, which the move checks
        // below rely on as position order.
        List entries = new ArrayList();
        for (Iterator i = dcm.findStackEntriesByParentStackId(stackId).iterator(); i.hasNext();) {
            SoftwareStackEntry entry = (SoftwareStackEntry) i.next();
            entries.add(entry.getProductId() != null ? entry.getProductId() : entry.getChildStackId());
        }
        return entries;
    }

    /**
     * A stack made from the Software tab, named as an image stack, gets two
     * entries, moved up and down; an entry's parameter is added, not twice; a clone has
     * the same entries; a regular stack loses the image properties.
     */
    @Test
    public void aStackWithTwoEntriesMovedUpAndDown() throws Exception {
        // Adding a stack from the server tab redirects to the stack's edit page; newId gives the
        // id used in node and view.
        int id = newId(action(SERVER_SOFTWARE, "/datacenter/softwareStack.do?actionId=add&parentNodeId=server_900005_"),
            "softwareStack");
        String node = "softwareStack_" + id + "_";
        String view = "/k/datacenter/softwareStack?nodeId=" + node;
        // Saved with categoryId 1 plus imageHost and imagePath, the stack is an image stack.
        // imagePath is stored as the SOFTWARE_REPOSITORY_DIR property of the deployment engine.
        action(view, "/datacenter/softwareStack.do?id=" + id + "&nodeId=" + node + "&name=stack" + unique
            + "&categoryId=1&deviceDriverId=-1&bootServerId=-1&imageHost=repo1&imagePath=images&save=Save");
        SoftwareStack stack = dcm.findSoftwareStack(id);
        assertEquals("stack" + unique, stack.getName());
        assertTrue(stack.isImageStack());
        int engine = KanahaComponent.DEPLOYMENT_ENGINE.getId();
        assertEquals("images", dcm.getProperty(id, engine, SoftwareStack.SOFTWARE_REPOSITORY_DIR));

        String entriesPage = "/datacenter/softwareStackEntry.do?pageId=software-stack-entries&nodeId=" + node;
        // A new patch serves as the second entry. Its id goes in the same softwareProductId
        // parameter as the product's, so an entry can hold a patch as well.
        Integer patch = new Integer(newId(action(SERVER_SOFTWARE,
            "/datacenter/softwarePatch.do?actionId=add&parentNodeId=server_900005_"), "softwarePatch"));
        Integer product = new Integer(900401);
        // The first Add, with an expected state, redirects to the stack's entries edit page; the
        // entries then list the product and then the patch, in the order they were added.
        assertEquals("/tcWebUI" + "/datacenter/softwareStackEntry.do?pageId=software-stack-entries"
            + "&actionId=edit-software-stacks&nodeId=" + node, action(entriesPage, entriesPage + "&stackId=" + id
            + "&softwareProductId=" + product + "&expectedStateId=2&save=Add").redirect);
        action(entriesPage, entriesPage + "&stackId=" + id + "&softwareProductId=" + patch + "&save=Add");
        assertEquals(Arrays.asList(new Object[] {product, patch}), entries(id));

        String edit = "/datacenter/softwareStackEntryEdit.do?nodeId=" + node;
        // Up with positions 20 and 10 puts the patch first; Down with 10 and 20 then restores
        // product, then patch.
        action(view, edit + "&up=Up&position_a=20&position_b=10");
        assertEquals(Arrays.asList(new Object[] {patch, product}), entries(id));
        action(view, edit + "&down=Down&position_a=10&position_b=20");
        assertEquals(Arrays.asList(new Object[] {product, patch}), entries(id));

        // An entry's parameters are keyed by its entryId, which is carried in the page path.
        SoftwareStackEntry first = dcm.findStackEntryByParentStackIdAndProductId(id, 900401);
        String parameters = "/datacenter/stackEntityParameter.do?pageId=software-stack-parameters&nodeId=" + node
            + "&entryId=" + first.getEntryId();
        // After Add, the redirect keeps the entryId, so the browser returns to the same entry's
        // parameters.
        assertTrue(action(parameters, parameters + "&name=port&value=8081&save=Add").redirect.endsWith("&entryId="
            + first.getEntryId()));
        assertEquals("8081", dcm.findSoftwareEntityParameterByEntryIdAndName(first.getEntryId(), "port").getValue());
        // The same name on the same entry is refused, as for product parameters.
        action(parameters, parameters + "&name=port&value=8082&save=Add");
        assertTrue(console.error(), console.error().indexOf("Parameter already exists.") > 0);

        // Cloning redirects to the clone's edit page. The clone is named after the stack plus "
        // Clone" and has the same entries in the same order.
        int clone = newId(action(view, "/datacenter/softwareStack.do?clone=true&nodeId=" + node), "softwareStack");
        assertEquals("stack" + unique + " Clone", dcm.findSoftwareStack(clone).getName());
        assertEquals(entries(id), entries(clone));

        // Saved again with categoryId 0 and no image fields, the stack loses its repository
        // directory property.
        action(view, "/datacenter/softwareStack.do?id=" + id + "&nodeId=" + node + "&name=stack" + unique
            + "&categoryId=0&deviceDriverId=-1&bootServerId=-1&save=Save");
        assertNull(dcm.getProperty(id, engine, SoftwareStack.SOFTWARE_REPOSITORY_DIR));
    }

    /**
     * A declared stack added to a server without stack gives the server its
     * own stack with the declared one in it; the same stack twice is refused.
     */
    @Test
    public void aStackIsAssignedToAServer() throws Exception {
        // A new server has no stack of its own yet; insert returns it with its id set.
        Server server = (Server) PluginWorkflows.insert(new Server());
        // The id -1 is passed for a new stack, and createSoftwareStack returns the stored id.
        SoftwareStack declared = new SoftwareStack(-1, "declared", SoftwareStackType.DECLARED.getId(), false);
        int declaredId = dcm.createSoftwareStack(declared);
        String page = "/datacenter/softwareStackEntry.do?pageId=server-stack&nodeId=server_" + server.getId() + "_";
        // stackId -1 says that the server has no stack. The action gives the server its own
        // INHERITED stack, whose single entry is the declared stack, read back as a child stack
        // id.
        action(page, page + "&stackId=-1&softwareProductId=" + declaredId + "&save=Add");
        DcmObjectSoftwareStack own = dcm.findDcmObjectStackByDcmObjectId(server.getId());
        assertEquals(SoftwareStackType.INHERITED.getId(), dcm.findSoftwareStack(own.getStackId()).getStackType());
        assertEquals(Arrays.asList(new Object[] {new Integer(declaredId)}), entries(own.getStackId()));

        // Adding the same declared stack to the server's stack again leaves one entry and reports
        // an error.
        action(page, page + "&stackId=" + own.getStackId() + "&softwareProductId=" + declaredId + "&save=Add");
        assertEquals(1, entries(own.getStackId()).size());
        assertTrue(console.error(), console.error().indexOf("This Stack has already been added.") > 0);
    }

    /**
     * A license pool saved with three new keys at once, then unlimited; a key
     * added to it and named; the pool of a stack entry, detached again.
     */
    @Test
    public void aLicensePoolWithThreeKeysCreatedInOneGo() throws Exception {
        // Adding a license pool from the server tab redirects to its edit page.
        int id = newId(action(SERVER_SOFTWARE, "/datacenter/licensePool.do?actionId=add&parentNodeId=server_900005_"),
            "licensePool");
        String node = "licensePool_" + id + "_";
        String view = "/k/datacenter/licensePool?nodeId=" + node;
        // The shared save request. The first use adds an end date and keysNumber=3, and the second
        // use adds unlimited=true.
        String save = "/datacenter/licensePool.do?id=" + id + "&nodeId=" + node + "&name=pool" + unique + "&owner=ops"
            + "&softwareProductId=900401&fromDateYear=2024&fromDateMonth=01&fromDateDay=01&save=Save";
        action(view, save + "&toDateYear=2030&toDateMonth=12&toDateDay=31&keysNumber=3");
        LicensePool pool = dcm.findLicensePool(id);
        assertEquals("ops", pool.getOwner());
        assertEquals(new Integer(900401), pool.getSoftwareProductId());
        // The end date entered as 2030-12-31 is stored as the last second of that day, 23:59:59.
        assertEquals(Timestamp.valueOf("2030-12-31 23:59:59"), pool.getToDate());
        assertEquals(LicenseType.B.getId(), pool.getLicenseType());
        assertEquals(3, dcm.findLicenseKeysByLicensePoolId(id).size());
        // Saving as unlimited clears the end date. The key count stays 3, since this save asks for
        // no keys.
        action(view, save + "&unlimited=true");
        assertNull(dcm.findLicensePool(id).getToDate());
        assertEquals(3, dcm.findLicenseKeysByLicensePoolId(id).size());

        // A key added under the pool's node belongs to that pool and is named by its own Save.
        int key = newId(action(view, "/datacenter/licenseKey.do?actionId=add&parentNodeId=" + node), "licenseKey");
        action(view, "/datacenter/licenseKey.do?id=" + key + "&nodeId=licenseKey_" + key + "_&name=ABCD-1234&save=Save");
        assertEquals("ABCD-1234", dcm.findLicenseKey(key).getName());
        assertEquals(new Integer(id), dcm.findLicenseKey(key).getLicensePoolId());

        int stack = dcm.createSoftwareStack(new SoftwareStack(-1, "licensed", SoftwareStackType.DECLARED.getId(), false));
        String entries = "/datacenter/softwareStackEntry.do?pageId=software-stack-entries&nodeId=softwareStack_" + stack + "_";
        // Adding an entry with entryLicensePoolId makes a license broker for the entry, and that
        // broker points at the pool.
        action(entries, entries + "&stackId=" + stack + "&softwareProductId=900401&entryLicensePoolId=" + id + "&save=Add");
        SoftwareStackEntry entry = dcm.findStackEntryByParentStackIdAndProductId(stack, 900401);
        assertEquals(new Integer(id), dcm.findLicenseBroker(entry.getBrokerId()).getLicensePoolId());
        // Detaching by entry id clears the entry's broker id and removes the broker. entry was
        // read before the detach and still holds the old broker id, so the last check can look for
        // that broker.
        action("/k/datacenter/softwareStack?nodeId=softwareStack_" + stack + "_", "/datacenter/softwareStackEntryEdit.do"
            + "?nodeId=softwareStack_" + stack + "_&detachLicense=Detach&id=" + entry.getEntryId());
        assertNull(dcm.findSoftwareStackEntry(entry.getEntryId()).getBrokerId());
        assertNull(dcm.findLicenseBroker(entry.getBrokerId()));
    }

    /**
     * @return the ids of the recommendations that the search of the page finds
     */
    private List search(String page, String query) throws Exception {
        // The query is appended to the page path. Each search forwards to the advanced search view
        // and leaves its matches, in order, under recommendationSearchResult in the session.
        action(page, page + "&" + query);
        assertEquals("/k/datacenter/advanceSearch", console.forwards.get(console.forwards.size() - 1));
        List ids = new ArrayList();
        for (Iterator i = ((Collection) console.browser.session.getAttribute("recommendationSearchResult")).iterator(); i.hasNext();) {
            ids.add(new Integer(((Recommendation) i.next()).getId()));
        }
        return ids;
    }

    /**
     * Recommendations of a cluster found by status and period from the tabs of
     * the cluster, its application, its pool and the server, and in the whole
     * data center.
     */
    @Test
    public void aRecommendationSearchByStatusAndPeriod() throws Exception {
        // The cluster belongs to application 900002 and pool 900004, so its recommendations can
        // also be searched from those pages.
        Cluster cluster = new Cluster();
        cluster.setApplicationId(900002);
        cluster.setPoolId(new Integer(900004));
        PluginWorkflows.insert(cluster);
        // Only pending names server 900005. Its status is left unset, and the searches below find
        // it as waitingApproval.
        Recommendation pending = new Recommendation(Recommendation.ADD_SERVER, cluster.getId(), new Integer(900005), 1, "");
        DeploymentEngineUC engine = UCFactory.newDeploymentEngineUC();
        engine.createRecommendation(pending);
        Recommendation deployed = new Recommendation(Recommendation.ADD_SERVER, cluster.getId(), null, 1, "");
        deployed.setStatusId(Recommendation.DEPLOYED);
        engine.createRecommendation(deployed);
        Recommendation old = new Recommendation(Recommendation.REMOVE_SERVER, cluster.getId(), null, -1, "");
        // The creation time of old is set back, so it falls only within its own past window and
        // not in today's.
        old.setCreationTime(Timestamp.valueOf("2020-06-01 12:00:00"));
        engine.createRecommendation(old);

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1. The window runs from today to January 1 of
        // the next year, so it holds pending and deployed but not old.
        String today = "&startYear=" + now.get(Calendar.YEAR) + "&startMonth=" + (now.get(Calendar.MONTH) + 1)
            + "&startDay=" + now.get(Calendar.DAY_OF_MONTH) + "&endYear=" + (now.get(Calendar.YEAR) + 1) + "&endMonth=1&endDay=1";
        String clusterPage = "/datacenter/advanceSearch.do?pageId=cluster-recommendations&nodeId=cluster_" + cluster.getId() + "_";
        // Expected in creation order, pending first, as the cluster search returns them; the
        // status searches take the first or the second.
        List both = Arrays.asList(new Object[] {new Integer(pending.getId()), new Integer(deployed.getId())});
        assertEquals(both, search(clusterPage, "status=all" + today));
        assertEquals(both.subList(0, 1), search(clusterPage, "status=waitingApproval" + today));
        assertEquals(both.subList(1, 2), search(clusterPage, "status=deployed" + today));
        assertEquals(Arrays.asList(new Object[] {new Integer(old.getId())}), search(clusterPage,
            "status=all&startYear=2020&startMonth=6&startDay=1&endYear=2020&endMonth=6&endDay=2"));

        // The application and pool pages may show other recommendations, so only containment is
        // checked.
        assertTrue(search("/datacenter/advanceSearch.do?pageId=application-recommendations&nodeId=application_900002_",
            "status=all" + today).containsAll(both));
        assertTrue(search("/datacenter/advanceSearch.do?pageId=sparePool-recommendations&nodeId=sparePool_900004_",
            "status=deployed" + today).contains(new Integer(deployed.getId())));
        // The server page finds only recommendations that name the server, so deployed, which has
        // none, is absent.
        List ofServer = search("/datacenter/advanceSearch.do?pageId=server-recommendations&nodeId=server_900005_",
            "status=all" + today);
        assertTrue(ofServer.contains(new Integer(pending.getId())));
        assertTrue(!ofServer.contains(new Integer(deployed.getId())));
        // A path with no nodeId searches the whole data center.
        assertTrue(search("/datacenter/advanceSearch.do?", "status=waitingApproval" + today).contains(new Integer(pending.getId())));
    }

    /**
     * An application protocol of type ipv4 inserted, edited and deleted.
     */
    @Test
    public void anApplicationProtocolIsEdited() throws Exception {
        String list = "/k/datacenter/applicationProtocols?pageId=server-protocols&nodeId=server_900005_";
        String add = "/datacenter/applicationProtocol.do?actionId=addApplicationProtocol&parentId=" + ProtocolType.IPV4.getId();
        // Asking to add a protocol of type ipv4 forwards to the protocol form.
        action(list, add);
        assertEquals("/k/datacenter/applicationProtocol-form", console.forwards.get(console.forwards.size() - 1));
        // Inserting redirects back to the referer, here the add URL itself; the default host port
        // is stored as an Integer.
        assertEquals("http://localhost/tcWebUI" + add, action(add, "/datacenter/applicationProtocol.do?actionId=insert"
            + "&parentId=" + ProtocolType.IPV4.getId() + "&name=HTTPS" + unique + "&defaultHostPort=443").redirect);
        ApplicationProtocol protocol = null;
        // Protocols are listed by type, and the unique name picks this run's protocol.
        for (Iterator i = dcm.findApplicationProtocolsByTypeId(ProtocolType.IPV4.getId()).iterator(); i.hasNext();) {
            ApplicationProtocol p = (ApplicationProtocol) i.next();
            if (p.getName().equals("HTTPS" + unique)) {
                protocol = p;
            }
        }
        assertEquals(new Integer(443), protocol.getDefaultHostPort());

        // Update works by id: the description and port change, and the refetched protocol shows
        // 8443.
        action(list, "/datacenter/applicationProtocol.do?actionId=update&id=" + protocol.getId() + "&name=HTTPS" + unique
            + "&description=TLS&defaultHostPort=8443");
        protocol = dcm.findApplicationProtocol(protocol.getId());
        assertEquals("TLS", protocol.getDescription());
        assertEquals(new Integer(8443), protocol.getDefaultHostPort());
        // After deletion the lookup by id returns null.
        action(list, "/datacenter/applicationProtocol.do?actionId=deleteApplicationProtocol&id=" + protocol.getId());
        assertNull(dcm.findApplicationProtocol(protocol.getId()));
    }
}
