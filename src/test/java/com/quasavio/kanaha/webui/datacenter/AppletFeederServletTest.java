/*
 * Builds a small data center through PluginWorkflows and reads the applet feed that a logged-in
 * user gets from AppletFeederServlet. The feed is tab-separated text, and each expected record is
 * searched for as a substring. The data fixes the counts and the metric value that the feed must
 * carry: one spare pool with three servers, one application with one cluster, two metric snapshots
 * for that cluster and two switch fabrics.
 */
package com.quasavio.kanaha.webui.datacenter;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.MetricSnapshot;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.SwitchFabric;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.webui.WebDoubles;

/**
 * The data center's dashboard feed: the spare pools with their free servers,
 * the applications with their clusters' servers and current metric, and the
 * page of the switch fabrics when there are several.
 */
public class AppletFeederServletTest {

    @Test
    public void feedsPoolsAndApplicationsWithTheirClusters() throws Exception {
        SparePool pool = (SparePool) PluginWorkflows.insert(new SparePool());
        Application application = (Application) PluginWorkflows.insert(new Application());
        Cluster cluster = new Cluster();
        cluster.setApplicationId(application.getId());
        cluster.setPoolId(pool.getIntegerId());
        PluginWorkflows.insert(cluster);
        // Three servers are owned by the pool and only the first (i == 0) joins the cluster, so
        // the pool record expects 3 servers, 2 of them free, and the cluster record expects 1
        // server.
        for (int i = 0; i < 3; i++) {
            Server server = new Server();
            server.setOwnerId(pool.getIntegerId());
            server.setClusterId(i == 0 ? cluster.getIntegerId() : null);
            PluginWorkflows.insert(server);
        }
        // Two snapshots for the same cluster: the feed must show 0.75, the one inserted last, and
        // not 0.25.
        MetricSnapshot old = new MetricSnapshot();
        old.setClusterId(cluster.getId());
        old.setValue(0.25);
        PluginWorkflows.insert(old);
        MetricSnapshot latest = new MetricSnapshot();
        latest.setClusterId(cluster.getId());
        latest.setValue(0.75);
        PluginWorkflows.insert(latest);
        // A second fabric is added so that the feed gives one switchFabric entry pointing at the
        // fabric list page, and not a single fabric.
        PluginWorkflows.insert(new SwitchFabric());
        PluginWorkflows.insert(new SwitchFabric());

        WebDoubles.Chain chain = new WebDoubles.Chain();
        chain.servlet = new AppletFeederServlet();
        // logIn() comes before get so that the servlet runs behind the filter with an
        // authenticated session.
        String feed = new WebDoubles.Browser(WebDoubles.logInFilter()).logIn().get("/datacenter/applet-feeder", chain)
            .out.toString();
        // The feed is passed as the assertion message, so a failure prints the whole feed next to
        // the missing record.
        assertTrue(feed, feed.indexOf("pool\t" + pool.getId() + "\t" + pool.getName() + "\t3\t2\t") >= 0);
        assertTrue(feed, feed.indexOf("application\t" + application.getId() + "\t" + application.getName() + "\t1\t")
            >= 0);
        assertTrue(feed, feed.indexOf("cluster\t" + cluster.getId() + "\t" + cluster.getName() + "\t"
            + application.getId() + "\t" + pool.getId() + "\t1\t0.75\t") >= 0);
        assertTrue(feed, feed.indexOf("switchFabric\tSwitch Fabrics\t/tcWebUI/k/datacenter/switchFabrics"
            + "?actionId=switch-fabric-list") >= 0);
    }
}
