package com.quasavio.kanaha.de.javaplugin.sap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

import org.apache.log4j.Logger;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.DeviceComponentProxy;
import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DeviceOperationType;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.FileNameException;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Operations of the plug-ins on managed systems. A command runs on a device,
 * and a file is copied to it, through the device's logical operations
 * Device.ExecuteCommand and Device.CopyFile: the workflows that implement them
 * for the device reach it through its service access points and their
 * credentials. The deployment engine's own server and the repository server
 * are the DCM servers named by the deployment engine's properties
 * LocalServer and RepositoryServer.
 */
public final class DeviceOperationHelper {

    private static final Logger log = Logger.getLogger(DeviceOperationHelper.class);

    /** the deployment engine's property naming the server it runs on */
    public static final String LOCAL_SERVER = "LocalServer";

    /** the deployment engine's property naming the server of the file repository */
    public static final String REPOSITORY_SERVER = "RepositoryServer";

    /** the output of Device.ExecuteCommand that holds the command's standard output */
    private static final String RETURN_RESULT = "ReturnResult";

    /** the characters of a crypt(3) salt */
    private static final String SALT_CHARACTERS = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /** the time limit of a copy, in seconds */
    private static final int COPY_TIMEOUT = 300;

    /** the time limit of a check on a device, in seconds */
    private static final int CHECK_TIMEOUT = 60;

    private DeviceOperationHelper() {
    }

    /**
     * @return the id of the server the deployment engine runs on
     * @throws DeploymentException if the property LocalServer names no server
     */
    public static int getLocalServerId(DeploymentEngineUC dcm) throws DeploymentException {
        return getServerId(dcm, LOCAL_SERVER);
    }

    /**
     * @return the id of the server of the file repository
     * @throws DeploymentException if the property RepositoryServer names no server
     */
    public static int getRepositoryServerId(DeploymentEngineUC dcm) throws DeploymentException {
        return getServerId(dcm, REPOSITORY_SERVER);
    }

    private static int getServerId(DeploymentEngineUC dcm, String property) throws DeploymentException {
        String name = dcm.getProperty(DcmObjectId.KANAHA, KanahaComponent.DEPLOYMENT_ENGINE.getId(), property, null);
        Server server = name == null ? null : dcm.findServer(name);
        if (server == null) {
            throw new DeploymentException(ErrorCode.deCannotFindServer, property + "=" + name);
        }
        return server.getId();
    }

    /**
     * @return the password credentials of the key on the device's default
     *         service access point for running commands
     */
    public static PasswordCredentials getDevicePasswordCredentials(DeploymentEngineUC dcm, int deviceId,
        String credentialsKey) throws DeploymentException {
        DefaultProtocolEndPoint sap = dcm.findDefaultProtocolEndPoint(deviceId, DeviceOperationType.EXECUTE_COMMAND.getId());
        if (sap == null) {
            throw new DeploymentException(ErrorCode.cannotFindDefaultProtocolEndPoint, new String[] {
                String.valueOf(deviceId), DeviceOperationType.EXECUTE_COMMAND.getName()});
        }
        CredentialsManagerProxy credentials = new CredentialsManagerProxy();
        try {
            UserCredentials found = credentials.findCredentialsBySAPAndKey(sap.getDefaultEndPointId(), credentialsKey);
            if (found.getCredentialsTypeId() != CredentialsType.PASSWORD.getId()) {
                throw new ObjectNotFoundException(found.getId());
            }
            return credentials.findPasswordCredentials(found.getId());
        } catch (ObjectNotFoundException e) {
            throw new DeploymentException(ErrorCode.deCannotFindPasswordCredentials, new String[] {
                String.valueOf(sap.getDefaultEndPointId()), credentialsKey}, e);
        }
    }

    /**
     * Runs the command on the device through its operation Device.ExecuteCommand and waits for its end.
     *
     * @param timeout the time limit the operation gets
     * @param treatTimeoutAs "error", "warning" or "ignore"
     * @throws ExecuteRemoteCommandException if the command failed, with the id of its request
     */
    public static void executeRemoteCommand(int deviceId, String command, String credentialsKey, int timeout,
        String treatTimeoutAs) throws DeploymentException, ExecuteRemoteCommandException {
        execute(deviceId, command, credentialsKey, timeout, treatTimeoutAs);
    }

    private static Request execute(int deviceId, String command, String credentialsKey, int timeout,
        String treatTimeoutAs) throws ExecuteRemoteCommandException {
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        waiter.start();
        Integer requestId;
        try {
            requestId = new DeviceComponentProxy().executeCommand(deviceId, command, null, credentialsKey, timeout,
                treatTimeoutAs);
        } catch (DcmInteractionException e) {
            throw new ExecuteRemoteCommandException(e, null);
        }
        return waitFor(waiter, requestId, command);
    }

    /**
     * @return the request once it has succeeded
     * @throws ExecuteRemoteCommandException if it failed
     */
    private static Request waitFor(DeploymentResultWaiter waiter, Integer requestId, String what)
        throws ExecuteRemoteCommandException {
        waiter.waitForRequestResult(requestId);
        Request request = Request.retrieve(requestId);
        if (!request.isSuccessful()) {
            throw new ExecuteRemoteCommandException(ErrorCode.deErrorInEmbeddedWorkflowExecution, new String[] {
                String.valueOf(requestId), what + ": " + request.getErrorMessage()}, requestId);
        }
        log.debug("Request " + requestId + " ran " + what);
        return request;
    }

    /**
     * @return whether the file exists on the device
     */
    public static boolean fileExists(int deviceId, String path, String credentialsKey) throws DeploymentException {
        try {
            execute(deviceId, "test -f " + quote(path), credentialsKey, CHECK_TIMEOUT, "error");
            return true;
        } catch (ExecuteRemoteCommandException e) {
            Request request = e.getRequestId() == null ? null : Request.retrieve(e.getRequestId());
            if (request != null && "1".equals(request.getStringRequestOutputVariableValue("ReturnCode"))) {
                return false;
            }
            throw e;
        }
    }

    /**
     * @return the content of the file on the device
     */
    public static String getRouteFileContent(int deviceId, String directory, String fileName, String credentialsKey)
        throws DeploymentException {
        try {
            Request request = execute(deviceId, "cat " + quote(PathHelper.normalizeUnixFileName(directory, fileName)),
                credentialsKey, CHECK_TIMEOUT, "error");
            String content = request.getStringRequestOutputVariableValue(RETURN_RESULT);
            return content == null ? "" : content;
        } catch (FileNameException e) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, e.getMessage(), e);
        }
    }

    /**
     * Copies the file from one device to another through the operation
     * Device.CopyFile, then sets the mode of the copy on the destination.
     *
     * @param clientCredentialsKey the key of the credentials of the copy's client
     * @param hostCredentialsKey the key of the credentials of the copy's host
     * @param destinationCredentialsKey the key of the credentials the mode is set with
     * @param mode the mode of the copy, as chmod takes it
     */
    public static void copyTemporaryScript(int sourceDeviceId, String sourcePath, String sourceFile,
        int destinationDeviceId, String destinationPath, String destinationFile, String clientCredentialsKey,
        String hostCredentialsKey, String destinationCredentialsKey, String mode) throws DeploymentException {
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        waiter.start();
        Integer requestId;
        try {
            requestId = new DeviceComponentProxy().copyFile(sourceDeviceId, sourcePath, sourceFile,
                destinationDeviceId, destinationPath, destinationFile, clientCredentialsKey, hostCredentialsKey,
                COPY_TIMEOUT);
        } catch (DcmInteractionException e) {
            throw new DeploymentException(e);
        }
        waitFor(waiter, requestId, "copy of " + sourceFile + " to " + destinationFile);
        try {
            executeRemoteCommand(destinationDeviceId, "chmod " + mode + " "
                + quote(PathHelper.normalizeUnixFileName(destinationPath, destinationFile)), destinationCredentialsKey,
                CHECK_TIMEOUT, "error");
        } catch (FileNameException e) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, e.getMessage(), e);
        }
    }

    /**
     * Writes the content to a new file of the directory.
     *
     * @return the path of the file
     */
    public static String createTempLocalFile(String content, String directory, String prefix, String suffix)
        throws DeploymentException {
        File file = null;
        try {
            file = File.createTempFile(prefix, suffix, new File(directory));
            FileWriter out = new FileWriter(file);
            try {
                out.write(content);
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            throw new DeploymentException(ErrorCode.cannotCreateFile, file == null ? directory : file.getPath(), e);
        }
    }

    /**
     * @return the option followed by the value and a space, the value quoted
     *         for the shell on the device; empty when there is no value
     */
    public static String getOptionalParameter(String option, String value) {
        if (value == null || value.trim().length() == 0) {
            return "";
        }
        return option + " " + quote(value) + " ";
    }

    /**
     * @param seed mixed with the time into the seed of the random characters
     * @return random characters of a crypt(3) salt
     */
    public static String getRandomString(int seed, int length) {
        Random random = new Random(seed ^ System.nanoTime());
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < length; i++) {
            text.append(SALT_CHARACTERS.charAt(random.nextInt(SALT_CHARACTERS.length())));
        }
        return text.toString();
    }

    /**
     * @return the value in double quotes for the shell: the command that runs
     *         it on the device may stand in single quotes itself (as
     *         SSHExecuteCommandRsa puts it), also FileCopySapDriver's, and
     *         the values of the command lines the plug-ins run on the
     *         deployment engine's server
     */
    public static String quote(String value) {
        StringBuffer quoted = new StringBuffer("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\' || c == '$' || c == '`') {
                quoted.append('\\');
            }
            quoted.append(c);
        }
        return quoted.append('"').toString();
    }
}
