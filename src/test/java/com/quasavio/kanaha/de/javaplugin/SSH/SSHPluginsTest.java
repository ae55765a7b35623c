/*
 * Runs SSHExecuteCommand, SSHExecuteCommandRsa and SSHCopyFile, each as the only command of a
 * workflow built with PluginWorkflows, against the host that SshStandIn starts before every test.
 * Each plug-in command lists the variable names it binds, and the parameters give name-value pairs
 * for the inputs only; outputs are read back from the finished Request. Files the commands write
 * go into a fresh directory under the ssh user's home, which a test creates only when it needs it.
 */
package com.quasavio.kanaha.de.javaplugin.SSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import hosts.SshHost;

import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.SshStandIn;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * The SSH plug-ins in workflows run by the engine against the SSH stand-in.
 */
public class SSHPluginsTest {

    /**
     * The host started for the current test; it supplies the users' home directories.
     */
    private SshHost host;

    private File home;

    @Before
    public void startHost() throws Exception {
        host = SshStandIn.start();
        // The nanoTime suffix gives every test its own directory, so one run never sees files left
        // by an earlier one.
        home = new File(host.getHome(SshStandIn.USER), "ssh-test-" + System.nanoTime());
    }

    /**
     * A command runs in the start directory on the host, its output and exit
     * code come back; a user the host does not know is refused.
     */
    @Test(timeout = 60000)
    public void aCommandRunsOnTheHost() throws Exception {
        home.mkdirs();
        Request request = PluginWorkflows.run(PluginWorkflows.workflow("Test ssh execute", new Command[] {
            PluginWorkflows.command(SSHExecuteCommand.class.getName(), new String[] {"HostName", "StartDirectory",
                "CommandString", "Timeout", "ReturnResult", "ReturnErrorString", "ReturnCode"})}),
            PluginWorkflows.parameters(new String[] {"HostName", "127.0.0.1", "StartDirectory", home.getPath(),
                "CommandString", "echo hello > out.txt; cat out.txt", "Timeout", "30000"}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        assertEquals("hello", request.getStringRequestOutputVariableValue("ReturnResult").trim());
        assertEquals("0", request.getStringRequestOutputVariableValue("ReturnCode"));
        // out.txt is a relative name, so finding it in home shows that the command ran in
        // StartDirectory.
        assertEquals("hello\n", new String(Files.readAllBytes(new File(home, "out.txt").toPath())));

        Request refused = PluginWorkflows.run(PluginWorkflows.workflow("Test ssh execute", new Command[] {
            PluginWorkflows.command(SSHExecuteCommand.class.getName(), new String[] {"HostName", "UserName",
                "CommandString", "ReturnErrorString", "ReturnCode"})}), PluginWorkflows.parameters(new String[] {
            "HostName", "127.0.0.1", "UserName", "intruder", "CommandString", "true"}));
        assertFalse(refused.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.deUnexpectedShellError.getCode()), refused.getErrorCode());
        // 255 is the exit status ssh reports for its own failures, such as a refused login, rather
        // than one from the remote command.
        assertEquals("255", refused.getStringRequestOutputVariableValue("ReturnCode"));
        assertTrue(refused.getStringRequestOutputVariableValue("ReturnErrorString").indexOf("Permission denied") >= 0);
    }

    /**
     * Where the deployment engine's client credentials of the key are
     * password credentials of another user than the engine's, the ssh command
     * runs as that user through su_command.exp (root, as the tests run, asks
     * no password), the password on no command line; su to a user that does
     * not exist fails the request.
     */
    @Test(timeout = 60000)
    public void aCommandRunsAsTheUserOfTheClientCredentials() throws Exception {
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        Server device = SshStandIn.managedSystem("su target");
        String searchKey = "su-" + device.getId();
        PasswordCredentials client = new PasswordCredentials();
        // The client credentials go on the first end point this lookup returns for the local
        // server, while the target credentials go on the device's default end point; the shared
        // searchKey links the two.
        client.setProtocolEndPointId(((ProtocolEndPoint) dcm.findProtocolEndPointsBySystemAppProtocolHost(
            SshStandIn.localServer().getId(), 2, false).iterator().next()).getId());
        client.setSearchKey(searchKey);
        client.setUsername("root");
        client.setPassword("secret");
        dcm.createUserCredentials(client);
        RsaCredentials target = new RsaCredentials();
        target.setProtocolEndPointId(dcm.findDefaultProtocolEndPoint(device.getId(), 1).getDefaultEndPointId());
        target.setSearchKey(searchKey);
        target.setUsername(SshStandIn.USER);
        dcm.createUserCredentials(target);
        // The engine's current user is set to the ssh user, so the root username of the client
        // credentials differs from it.
        dcm.setProperty(DcmObjectId.KANAHA, KanahaComponent.DEPLOYMENT_ENGINE.getId(),
            SSHExecuteCommandRsa.DE_CURRENT_USER, SshStandIn.USER);
        home.mkdirs();
        Workflow workflow = PluginWorkflows.workflow("Test ssh execute su", new Command[] {
            PluginWorkflows.command(SSHExecuteCommandRsa.class.getName(), new String[] {"HostName", "StartDirectory",
                "CommandString", "RsaCredentialsID", "ReturnResult", "ReturnErrorString", "ReturnCode"})});
        Properties parameters = PluginWorkflows.parameters(new String[] {"HostName", "127.0.0.1", "StartDirectory",
            home.getPath(), "CommandString", "echo hello > out.txt; cat out.txt", "RsaCredentialsID",
            String.valueOf(target.getId())});
        Request request = PluginWorkflows.run(workflow, parameters);
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        // Compared without trimming, so the result must keep the output's trailing newline.
        assertEquals("hello\n", request.getStringRequestOutputVariableValue("ReturnResult"));
        assertEquals("0", request.getStringRequestOutputVariableValue("ReturnCode"));
        assertEquals("hello\n", new String(Files.readAllBytes(new File(home, "out.txt").toPath())));

        // The same workflow and parameters are run again, with only the stored client username
        // changed.
        client.setUsername("nosuchuser");
        dcm.updateUserCredentials(client);
        Request refused = PluginWorkflows.run(workflow, parameters);
        assertFalse(refused.isSuccessful());
        // su's error output names the user it could not switch to.
        assertTrue(refused.getStringRequestOutputVariableValue("ReturnErrorString").indexOf("nosuchuser") >= 0);
        // the password went on su_command.exp's input, not on its command line (which the error message shows)
        assertFalse(refused.getErrorMessage(), refused.getErrorMessage().indexOf(client.getPassword()) >= 0);
    }

    /**
     * Without RSA credentials SSHExecuteCommandRsa logs in as the deployment
     * engine's ssh user.
     */
    @Test(timeout = 60000)
    public void anRsaCommandWithoutCredentialsRunsAsTheSshUser() throws Exception {
        Request request = PluginWorkflows.run(PluginWorkflows.workflow("Test ssh execute rsa", new Command[] {
            PluginWorkflows.command(SSHExecuteCommandRsa.class.getName(), new String[] {"HostName", "CommandString",
                "ReturnResult"})}), PluginWorkflows.parameters(new String[] {"HostName", "127.0.0.1",
            "CommandString", "echo $USER"}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        assertEquals(SshStandIn.USER, request.getStringRequestOutputVariableValue("ReturnResult").trim());
    }

    /**
     * A file is copied from one host to a directory of another that does not exist yet.
     */
    @Test(timeout = 60000)
    public void aFileIsCopiedBetweenHosts() throws Exception {
        home.mkdirs();
        File source = new File(home, "source.txt");
        Files.write(source.toPath(), "copied\n".getBytes());
        // The parent directory "new" is not created beforehand, so success proves the copy creates
        // it.
        File copy = new File(home, "new/copy.txt");
        Request request = PluginWorkflows.run(PluginWorkflows.workflow("Test ssh copy", new Command[] {
            PluginWorkflows.command(SSHCopyFile.class.getName(), new String[] {"SourceName", "DestinationName",
                "SourceFileName", "DestinationFileName", "ReturnResult", "ReturnCode"})}),
            PluginWorkflows.parameters(new String[] {"SourceName", "127.0.0.1", "DestinationName", "localhost",
                "SourceFileName", source.getPath(), "DestinationFileName", copy.getPath()}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        assertEquals("true", request.getStringRequestOutputVariableValue("ReturnResult"));
        assertEquals("copied\n", new String(Files.readAllBytes(copy.toPath())));
    }
}
