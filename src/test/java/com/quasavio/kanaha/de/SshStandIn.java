package com.quasavio.kanaha.de;

import java.io.File;

import hosts.SshHost;

import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceOperationType;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.javaplugin.SSH.SSHExecuteCommandRsa;
import com.quasavio.kanaha.de.javaplugin.datacentermodel.FindDefaultSAP;
import com.quasavio.kanaha.de.javaplugin.datacentermodel.FindServerManagementIpAddress;
import com.quasavio.kanaha.de.javaplugin.sap.DeviceOperationHelper;
import com.quasavio.kanaha.de.javaplugin.sap.GetSapCredentials;
import com.quasavio.kanaha.de.javaplugin.sap.MatchFileTransferSaps;
import com.quasavio.kanaha.de.javaplugin.sap.SCPSap;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.XmlSetting;

/**
 * The SSH stand-in (stubs/hosts/SshHost) for the tests: started once per
 * test run on a free port of 127.0.0.1, in the directory whose bin/ the
 * deployment engine's ssh settings (config/deployment-engine.xml) name, so
 * the SSH plug-ins' ssh and scp reach it at any host name; its user is the
 * one of those settings. Also makes the DCM servers reached at it.
 */
public final class SshStandIn {

    /** the user of the deployment engine's ssh settings, also its password */
    public static final String USER = "thinkcontrol";

    /** the stand-in's directory: bin/ of the ssh settings, etc/ of what its commands change in /etc */
    public static final File DIRECTORY = new File(XmlSetting.getDeploymentEngineConfig().getChild("ssh")
        .getChildTextTrim("utilities-path")).getParentFile();

    /** the application protocol SSH */
    private static final int SSH = 2;

    /**
     * Made once per JVM by start and shared by every test; nothing here stops it.
     */
    private static SshHost host;

    /**
     * Built on the first managedSystem call and reused; each later server only gets linked to it.
     */
    private static Workflow executeCommand;

    private static Workflow copyFile;

    private static Server localServer;

    private SshStandIn() {
    }

    /**
     * @return the running stand-in
     */
    public static synchronized SshHost start() throws Exception {
        if (host == null) {
            // operator and webadmin log in by key only: the RSA credentials tests change their keys
            host = new SshHost(DIRECTORY, new String[] {USER + ":" + USER, "operator", "webadmin"});
            // The port is read back by getPort, which is where every SSH access point points.
            host.start(0, 0);
        }
        return host;
    }

    /**
     * A server reached at the running stand-in: management address 127.0.0.1,
     * an SSH host service access point on the stand-in's port (its default one
     * to run commands and transfer files) and an SSH client one, each with RSA
     * credentials of the key "default" for the user. Device.ExecuteCommand runs
     * a command on it by SSHExecuteCommandRsa, Device.CopyFile copies a file
     * from it by SCPSap through the service access points MatchFileTransferSaps
     * finds.
     */
    public static synchronized Server managedSystem(String name) throws Exception {
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        Server server = new Server();
        server.setName(name);
        // insert appends a unique suffix to the name, so the same name can be used for more than
        // one server.
        PluginWorkflows.insert(server);
        PluginWorkflows.manageAtLocalHost(server);
        // The host access point is the server's default for both running commands and transferring
        // files.
        int sapId = sap(server, true);
        dcm.createDefaultProtocolEndPoint(new DefaultProtocolEndPoint(server.getId(),
            DeviceOperationType.EXECUTE_COMMAND.getId(), sapId));
        dcm.createDefaultProtocolEndPoint(new DefaultProtocolEndPoint(server.getId(),
            DeviceOperationType.FILE_TRANSFER.getId(), sapId));
        // The client access point is the one the su test looks up on the local server, with host
        // false.
        sap(server, false);
        if (executeCommand == null) {
            // The renamings chain the commands. "Server ID" reads the workflow variable "Device
            // ID". "HostName" reads "Server IP Address", which FindServerManagementIpAddress
            // writes. "RsaCredentialsID" reads "Credentials ID", which GetSapCredentials writes.
            executeCommand = PluginWorkflows.workflow("Execute command over SSH", new Command[] {
                PluginWorkflows.command(FindServerManagementIpAddress.class.getName(), new String[] {"Server ID",
                    "Server IP Address"}),
                PluginWorkflows.command(FindDefaultSAP.class.getName(), new String[] {"Device ID", "Operation Type",
                    "SAP ID"}),
                PluginWorkflows.command(GetSapCredentials.class.getName(), new String[] {"SAP ID", "Credentials Key",
                    "Credentials ID"}),
                PluginWorkflows.command(SSHExecuteCommandRsa.class.getName(), new String[] {"HostName",
                    "StartDirectory", "CommandString", "RsaCredentialsID", "Timeout", "Treat Timeout As",
                    "ReturnResult", "ReturnErrorString", "ReturnCode"})}, new String[] {"Server ID", "Device ID",
                "HostName", "Server IP Address", "StartDirectory", "Working Directory", "CommandString",
                "Execute Command", "RsaCredentialsID", "Credentials ID"});
            // Set after workflow() has made the variable from FindDefaultSAP's "Operation Type".
            // The request does not pass it, so FindDefaultSAP looks up the execute-command
            // default. It is saved again afterwards.
            executeCommand.getCommandVariableDescriptor("Operation Type").setDefaultValue(
                DeviceOperationType.EXECUTE_COMMAND.getName());
            executeCommand.saveAll();
            // SCPSap's names map onto the workflow variables MatchFileTransferSaps writes. For
            // example, "ExecuteHostSAPID" reads "Execute Host SAP ID" and "CopyCredentialsKey"
            // reads "Final Copy Credentials key".
            copyFile = PluginWorkflows.workflow("Copy file over SSH", new Command[] {
                PluginWorkflows.command(MatchFileTransferSaps.class.getName(), new String[] {"Source Device ID",
                    "Destination Device ID", "Copy Host Credentials key", "Execute Host Credentials key",
                    "Copy Host SAP ID", "Final Copy Credentials key", "Execute Host SAP ID", "Client Is Source"}),
                PluginWorkflows.command(SCPSap.class.getName(), new String[] {"ExecuteHostSAPID", "CopyHostSAPID",
                    "CopyCredentialsKey", "SourcePath", "SourceName", "DestinationPath", "DestinationName",
                    "ClientIsSource", "Timeout"})}, new String[] {"Copy Host Credentials key", "Host Credentials Key",
                "Execute Host Credentials key", "Client Credentials Key", "ExecuteHostSAPID", "Execute Host SAP ID",
                "CopyHostSAPID", "Copy Host SAP ID", "CopyCredentialsKey", "Final Copy Credentials key", "SourcePath",
                "Source Path", "SourceName", "Source File", "DestinationPath", "Destination Path", "DestinationName",
                "Destination File", "ClientIsSource", "Client Is Source"});
        }
        // Every server adds its own link to the shared workflows, and implement saves them again
        // each time.
        PluginWorkflows.implement(executeCommand, RequestDomain.retrieveByName("Device.ExecuteCommand"), server.getId());
        PluginWorkflows.implement(copyFile, RequestDomain.retrieveByName("Device.CopyFile"), server.getId());
        return server;
    }

    /**
     * @return the deployment engine's server (the property LocalServer), a managed system
     */
    public static synchronized Server localServer() throws Exception {
        if (localServer == null) {
            localServer = managedSystem("Deployment engine");
            // Uses the name after insert has suffixed it, so the property names the stored server.
            UCFactory.newDeploymentEngineUC().setProperty(DcmObjectId.KANAHA, KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                DeviceOperationHelper.LOCAL_SERVER, localServer.getName());
        }
        return localServer;
    }

    /**
     * @return the id of a new SSH service access point of the server on the stand-in's port
     */
    private static int sap(Server server, boolean isHost) throws Exception {
        RsaCredentials credentials = new RsaCredentials();
        credentials.setUsername(USER);
        return PluginWorkflows.sap(server, SSH, null, isHost, start().getPort(), credentials);
    }
}
