/*
 * Copies the same IIS files as the plain copy driver, the package, an optional certificate and
 * three setup scripts, from a repository server to /tmp/ on a target server, but confirms each
 * copy before the next. Each copyFile call returns a request id that is handed to
 * waitForDeploymentResults. That method blocks on a shared DeploymentResultWaiter and throws
 * unless the matching Request succeeded, so a failed copy stops the sequence. One waiter is
 * started before the first copy and reused for every request. Unlike the plain driver, it also
 * checks that the software product exists, and its parameter names contain spaces.
 */
package com.quasavio.kanaha.de.javaplugin.software.IIS;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.DeviceComponentProxy;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class CopyIISFilesCred extends CommandDriver
{
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";

    public static final String SERVER_ID = "Server ID";
    public static final String SW_PRODUCT_ID = "Software Product ID";
    /**
     * These parameter names differ from the ones used by CopyIISFiles (spaces instead of
     * run-together words), so a workflow must supply values under exactly these names.
     */
    public static final String REPOSITORY_HOST_PROP = "Repository Host Property Name";
    public static final String CERT_FILE_PROP = "Certificate File Property Name";
    public static final String CLIENT_CREDENTIALS_KEY = "Client Credentials Key";
    public static final String HOST_CREDENTIALS_KEY = "Host Credentials Key";

    private static final String APP_PACKAGE_EXE = "app-package.exe";
    private static final String SETUP_SCRIPT = "app-setup.vbs";
    private static final String STOPSITE_SCRIPT = "app-stopsite.vbs";
    private static final String UNSETUP_SCRIPT = "app-unsetup.vbs";
    private static final String DESTINATION_DIR = "/tmp/";
    private static final int TIMEOUT_1_MINUTE = 60;
    private static final int TIMEOUT_STANDARD = TIMEOUT_1_MINUTE; 

    public CopyIISFilesCred() throws DeploymentException
    {}

    private String getSetupDirectory(String sourceDirectory) 
    {
        return sourceDirectory + "setup/";
    }

    private String getCertificateDirectory(String sourceDirectory) 
    {
        return sourceDirectory + "certificate/";
    }

    /**
     * Blocks until the waiter reports a result for requestId, then loads the Request record and
     * throws deErrorInEmbeddedWorkflowExecution if it was not successful; doIt calls this after
     * every copy, so later copies start only after earlier ones succeed.
     */
    private void waitForDeploymentResults(DeploymentResultWaiter waiter, int requestId)
        throws DeploymentException{
        waiter.waitForRequestResult(requestId);
        Request currentRequest = Request.retrieve(requestId);
        if(!currentRequest.isSuccessful()) {
            throw new DeploymentException(ErrorCode.deErrorInEmbeddedWorkflowExecution);
        }
    }

    public void doIt (ParameterStack runtimeParameters) throws DeploymentException
    {
        // Kept outside the try so the catch can report it; stays -1 if parsing fails before it is
        // assigned.
        int serverId = -1;
        try
        {
            int swProductId = stringToInt(runtimeParameters.getVariableNewValue(SW_PRODUCT_ID));
            serverId = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID));
            String repositoryHostProp = runtimeParameters.getVariableNewValue(REPOSITORY_HOST_PROP);
            String certificateFileProp = runtimeParameters.getVariableNewValue(CERT_FILE_PROP);
            String clientCredentialsKey = runtimeParameters.getVariableNewValue(CLIENT_CREDENTIALS_KEY);
            String hostCredentialsKey = runtimeParameters.getVariableNewValue(HOST_CREDENTIALS_KEY);   

            DeviceComponentProxy devCompProxy = new DeviceComponentProxy();
            DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
            SoftwareProduct swProduct = dcm.findSoftwareProduct(swProductId);
            // Rejects an unknown product id with deCannotFindSoftwareProduct before getPackagePath
            // is called on it.
            if (swProduct == null)
            {
                throw new DeploymentException(ErrorCode.deCannotFindSoftwareProduct, String.valueOf(swProductId));
            }
            String sourceDir = swProduct.getPackagePath();

            String repositoryHost = dcm.getProperty(
                DcmObjectId.KANAHA,
                KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                repositoryHostProp,
                null);
            Server repositoryServer = dcm.findServer(repositoryHost);
            if (repositoryServer == null) 
            {
                throw new DeploymentException(ErrorCode.deCannotFindServer, repositoryHost);
            }

            // The path must be in Cygwin form with a trailing slash before the subdirectory
            // helpers append "setup/" or "certificate/".
            sourceDir = PathHelper.convertToCygwinPath(sourceDir);
            sourceDir = PathHelper.addEndSlash(sourceDir);

            // One waiter is started before the first copy and serves every
            // waitForDeploymentResults call below.
            DeploymentResultWaiter waiter = new DeploymentResultWaiter();
            waiter.start();
            // copyFile returns the request id that tracks this copy; the same variable is reused
            // for each later copy.
            Integer requestId = devCompProxy.copyFile(
                    repositoryServer.getId(),
                    getSetupDirectory(sourceDir), 
                    APP_PACKAGE_EXE,
                    serverId,
                    DESTINATION_DIR,
                    APP_PACKAGE_EXE,
                    clientCredentialsKey,
                    hostCredentialsKey,
                    TIMEOUT_STANDARD);
            waitForDeploymentResults(waiter, requestId.intValue());

            // The certificate name comes from the product's own properties and is looked up only
            // after the package copy has succeeded.
            String certificateFileName = dcm.getProperty(
                    swProduct.getObjectId(),
                    KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                    certificateFileProp,
                    null);
            // A null or empty certificate property skips both the certificate copy and its wait.
            if (certificateFileName != null && certificateFileName.length() != 0) 
            {
                requestId = devCompProxy.copyFile(
                        repositoryServer.getId(),
                        getCertificateDirectory(sourceDir),
                        certificateFileName,
                        serverId,
                        DESTINATION_DIR,
                        certificateFileName,
                        clientCredentialsKey,
                        hostCredentialsKey,
                        TIMEOUT_STANDARD);
                waitForDeploymentResults(waiter, requestId.intValue());
            }

            // Setup, stop-site and uninstall scripts follow, each copied and confirmed in turn.
            requestId = devCompProxy.copyFile(
                    repositoryServer.getId(),
                    getSetupDirectory(sourceDir),
                    SETUP_SCRIPT,
                    serverId,
                    DESTINATION_DIR,
                    SETUP_SCRIPT,
                    clientCredentialsKey,
                    hostCredentialsKey,
                    TIMEOUT_STANDARD);
            waitForDeploymentResults(waiter, requestId.intValue());

            requestId = devCompProxy.copyFile(
                    repositoryServer.getId(),
                    getSetupDirectory(sourceDir),
                    STOPSITE_SCRIPT,
                    serverId,
                    DESTINATION_DIR,
                    STOPSITE_SCRIPT,
                    clientCredentialsKey,
                    hostCredentialsKey,
                    TIMEOUT_STANDARD);
            waitForDeploymentResults(waiter, requestId.intValue());

            requestId = devCompProxy.copyFile(
                    repositoryServer.getId(),
                    getSetupDirectory(sourceDir),
                    UNSETUP_SCRIPT,
                    serverId,
                    DESTINATION_DIR,
                    UNSETUP_SCRIPT,
                    clientCredentialsKey,
                    hostCredentialsKey,
                    TIMEOUT_STANDARD);
            waitForDeploymentResults(waiter, requestId.intValue());
        }
        catch(DcmInteractionException ex)
        {
            // Wraps DcmInteractionException as deCannotInstallApp with the server id and the
            // cause's message.
            throw new DeploymentException(ErrorCode.deCannotInstallApp, 
                new String[] {String.valueOf(serverId), ex.getMessage()}, ex);
        } 
    }

    /**
     * Rollback is a no-op; copied files are not removed.
     */
    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException
    {}
}
