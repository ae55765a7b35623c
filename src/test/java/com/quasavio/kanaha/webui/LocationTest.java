/*
 * Checks the Location that the log-in filter attaches to the request it passes on for a logged-in
 * browser. The test first inserts a spare pool and a server in it. It then sends several paths,
 * each through a fresh Chain, and reads the Location attribute from the request that chain
 * received. A page is found by URI or by pageId, and an unknown path yields no Location. A node id
 * and parent node id resolve to the server and the pool through a DCMDataSource.
 */
package com.quasavio.kanaha.webui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.servlet.Filter;

import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.webui.datacenter.DCMDataSource;

/**
 * The Location of a logged-in user's request: its page, by URI or pageId, and
 * its object and parent object, by node id.
 */
public class LocationTest {

    @Test
    public void findsThePageByUriOrPageIdAndTheObjectsByNodeId() throws Exception {
        SparePool pool = (SparePool) PluginWorkflows.insert(new SparePool());
        Server server = new Server();
        server.setPoolId(pool.getIntegerId());
        PluginWorkflows.insert(server);

        Filter filter = WebDoubles.logInFilter();
        WebDoubles.Browser browser = new WebDoubles.Browser(filter).logIn();
        assertEquals("Home", location(browser, "/k/home").getConfig().getAttributeValue(UIConfig.PAGE_TITLE));
        assertEquals("datacenter", location(browser, "/k/tree?pageId=datacenter").getConfig()
            .getAttributeValue(UIConfig.PAGE_ID));
        // For a path that matches no page, no Location attribute is set, so the helper returns
        // null.
        assertNull(location(browser, "/no/such/page"));

        // Each node id joins a type, the object id and further parts with underscores. In the
        // parent's id the last part is the text "null".
        Location location = location(browser, "/tctn?nodeId=server_" + server.getId() + "_9_" + pool.getId()
            + "&parentNodeId=sparePool_" + pool.getId() + "_7_null");
        assertEquals(server.getName(), ((Server) location.getObject()).getName());
        assertTrue(location.getDataSource() instanceof DCMDataSource);
        assertEquals(pool.getName(), ((SparePool) location.getParentObject()).getName());
    }

    /**
     * The new Chain has no servlet, so only the filter runs, and chain.passed holds the request it
     * forwarded with its attributes.
     */
    private static Location location(WebDoubles.Browser browser, String path) throws Exception {
        WebDoubles.Chain chain = new WebDoubles.Chain();
        browser.get(path, chain);
        return (Location) chain.passed.getAttribute(Location.LOCATION);
    }
}
