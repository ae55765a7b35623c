/*
 * Runs three plug-in workflows through PluginWorkflows against one managed system created before
 * each test, then checks the files the plug-ins leave behind in the SSH user's home. Each test
 * builds its inputs as files under that home (a site folder, a startup script, IIS log files) or
 * as model rows. It then runs a single-command workflow whose parameters name those inputs, and
 * asserts on the Request's outcome and on the resulting files. Folder and site names carry
 * System.nanoTime so that reruns do not meet files of earlier runs.
 */
package com.quasavio.kanaha.de.remoteinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import hosts.SshHost;

import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.SshStandIn;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.javaplugin.software.IIS.InstallApplication;
import com.quasavio.kanaha.de.javaplugin.software.IIS.ScrapeIISLogs;
import com.quasavio.kanaha.de.javaplugin.software.IIS.UninstallApplication;
import com.quasavio.kanaha.de.javaplugin.software.Solaris.CreateRoutingScript;
import com.quasavio.kanaha.de.workflow.Request;

/**
 * The IIS and Solaris plug-ins in workflows run by the engine against
 * managed systems of the SSH stand-in, whose stubs/hosts/bin serves the
 * programs of an IIS server and Solaris's route.
 */
public class RemoteInstallerTest {

    /**
     * Host returned by SshStandIn.start; only its home folder is used afterwards.
     */
    private SshHost host;

    /**
     * Home folder of SshStandIn.USER on that host, under which every test places the files the
     * plug-ins read and write.
     */
    private File home;

    /**
     * Managed system whose id each workflow receives as its device, server or group id.
     */
    private Server server;

    /**
     * Runs before each test, so each test gets its own Server row and a fresh lookup of the home
     * folder.
     */
    @Before
    public void createServer() throws Exception {
        host = SshStandIn.start();
        SshStandIn.localServer();
        home = host.getHome(SshStandIn.USER);
        server = SshStandIn.managedSystem("Remote installer server");
    }

    /**
     * The package put into the site folder runs and is removed, then the
     * IIS configuration script runs and is removed; uninstalling runs and
     * removes the unconfiguration script.
     */
    @Test(timeout = 60000)
    public void anApplicationIsInstalledIntoAnIISSiteFolderAndUninstalled() throws Exception {
        // A fresh site folder per run, so an index.html or package left by an earlier run cannot
        // decide the assertions.
        File site = new File(home, "wwwroot-" + System.nanoTime());
        site.mkdirs();
        // The package is a shell script that writes "installed" into index.html next to itself, so
        // that text in index.html proves the package was run inside the site folder.
        File application = write(new File(site, "app.sh"), "#!/bin/sh\necho installed > \"$(dirname \"$0\")/index.html\"\n");
        File setup = write(new File(site, "app-setup.vbs"), "WScript.Echo \"setup\"\n");
        // Emptied here because the last assertion expects it to hold exactly the setup and then
        // the unsetup script's path, one per line.
        File scripts = write(new File(home, "cscript.log"), "");
        // Parameter names and values alternate in the array given to parameters; Install Command
        // is passed empty, yet index.html below shows the package still runs.
        Request installed = PluginWorkflows.run(PluginWorkflows.workflow("Test IIS install", new Command[] {
            PluginWorkflows.command(InstallApplication.class.getName(), new String[] {"Destination Device ID",
                "HostCredentialsKey", "Destination IP Address", "Destination Path", "Package Name", "Install Command",
                "Config IIS Script Name"})}), PluginWorkflows.parameters(new String[] {"Destination Device ID",
            String.valueOf(server.getId()), "HostCredentialsKey", "default", "Destination IP Address", "127.0.0.1",
            "Destination Path", site.getPath(), "Package Name", "app.sh", "Install Command", "",
            "Config IIS Script Name", "app-setup.vbs"}));
        // The request's error message is the assertion's message, so a failed run reports why.
        assertTrue(installed.getErrorMessage(), installed.isSuccessful());
        assertEquals("installed\n", read(new File(site, "index.html")));
        // Both the package and the setup script must be gone after a successful install.
        assertFalse(application.exists());
        assertFalse(setup.exists());

        File unsetup = write(new File(site, "app-unsetup.vbs"), "WScript.Echo \"unsetup\"\n");
        Request uninstalled = PluginWorkflows.run(PluginWorkflows.workflow("Test IIS uninstall", new Command[] {
            PluginWorkflows.command(UninstallApplication.class.getName(), new String[] {"Destination Device ID",
                "HostCredentialsKey", "Destination IP Address", "Destination Path", "Unconfig IIS Script Name"})}),
            PluginWorkflows.parameters(new String[] {"Destination Device ID", String.valueOf(server.getId()),
                "HostCredentialsKey", "default", "Destination IP Address", "127.0.0.1", "Destination Path",
                site.getPath(), "Unconfig IIS Script Name", "app-unsetup.vbs"}));
        assertTrue(uninstalled.getErrorMessage(), uninstalled.isSuccessful());
        assertFalse(unsetup.exists());
        // Setup ran during install and unsetup during uninstall, so their paths appear in that
        // order.
        assertEquals(setup.getPath() + "\n" + unsetup.getPath() + "\n", read(scripts));
    }

    /**
     * The startup script of the server's routes follows the script it had,
     * or flushes the routes first; it is run, which sets the routing table.
     */
    @Test(timeout = 60000)
    public void theRoutingScriptOfASolarisServerAddsItsRoutes() throws Exception {
        // Two routes of the group whose id is the server's own id, which createRoutingScript
        // passes as the destination group.
        route("10.2.0.0", "255.255.0.0", "10.0.0.2");
        route("10.3.0.0", "255.255.255.0", "10.0.0.3");
        File script = new File(SshStandIn.DIRECTORY, "etc/rc2.d/S79routes_thinkcontrol");
        script.getParentFile().mkdirs();
        // The script already holds one route and has no trailing newline; the expected text shows
        // a newline added before the new routes when the old line is kept.
        write(script, "route -n add -net 10.1.0.0 -netmask 255.255.0.0 10.0.0.1");
        // Each route line of the script leaves address, netmask and gateway as a line here, per
        // the expected contents; the file is not emptied between the two runs.
        File table = write(new File(home, "route-table"), "");
        String routes = "route -n add -net 10.2.0.0 -netmask 255.255.0.0 10.0.0.2\n"
            + "route -n add -net 10.3.0.0 -netmask 255.255.255.0 10.0.0.3\n";

        // With false the old line stays first and the two group routes follow, so the table ends
        // with three routes.
        assertTrue(createRoutingScript("false").isSuccessful());
        assertEquals("route -n add -net 10.1.0.0 -netmask 255.255.0.0 10.0.0.1\n" + routes, read(script));
        assertEquals("10.1.0.0 255.255.0.0 10.0.0.1\n10.2.0.0 255.255.0.0 10.0.0.2\n10.3.0.0 255.255.255.0 10.0.0.3\n",
            read(table));

        assertTrue(createRoutingScript("true").isSuccessful());
        assertEquals("route -n flush\n" + routes, read(script));
        assertEquals("10.2.0.0 255.255.0.0 10.0.0.2\n10.3.0.0 255.255.255.0 10.0.0.3\n", read(table));
    }

    /**
     * The logs of the product's IIS site on the server are zipped, copied to
     * the product's folder of the repository host and unzipped there; the
     * server's log directory and the copied zip file are removed.
     */
    @Test(timeout = 60000)
    public void theLogsOfAnIISSiteAreScrapedIntoTheRepository() throws Exception {
        String siteName = "site" + System.nanoTime();
        // Log folder of the site under the home's iis folder; the plug-in reaches it through the
        // site name stored in the product's iis.site property.
        File logs = new File(home, "iis/" + siteName + "/LogFiles");
        write(new File(logs, "ex1.log"), "GET /index.html 200\n");
        SoftwareProduct product = new SoftwareProduct();
        product.setName("IIS application");
        // A unique repository folder; the scraped logs are expected under it at logs/<site
        // name>/<server id>.
        product.setPackagePath(new File(home, "repository-" + System.nanoTime()).getPath());
        PluginWorkflows.insert(product);
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        int component = KanahaComponent.DEPLOYMENT_ENGINE.getId();
        // The workflow parameters name these properties rather than give values: IISSitePropName
        // points at iis.site on the product, RepositoryHostPropName at the global property holding
        // localhost.
        dcm.setProperty(product.getObjectId(), component, "iis.site", siteName);
        dcm.setProperty(DcmObjectId.KANAHA, component, "Test repository host", "localhost");
        Request request = PluginWorkflows.run(PluginWorkflows.workflow("Test IIS logs", new Command[] {
            PluginWorkflows.command(ScrapeIISLogs.class.getName(), new String[] {"Server ID", "Software Product ID",
                "RepositoryHostPropName", "IISSitePropName"})}), PluginWorkflows.parameters(new String[] {
            "Server ID", String.valueOf(server.getId()), "Software Product ID", String.valueOf(product.getId()),
            "RepositoryHostPropName", "Test repository host", "IISSitePropName", "iis.site"}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        File scraped = new File(product.getPackagePath(), "logs/" + siteName + "/" + server.getId());
        assertEquals("GET /index.html 200\n", read(new File(scraped, "ex1.log")));
        // The zip copied to the repository is gone once unzipped, and the site's LogFiles folder
        // is gone from the server.
        assertFalse(new File(scraped, "iislog.zip").exists());
        assertFalse(logs.exists());
    }

    /**
     * Passes the server's id both as the server and as the destination group, so the rows inserted
     * by route are the group's routes; removeExisting is the text true or false.
     */
    private Request createRoutingScript(String removeExisting) throws Exception {
        return PluginWorkflows.run(PluginWorkflows.workflow("Test Solaris routes", new Command[] {
            PluginWorkflows.command(CreateRoutingScript.class.getName(), new String[] {"Server ID",
                "Destination Group of Servers ID", "RemoveExistingRoutes"})}), PluginWorkflows.parameters(new String[] {
            "Server ID", String.valueOf(server.getId()), "Destination Group of Servers ID",
            String.valueOf(server.getId()), "RemoveExistingRoutes", removeExisting}));
    }

    /**
     * Inserts one RoutingInfo row into the group whose id equals the server's id.
     */
    private void route(String address, String netmask, String gateway) throws Exception {
        RoutingInfo route = new RoutingInfo();
        route.setGroupId(server.getId());
        route.setIpaddress(address);
        route.setNetmask(netmask);
        route.setGateway(gateway);
        PluginWorkflows.insert(route);
    }

    /**
     * Creates missing parent folders first, writes the text in the platform's default charset
     * replacing any earlier content, and returns the file so callers can keep a handle on it.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Decodes with the default charset, matching write.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
