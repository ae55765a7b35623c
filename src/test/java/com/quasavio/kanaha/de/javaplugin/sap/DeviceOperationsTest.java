package com.quasavio.kanaha.de.javaplugin.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import com.arrowpoint.TelnetDevice;
import hosts.SshHost;

import com.quasavio.ejb.dcm.interaction.DeviceComponentProxy;
import com.quasavio.ejb.dcm.interaction.ServiceAccessPointComponentProxy;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceOperationType;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.SshStandIn;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.javaplugin.SSH.SSHExecuteCommandRsa;
import com.quasavio.kanaha.de.javaplugin.software.Linux.ApplyRoutingTableWithCredentials;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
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
        PluginWorkflows.setUpNaming();
        host = SshStandIn.start();
        SshStandIn.localServer();
        device = SshStandIn.managedSystem("Managed server");
        sapId = UCFactory.newDeploymentEngineUC().findDefaultProtocolEndPoint(device.getId(), 1).getDefaultEndPointId();
    }

    /**
     * Password credentials are created on the system by its program, which
     * gets the password crypted: a new user gets an account; replaced, the
     * old user's account is the new user's, with the new password; removed,
     * its password is locked. The removal of an unknown user fails the
     * request. The SNMP community of the access point's context is replaced.
     */
    @Test(timeout = 60000)
    public void passwordAndSNMPCredentialsAreChangedOnTheSystem() throws Exception {
        String user = "pwd" + device.getId();
        Request created = run(PasswordCredentialsCreate.class, new String[] {"ServiceAccessPointID",
            String.valueOf(sapId), "UserName", user, "Password", "se cret"});
        assertTrue(created.getErrorMessage(), created.isSuccessful());
        String password = account(user)[1];
        assertEquals(password, Crypt3Util.crypt(password.substring(0, 2), "se cret"));

        Request replaced = run(PasswordCredentialsReplace.class, new String[] {"ServiceAccessPointID",
            String.valueOf(sapId), "CredentialsID", passwordCredentials(user), "UserName", "new" + user, "Password",
            "new"});
        assertTrue(replaced.getErrorMessage(), replaced.isSuccessful());
        assertNull(account(user));
        password = account("new" + user)[1];
        assertEquals(password, Crypt3Util.crypt(password.substring(0, 2), "new"));

        Request removed = run(PasswordCredentialsRemove.class, new String[] {"ServiceAccessPointID",
            String.valueOf(sapId), "CredentialsID", passwordCredentials("new" + user)});
        assertTrue(removed.getErrorMessage(), removed.isSuccessful());
        assertEquals("!", account("new" + user)[1]);

        Request failed = run(PasswordCredentialsRemove.class, new String[] {"ServiceAccessPointID",
            String.valueOf(sapId), "CredentialsID", passwordCredentials("unknown" + user)});
        assertFalse(failed.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.deErrorInEmbeddedWorkflowExecution.getCode()), failed.getErrorCode());

        File snmpd = new File(SshStandIn.DIRECTORY, "etc/snmp/snmpd.conf");
        snmpd.getParentFile().mkdirs();
        Files.write(snmpd.toPath(), "rwcommunity private\nrocommunity public\n".getBytes());
        SNMPCredentials community = new SNMPCredentials();
        community.setCommunity("private");
        Request snmp = run(SNMPCredentialsReplace.class, new String[] {"ServiceAccessPointID",
            String.valueOf(PluginWorkflows.sap(device, 6, "Write", true, 161, community)), "Community", "secret"});
        assertTrue(snmp.getErrorMessage(), snmp.isSuccessful());
        assertEquals("rwcommunity secret\nrocommunity public\n", new String(Files.readAllBytes(snmpd.toPath())));
    }

    /**
     * The public keys of the RSA credentials of a search key are authorized
     * for a user on the system, the deployment engine logged in there by
     * password; replaced, they are another user's, logged in by key; removed
     * through ServiceAccessPoint.RemoveRSACredentials, that user has none and
     * the access point no longer has them. A wrong password is refused.
     */
    @Test(timeout = 120000)
    public void rsaCredentialsAreCreatedReplacedAndRemovedOnTheSystem() throws Exception {
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        String searchKey = "keys-" + device.getId();
        String key = "ssh-rsa AAAAB3NzaC1yc2EAAAADAQABAAAAgQC" + device.getId() + " operator@console";
        clientKey(searchKey, "operator", key);
        Server passwordSystem = SshStandIn.managedSystem("Password server");
        int passwordSapId = sap(passwordSystem, true);
        PasswordCredentials login = defaultPasswordCredentials(passwordSapId, SshStandIn.USER, SshStandIn.USER);
        File operatorKeys = new File(host.getHome("operator"), ".ssh/authorized_keys");
        File webadminKeys = new File(host.getHome("webadmin"), ".ssh/authorized_keys");

        Request created = run(CreateRSACredentials.class, new String[] {"SAPID", String.valueOf(passwordSapId),
            "UserName", "operator", "SearchKey", searchKey});
        assertTrue(created.getErrorMessage(), created.isSuccessful());
        assertTrue(new String(Files.readAllBytes(operatorKeys.toPath())).endsWith("\n" + key + "\n"));

        Request replaced = run(ReplaceRSACredentials.class, new String[] {"SAPID", String.valueOf(sapId),
            "CredentialsID", String.valueOf(rsaCredentials(sapId, searchKey, "operator").getId()), "UserName",
            "webadmin", "SearchKey", searchKey});
        assertTrue(replaced.getErrorMessage(), replaced.isSuccessful());
        assertFalse(operatorKeys.exists());
        assertEquals(key + "\n", new String(Files.readAllBytes(webadminKeys.toPath())));

        PluginWorkflows.implement(PluginWorkflows.workflow("Test remove RSA", new Command[] {
            PluginWorkflows.command(RemoveRSACredentials.class.getName(), new String[] {"SAPID", "CredentialsID"})},
            new String[] {"SAPID", "SAP ID", "CredentialsID", "Credentials ID"}),
            RequestDomain.retrieveByName("ServiceAccessPoint.RemoveRSACredentials"), sapId);
        int removedId = rsaCredentials(sapId, searchKey, "webadmin").getId();
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        waiter.start();
        Integer requestId = new ServiceAccessPointComponentProxy().removeRSACredentials(sapId, removedId);
        waiter.waitForRequestResult(requestId);
        Request removed = Request.retrieve(requestId);
        assertTrue(removed.getErrorMessage(), removed.isSuccessful());
        assertFalse(webadminKeys.exists());
        assertNull(dcm.findUserCredential(removedId));

        assertWrongPasswordRefused(login, passwordSapId, "operator", searchKey, operatorKeys);
    }

    /**
     * Where the deployment engine's client credentials are password
     * credentials of another user than the engine's, the RSA credential
     * script runs as that user through su_command.exp (root, as the tests
     * run, asks no password), the password on no command line: the keys are
     * authorized and removed (the user's keys of before put back after);
     * su to a user that does not exist fails.
     */
    @Test(timeout = 120000)
    public void rsaCredentialsAreChangedAsTheUserOfTheClientCredentials() throws Exception {
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        Server engine = SshStandIn.managedSystem("su engine " + device.getId());
        PasswordCredentials su = defaultPasswordCredentials(sap(engine, false), "root", "secret");
        String searchKey = "su-keys-" + device.getId();
        String key = "ssh-rsa AAAAB3NzaC1yc2EAAAADAQABAAAAgQF" + device.getId() + " operator@console";
        clientKey(searchKey, "operator", key);
        File operatorKeys = new File(host.getHome("operator"), ".ssh/authorized_keys");
        byte[] operatorKeysBefore = operatorKeys.exists() ? Files.readAllBytes(operatorKeys.toPath()) : null;
        String localServer = dcm.getProperty(DcmObjectId.KANAHA, KanahaComponent.DEPLOYMENT_ENGINE.getId(),
            DeviceOperationHelper.LOCAL_SERVER, null);
        String deUser = dcm.getProperty(DcmObjectId.KANAHA, KanahaComponent.DEPLOYMENT_ENGINE.getId(),
            SSHExecuteCommandRsa.DE_CURRENT_USER, null);
        dcm.setProperty(DcmObjectId.KANAHA, KanahaComponent.DEPLOYMENT_ENGINE.getId(),
            DeviceOperationHelper.LOCAL_SERVER, engine.getName());
        dcm.setProperty(DcmObjectId.KANAHA, KanahaComponent.DEPLOYMENT_ENGINE.getId(),
            SSHExecuteCommandRsa.DE_CURRENT_USER, SshStandIn.USER);
        try {
            Request created = run(CreateRSACredentials.class, new String[] {"SAPID", String.valueOf(sapId),
                "UserName", "operator", "SearchKey", searchKey});
            assertTrue(created.getErrorMessage(), created.isSuccessful());
            assertTrue(new String(Files.readAllBytes(operatorKeys.toPath())).endsWith(key + "\n"));

            Request removed = run(RemoveRSACredentials.class, new String[] {"SAPID", String.valueOf(sapId),
                "CredentialsID", String.valueOf(rsaCredentials(sapId, searchKey, "operator").getId())});
            assertTrue(removed.getErrorMessage(), removed.isSuccessful());
            assertFalse(operatorKeys.exists());

            su.setUsername("nosuchuser");
            dcm.updateUserCredentials(su);
            Request refused = run(CreateRSACredentials.class, new String[] {"SAPID", String.valueOf(sapId),
                "UserName", "operator", "SearchKey", searchKey});
            assertFalse(refused.isSuccessful());
            assertFalse(operatorKeys.exists());
            // the password went on su_command.exp's input, not on its command line (which the error message shows)
            assertFalse(refused.getErrorMessage(), refused.getErrorMessage().indexOf(su.getPassword()) >= 0);
        } finally {
            if (operatorKeysBefore != null) {
                Files.write(operatorKeys.toPath(), operatorKeysBefore);
            }
            dcm.setProperty(DcmObjectId.KANAHA, KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                DeviceOperationHelper.LOCAL_SERVER, localServer);
            dcm.setProperty(DcmObjectId.KANAHA, KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                SSHExecuteCommandRsa.DE_CURRENT_USER, deUser);
        }
    }

    /**
     * On a system whose default access point to execute commands is a telnet
     * one, the public keys of the RSA credentials of a search key (more than
     * 4 KB together, a ' in a comment) are authorized for a user, the
     * deployment engine logged in there by telnet with the password
     * credentials; removed, that user has none. A wrong password is refused.
     */
    @Test(timeout = 120000)
    public void rsaCredentialsAreCreatedAndRemovedOverTelnet() throws Exception {
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        Server system = new Server();
        system.setName("Telnet server");
        PluginWorkflows.insert(system);
        PluginWorkflows.manageAtLocalHost(system);
        PasswordCredentials login = new PasswordCredentials();
        login.setUsername(SshStandIn.USER);
        login.setPassword(SshStandIn.USER);
        int telnetSapId = PluginWorkflows.sap(system, 5, null, true, host.getTelnetPort(), login);
        dcm.createDefaultProtocolEndPoint(new DefaultProtocolEndPoint(system.getId(),
            DeviceOperationType.EXECUTE_COMMAND.getId(), telnetSapId));
        telnetSap(SshStandIn.localServer(), false, 0);
        String searchKey = "telnet-keys-" + system.getId();
        String[] keys = new String[] {"ssh-rsa AAAAB3NzaC1yc2EAAAADAQABAAAAgQD" + "A".repeat(2100) + system.getId()
            + " webadmin@console", "ssh-rsa AAAAB3NzaC1yc2EAAAADAQABAAAAgQE" + "B".repeat(2100) + " o'brien@lab7"};
        for (int i = 0; i < keys.length; i++) {
            RsaCredentials clientKey = rsaCredentials(sap(device, false), searchKey, "webadmin");
            clientKey.setPublicKey(Base64.getEncoder().encodeToString(keys[i].getBytes()));
            dcm.updateUserCredentials(clientKey);
        }
        File webadminKeys = new File(host.getHome("webadmin"), ".ssh/authorized_keys");

        Request created = run(CreateRSACredentials.class, new String[] {"SAPID", String.valueOf(telnetSapId),
            "UserName", "webadmin", "SearchKey", searchKey});
        assertTrue(created.getErrorMessage(), created.isSuccessful());
        for (int i = 0; i < keys.length; i++) {
            assertTrue(new String(Files.readAllBytes(webadminKeys.toPath())).contains(keys[i] + "\n"));
        }

        Request removed = run(RemoveRSACredentials.class, new String[] {"SAPID", String.valueOf(telnetSapId),
            "CredentialsID", String.valueOf(rsaCredentials(telnetSapId, searchKey, "webadmin").getId())});
        assertTrue(removed.getErrorMessage(), removed.isSuccessful());
        assertFalse(webadminKeys.exists());

        assertWrongPasswordRefused(login, telnetSapId, "webadmin", searchKey, webadminKeys);
    }

    /**
     * A command runs on the telnet command line of a device (the stand-in
     * Arrowpoint) through telnet_execute.exp; the device's answer is the result.
     * A wrong password is refused, the password on no command line.
     */
    @Test(timeout = 60000)
    public void aCommandRunsOnATelnetDevice() throws Exception {
        File config = new File("target/telnet-sap-" + device.getId() + ".cfg");
        Files.write(config.toPath(), "username admin password secret\nservice web1\n  ip address 10.1.1.5\n  active\n"
            .getBytes());
        TelnetDevice telnet = new TelnetDevice(config);
        try {
            int telnetSapId = telnetSap(device, true, telnet.start(0));
            telnetSap(SshStandIn.localServer(), false, 0);
            Workflow workflow = PluginWorkflows.workflow("Test telnet execute", new Command[] {
                PluginWorkflows.command(TelnetSap.class.getName(), new String[] {"ServiceAccessPointID",
                    "ExecuteCommand", "Timeout", "ReturnResult"})});
            Properties parameters = PluginWorkflows.parameters(new String[] {
                "ServiceAccessPointID", String.valueOf(telnetSapId), "ExecuteCommand", "find ip address 10.1.1.5",
                "Timeout", "30"});
            Request request = PluginWorkflows.run(workflow, parameters);
            assertTrue(request.getErrorMessage(), request.isSuccessful());
            assertTrue(request.getStringRequestOutputVariableValue("ReturnResult").trim().endsWith(
                "Service -> 10.1.1.5, web1, Active"));

            DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
            PasswordCredentials login = dcm.findPasswordCredential(((UserCredentials) dcm
                .findUserCredentialsByProtocolEndPointId(telnetSapId).iterator().next()).getId());
            login.setPassword("wrong");
            dcm.updateUserCredentials(login);
            Request refused = PluginWorkflows.run(workflow, parameters);
            assertFalse(refused.isSuccessful());
            // the password went on the script's input, not on its command line (which the error message shows)
            assertFalse(refused.getErrorMessage(), refused.getErrorMessage().indexOf(login.getPassword()) >= 0);
        } finally {
            telnet.stop();
        }
    }

    /**
     * A command to run through a terminal server fails the request when no
     * serial port of the system is connected to one.
     */
    @Test(timeout = 60000)
    public void aCommandThroughATerminalServerFailsWithoutOne() throws Exception {
        Request request = run(TermServerExecCommand.class, new String[] {"ServiceAccessPointID",
            String.valueOf(sapId), "CommandString", "hostname", "Timeout", "30"});
        assertFalse(request.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.cannotFindSAP.getCode()), request.getErrorCode());
    }

    /**
     * The routes of a routing table are added to the system's static routes,
     * copied from the deployment engine's server; or replace them.
     */
    @Test(timeout = 60000)
    public void aRoutingTableIsAppliedToALinuxSystem() throws Exception {
        File routes = new File(SshStandIn.DIRECTORY, "etc/sysconfig/static-routes");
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
     * A file of the system is copied to the deployment engine's server through
     * Device.CopyFile, which checks over SSH from the system that it is there.
     */
    @Test(timeout = 60000)
    public void aFileIsCopiedFromTheSystemToTheEnginesServer() throws Exception {
        File source = new File("target/copied-" + device.getId() + ".txt").getAbsoluteFile();
        Files.write(source.toPath(), "copied".getBytes());
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        waiter.start();
        Integer requestId = new DeviceComponentProxy().copyFile(device.getId(), source.getParent(), source.getName(),
            SshStandIn.localServer().getId(), source.getParent(), source.getName() + ".copy", "default", "default", 60);
        waiter.waitForRequestResult(requestId);
        Request request = Request.retrieve(requestId);
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        assertEquals("copied", new String(Files.readAllBytes(new File(source.getPath() + ".copy").toPath())));
    }

    /**
     * Asserts that CreateRSACredentials fails for the user on the system of
     * the access point once the password of its log-in is wrong, the user's
     * keys left as they were (none), the password on no command line.
     */
    private static void assertWrongPasswordRefused(PasswordCredentials login, int sapId, String user,
        String searchKey, File keys) throws Exception {
        login.setPassword("wrong");
        UCFactory.newDeploymentEngineUC().updateUserCredentials(login);
        Request refused = run(CreateRSACredentials.class, new String[] {"SAPID", String.valueOf(sapId), "UserName",
            user, "SearchKey", searchKey});
        assertFalse(refused.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.deUnexpectedShellError.getCode()), refused.getErrorCode());
        assertFalse(keys.exists());
        // the password went on the script's input, not on its command line (which the error message shows)
        assertFalse(refused.getErrorMessage(), refused.getErrorMessage().indexOf(login.getPassword()) >= 0);
    }

    /**
     * @return a request that ran the plug-in with the variables of these names and values
     */
    private static Request run(Class plugin, String[] namesAndValues) throws Exception {
        String[] names = new String[namesAndValues.length / 2];
        for (int i = 0; i < names.length; i++) {
            names[i] = namesAndValues[2 * i];
        }
        return PluginWorkflows.run(PluginWorkflows.workflow("Test " + plugin.getName(), new Command[] {
            PluginWorkflows.command(plugin.getName(), names)}), PluginWorkflows.parameters(namesAndValues));
    }

    /**
     * @return the id of the system's SSH host or client service access point
     */
    private static int sap(Server system, boolean isHost) {
        return ((ProtocolEndPoint) UCFactory.newDeploymentEngineUC().findProtocolEndPointsBySystemAppProtocolHost(
            system.getId(), 2, isHost).iterator().next()).getId();
    }

    /**
     * @return the id of a new telnet service access point of the system, with the password credentials "default"
     *         of the stand-in device's user
     */
    private static int telnetSap(Server system, boolean isHost, int port) throws Exception {
        PasswordCredentials credentials = new PasswordCredentials();
        credentials.setUsername("admin");
        credentials.setPassword("secret");
        return PluginWorkflows.sap(system, 5, null, isHost, port, credentials);
    }

    /**
     * Gives the search key RSA credentials of the user with the public key on
     * the device's SSH client service access point.
     */
    private void clientKey(String searchKey, String user, String key) throws Exception {
        RsaCredentials credentials = rsaCredentials(sap(device, false), searchKey, user);
        credentials.setPublicKey(Base64.getEncoder().encodeToString(key.getBytes()));
        UCFactory.newDeploymentEngineUC().updateUserCredentials(credentials);
    }

    /**
     * @return the password credentials "default" of the user that replace the
     *         credentials of the service access point
     */
    private static PasswordCredentials defaultPasswordCredentials(int sapId, String user, String password)
        throws Exception {
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        dcm.deleteUserCredentials(((UserCredentials) dcm.findUserCredentialsByProtocolEndPointId(sapId).iterator()
            .next()).getId());
        PasswordCredentials credentials = new PasswordCredentials();
        credentials.setProtocolEndPointId(sapId);
        credentials.setSearchKey("default");
        credentials.setUsername(user);
        credentials.setPassword(password);
        dcm.createUserCredentials(credentials);
        return credentials;
    }

    /**
     * @return new RSA credentials of the service access point
     */
    private static RsaCredentials rsaCredentials(int sapId, String searchKey, String user) throws Exception {
        RsaCredentials credentials = new RsaCredentials();
        credentials.setProtocolEndPointId(sapId);
        credentials.setSearchKey(searchKey);
        credentials.setUsername(user);
        UCFactory.newDeploymentEngineUC().createUserCredentials(credentials);
        return credentials;
    }

    /**
     * @return the fields of the user's account in the stand-in's /etc/passwd, or null
     */
    private static String[] account(String user) throws Exception {
        String[] accounts = new String(Files.readAllBytes(new File(SshStandIn.DIRECTORY, "etc/passwd").toPath()))
            .split("\n");
        for (int i = 0; i < accounts.length; i++) {
            if (accounts[i].startsWith(user + ":")) {
                return accounts[i].split(":");
            }
        }
        return null;
    }

    /**
     * @return the id of new password credentials of the user on the device's access point
     */
    private String passwordCredentials(String user) throws Exception {
        PasswordCredentials credentials = new PasswordCredentials();
        credentials.setProtocolEndPointId(sapId);
        credentials.setSearchKey(user);
        credentials.setUsername(user);
        UCFactory.newDeploymentEngineUC().createUserCredentials(credentials);
        return String.valueOf(credentials.getId());
    }
}
