package com.quasavio.kanaha.de.javaplugin.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import hosts.SshHost;

import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.SshStandIn;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.javaplugin.software.Linux.ApplyRoutingTableWithCredentials;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.util.crypt3.Crypt3Util;

/**
 * Plug-ins that act on a managed system through its logical operations
 * (DeviceOperationHelper), run by the engine against the SSH stand-in.
 */
public class DeviceOperationsTest {

    private SshHost host;

    private Server device;

    private int sapId;

    @Before
    public void createDevice() throws Exception {
        host = SshStandIn.start();
        SshStandIn.localServer();
        device = SshStandIn.managedSystem("Managed server");
        sapId = UCFactory.newDeploymentEngineUC().findDefaultProtocolEndPoint(device.getId(), 1).getDefaultEndPointId();
    }

    /**
     * Password credentials are created on the system by its script, which gets
     * the password also crypted; replaced ones name the user they replace. A
     * failing script fails the request.
     */
    @Test(timeout = 60000)
    public void passwordCredentialsAreCreatedAndReplacedOnTheSystem() throws Exception {
        File arguments = script("create_pwd_cred.sh", "printf '%s\\n' \"$@\" > \"$HOME/create_pwd_cred.args\"");
        Request created = PluginWorkflows.run(PluginWorkflows.workflow("Test create password", new Command[] {
            PluginWorkflows.command(PasswordCredentialsCreate.class.getName(), new String[] {"ServiceAccessPointID",
                "UserName", "Password"})}), PluginWorkflows.parameters(new String[] {"ServiceAccessPointID",
            String.valueOf(sapId), "UserName", "operator", "Password", "se cret"}));
        assertTrue(created.getErrorMessage(), created.isSuccessful());
        String[] words = new String(Files.readAllBytes(arguments.toPath())).split("\n");
        assertEquals("-U,operator,-P,se cret,-EP", words[0] + "," + words[1] + "," + words[2] + "," + words[3] + ","
            + words[4]);
        assertEquals(words[5], Crypt3Util.crypt(words[5].substring(0, 2), "se cret"));

        PasswordCredentials old = new PasswordCredentials();
        old.setProtocolEndPointId(sapId);
        old.setSearchKey("operator");
        old.setUsername("operator");
        UCFactory.newDeploymentEngineUC().createUserCredentials(old);
        arguments = script("modify_pwd_cred.sh", "printf '%s ' \"$@\" > \"$HOME/modify_pwd_cred.args\"; exit $FAIL");
        Request replaced = PluginWorkflows.run(PluginWorkflows.workflow("Test replace password", new Command[] {
            PluginWorkflows.command(PasswordCredentialsReplace.class.getName(), new String[] {"ServiceAccessPointID",
                "CredentialsID", "UserName", "Password"})}), PluginWorkflows.parameters(new String[] {
            "ServiceAccessPointID", String.valueOf(sapId), "CredentialsID", String.valueOf(old.getId()), "UserName",
            "admin", "Password", "new"}));
        assertTrue(replaced.getErrorMessage(), replaced.isSuccessful());
        assertTrue(new String(Files.readAllBytes(arguments.toPath())).startsWith("-O operator -U admin -P new -EP "));

        script("modify_pwd_cred.sh", "echo refused >&2; exit 3");
        Request failed = PluginWorkflows.run(PluginWorkflows.workflow("Test replace password", new Command[] {
            PluginWorkflows.command(PasswordCredentialsReplace.class.getName(), new String[] {"ServiceAccessPointID",
                "CredentialsID", "UserName", "Password"})}), PluginWorkflows.parameters(new String[] {
            "ServiceAccessPointID", String.valueOf(sapId), "CredentialsID", String.valueOf(old.getId()), "UserName",
            "admin", "Password", "new"}));
        assertFalse(failed.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.deErrorInEmbeddedWorkflowExecution.getCode()), failed.getErrorCode());
    }

    /**
     * The routes of a routing table are added to the system's static routes,
     * copied from the deployment engine's server; or replace them.
     */
    @Test(timeout = 60000)
    public void aRoutingTableIsAppliedToALinuxSystem() throws Exception {
        File routes = host.getFile("/etc/sysconfig/static-routes");
        routes.getParentFile().mkdirs();
        Files.write(routes.toPath(), "any net 10.1.0.0 netmask 255.255.0.0 gw 10.0.0.1".getBytes());
        RoutingInfo route = new RoutingInfo();
        route.setGroupId(device.getId());
        route.setIpaddress("10.2.0.0");
        route.setNetmask("255.255.0.0");
        route.setGateway("10.0.0.2");
        PluginWorkflows.insert(route);
        Request request = PluginWorkflows.run(PluginWorkflows.workflow("Test routes", new Command[] {
            PluginWorkflows.command(ApplyRoutingTableWithCredentials.class.getName(), new String[] {"DeviceID",
                "RoutingTableId", "RemoveExistingRoutes", "ClientCredentialsKey", "HostCredentialsKey",
                "DestinationCredentialsKey"})}), PluginWorkflows.parameters(new String[] {"DeviceID",
            String.valueOf(device.getId()), "RoutingTableId", String.valueOf(device.getId()), "ClientCredentialsKey",
            "default", "HostCredentialsKey", "default", "DestinationCredentialsKey", "default"}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        assertEquals("any net 10.1.0.0 netmask 255.255.0.0 gw 10.0.0.1\nany net 10.2.0.0 netmask 255.255.0.0 gw 10.0.0.2\n",
            new String(Files.readAllBytes(routes.toPath())));
    }

    /**
     * @return the file the device's script of that name is to write
     */
    private File script(String name, String line) throws Exception {
        File script = new File(host.getDirectory(), "bin/" + name);
        Files.write(script.toPath(), ("#!/bin/sh\n" + line + "\n").getBytes());
        script.setExecutable(true, false);
        File written = new File(host.getHome(SshStandIn.USER), name.replaceAll("sh$", "args"));
        written.delete();
        return written;
    }
}
