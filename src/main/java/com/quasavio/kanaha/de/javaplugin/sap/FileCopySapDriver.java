package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.FileNameException;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.exception.TimeOutException;

import org.apache.log4j.Logger;

/**
 * This object is responsible for copying files between file systems used
 * by one or both of two SAPs. Each of the two SAPs may be the local file
 * system used by an ECS or DS appliance, or else some managed end point.
 * This only works for sources and destinations for which we have an RSA
 * or password credential configured in Tivoli Intelligent Orchestrator.
 * 
 */
public abstract class FileCopySapDriver extends CommandDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  private static Logger log = Logger.getLogger(FileCopySapDriver.class.getName());

	/**
	 * Names of the runtime parameters looked up in the ParameterStack.
	 */
	public static final String EXECUTE_CREDENTIALS_KEY = "ExecuteCredentialsKey";
	
	public static final String COPY_CREDENTIALS_KEY = "CopyCredentialsKey";
	
	public static final String EXECUTE_HOST_SAP_ID = "ExecuteHostSAPID";
	
	public static final String COPY_HOST_SAP_ID = "CopyHostSAPID";
	
	public static final String SOURCE_PATH = "SourcePath";
	
	public static final String SOURCE_FILE_NAME = "SourceName";
	
	public static final String DEST_PATH = "DestinationPath";
	
	public static final String DEST_FILE_NAME = "DestinationName";
	
	public static final String CLIENT_IS_SOURCE = "ClientIsSource";
	
	public static final String TIMEOUT = "Timeout";
	
	/**
	 * When true, each copy is followed by a test -f of the destination, and exit code 1 from that
	 * test becomes a cannotCopyFile error.
	 */
	protected boolean checkFileAfterCopy;
	
	public FileCopySapDriver(boolean checkFile) {
		checkFileAfterCopy = checkFile;
	}
	
	/**
	 * Builds the command string needed by this type of copy client.
	 * 
	 * @param sourceId SAP ID for the source of the copy, or null if this is
	 * the local host.
	 * @param sourceIpAddress IP address of the source host, or null if this is the
	 * local host.
	 * @param sourceFileName Fully-qualified name of the source file to copy.
	 * @param destId SAP ID for the destination of the copy, or null if this is
	 * the local host.
	 * @param destIpAddress IP address of the destination host, or null if this is
	 * the local host.
	 * @param destFileName Fully-qualified name of the destination file.
	 * @return The complete command text of the command that will copy the file.
	 */
	protected abstract String buildCommand(ParameterStack runtimeParameters, Integer sourceId, 
	    String sourceIpAddress, String sourceFileName, Integer destId, 
	    String destIpAddress, String destFileName) throws DeploymentException;

	/**
	 * Gets the user name needed to login to the specified host, which must 
	 * be managed by the DE.
	 * 
	 * @param parameters The parameter stack from which to get the credentials key.
	 * @param hostSapId The SAP ID of the host we plan to copy to or from.
	 */
	protected String getHostUser(ParameterStack parameters, int hostSapId)
			throws DeploymentException {
		CredentialsManagerProxy credMgr = new CredentialsManagerProxy();
		// The user and password lookups both use the copy credentials key, so one credential entry
		// on the copy host's SAP serves both.
		String key = getNonEmptyString(parameters, COPY_CREDENTIALS_KEY);
		try {
			UserCredentials hostCredentials =
				credMgr.findCredentialsBySAPAndKey(hostSapId, key);

			String hostUser;
			// Password and RSA credentials both carry a user name. Any other type is reported as
			// not found, which maps to deCannotFindSCPCredentials below.
			if (CredentialsType.PASSWORD.getId() == hostCredentials.getCredentialsTypeId()) {
				PasswordCredentials passCred = 
					credMgr.findPasswordCredentials(hostCredentials.getId());
				hostUser = passCred.getUsername();
			} else if (CredentialsType.RSA.getId() == hostCredentials.getCredentialsTypeId()) {
				RsaCredentials rsaCred = 
					credMgr.findRsaCredentials(hostCredentials.getId());
				hostUser = rsaCred.getUsername();
			} else {
				throw new ObjectNotFoundException(hostCredentials.getId());
			}
			return hostUser;
		} catch (ObjectNotFoundException e) {
			throw new DeploymentException(ErrorCode.deCannotFindSCPCredentials,
					new String[] { String.valueOf(hostSapId), key }, e);
		}
	}
	
	/**
	 * Gets the user's password for the specified host, which must 
	 * be managed by the DE.
	 * 
	 * @param parameters The parameter stack from which to get the credentials key.
	 * @param hostSapId The SAP ID of the host we plan to copy to or from.
	 */
	protected String getHostPassword(ParameterStack parameters, int hostSapId)
			throws DeploymentException {
		CredentialsManagerProxy credMgr = new CredentialsManagerProxy();
		String key = getNonEmptyString(parameters, COPY_CREDENTIALS_KEY);
		try {
			UserCredentials hostCredentials =
				credMgr.findCredentialsBySAPAndKey(hostSapId, key);

			// Only password credentials yield a password here. An RSA or other credential for this
			// SAP and key raises the same not-found error.
			if (CredentialsType.PASSWORD.getId() == hostCredentials.getCredentialsTypeId()) {
				PasswordCredentials passCred = 
					credMgr.findPasswordCredentials(hostCredentials.getId());
				String hostPassword = passCred.getPassword();
				return hostPassword;
			} else {
				throw new ObjectNotFoundException(hostCredentials.getId());
			}
		} catch (ObjectNotFoundException e) {
			throw new DeploymentException(ErrorCode.deCannotFindSCPCredentials,
					new String[] { String.valueOf(hostSapId), key }, e);
		}
	}
	
	/**
	 * Gets the port for the specified SAP ID.
	 * 
	 * @param sapId This must be a valid SAP ID known to TIO.
	 */
	protected int getSapPort(int sapId) throws DeploymentException {
		DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
		ProtocolEndPoint copySap = deUC.findProtocolEndPoint(sapId);
		// A null lookup means the SAP ID is unknown, and this is reported as cannotFindSAP rather
		// than returned as a port.
		if (copySap != null)
			return copySap.getPort();
		else
			throw new DeploymentException(ErrorCode.cannotFindSAP, 
					String.valueOf(sapId));
	}
	
	/**
	 * Gets the copy execution timeout, in milliseconds.
	 */
	protected int getTimeoutInMs(ParameterStack parameters) {
		String sTimeout = parameters.getVariableNewValue( TIMEOUT );
		// The default is 5 minutes (5 * 60 * 1000 = 300000 ms), kept when the Timeout parameter is
		// missing or not an integer. The parameter is in seconds, so "30" gives 30000 ms.
		int timeout = 5 * 60 * 1000;
		try {
			timeout = (new Integer(sTimeout)).intValue() * 1000;
		} catch ( NumberFormatException ex ) {
      log.debug("Ignored NumberFormatException", ex );
		}
		return timeout;
	}
	
	/**
	 * Executes the specified remote command and checks for the existance of the 
	 * file after the copy completes, if it should.
	 * 
	 * @param executeHostDeviceId The device to submit the command to.
	 * @param command The command to execute remotely.
	 * @param timeout The maximum allowed time for the operation to complete.
	 * @param checkExistCommand The command to execute to check the file existance.
	 * @param sourceFileName The source file, for the error message.
	 * @param destFileName The destination file, for the error message. 
	 */
	protected void checkRemoteFileExists(int executeHostDeviceId, String command,
			int timeout, String checkExistCommand, String sourceFileName,
			String destFileName) throws DeploymentException, ExecuteRemoteCommandException {
		// The copy runs first. If it fails, its ExecuteRemoteCommandException propagates before
		// any check is made.
		DeviceOperationHelper.executeRemoteCommand(
				executeHostDeviceId, command, "default", 
				timeout, "error");
		if (checkFileAfterCopy) {
			try {
				// The check command exits with code 1 when test -f finds no file, so only that
				// case becomes a "destination not created" error. Any other failure, or one
				// without a request ID, is rethrown unchanged.
				DeviceOperationHelper.executeRemoteCommand(
						executeHostDeviceId, checkExistCommand, "default", 
						60, "error");
			} catch (ExecuteRemoteCommandException e2) {
				Integer requestId = e2.getRequestId();
				if (requestId != null) {
					Request execReq = Request.retrieve(requestId);
					String exitCode =
						execReq.getStringRequestOutputVariableValue("ReturnCode");
					if ((! execReq.isSuccessful()) &&
							(Integer.parseInt(exitCode) == 1)) {
						throw new DeploymentException(ErrorCode.cannotCopyFile,
								new String[] { sourceFileName, destFileName,
										"scp reports successful file copy, but the destination file was not created." },
								e2);
					}
				}
				throw e2;
			}
		}		
	}
	
	/**
	 * Executes the specified command on the local host and checks for the existance
	 * of the file after the copy completes, if it should.
	 * 
	 * @param executeHostDeviceId The device the command is meant for.
	 * @param command The command to execute locally.
	 * @param timeout The maximum allowed time for the operation to complete.
	 * @param checkExistCommand The command to execute to check the file existance.
	 * @param sourceFileName The source file, for the error message.
	 * @param destFileName The destination file, for the error message. 
	 */
	protected void checkLocalFileExists(int executeHostDeviceId, String command,
			int timeout, String checkExistCommand, String sourceFileName,
			String destFileName) throws DeploymentException {
    ShellCommandHelper shellCommand = new ShellCommandHelper(command, timeout);
    try {
	  	// A timeout of the copy is treated as an error and surfaces as TimeOutException, which is
	  	// wrapped in DeploymentException below.
	  	shellCommand.setTreatTimeoutAs("error");
			shellCommand.execute();
			if (checkFileAfterCopy) {
				try {
				  shellCommand = new ShellCommandHelper(checkExistCommand, timeout);
			    shellCommand.execute();
				} catch (ShellCommandException ex2) {
					// Exit value 1 from test -f means the destination file is missing. Other
					// failures are rethrown and then wrapped by the outer catch.
					int exitValue = shellCommand.getExitValue();
					if (exitValue == 1) {
						throw new DeploymentException(ErrorCode.cannotCopyFile,
								new String[] { sourceFileName, destFileName, 
										"scp reports successful file copy, but the destination file was not created." },
								ex2);
					}
					throw ex2;
				}
			}
    } catch (ShellCommandException ex) {
      throw new DeploymentException(ex);
    } catch (TimeOutException ex) {
    	throw new DeploymentException(ex);
		}					
	}

	/**
   * Copies the local file to or from the specified host.
   * 
   * @param parameters The runtime parameters for this job step.
	 */
	private static String quoteShellArgument(String value) {
		return DeviceOperationHelper.quote(value);
	}

	protected void copyFile(ParameterStack parameters) 
	    throws DeploymentException {
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
	  	
		// Check input parameters.
		int executeHostSapId = stringToInt(
				getNonEmptyString(parameters, EXECUTE_HOST_SAP_ID));
		ProtocolEndPoint sap = dcm.findProtocolEndPoint(executeHostSapId);
		if (sap == null)
			throw new DeploymentException(ErrorCode.cannotFindSAP, String.valueOf(executeHostSapId));
		int executeHostDeviceId = sap.getManagedSystemId();
		int copyHostSapId = stringToInt(
				getNonEmptyString(parameters, COPY_HOST_SAP_ID));
		ProtocolEndPoint copyHostSap = dcm.findProtocolEndPoint(copyHostSapId);
		if (copyHostSap == null)
			throw new DeploymentException(ErrorCode.cannotFindSAP, String.valueOf(copyHostSapId));
		int copyHostDeviceId = copyHostSap.getManagedSystemId();

		// Resolve the copy host address and the full file names.
		String hostIPAddress = dcm.findManagementIpaddress(copyHostDeviceId);
		String sourceFileName;
		String destFileName;
		try {
			String sourcePath = parameters.getVariableNewValue(SOURCE_PATH);
			sourceFileName = parameters.getVariableNewValue(SOURCE_FILE_NAME);
			// Path and name are joined into one Unix file name. A bad combination is reported as
			// an unexpected driver error.
			sourceFileName = PathHelper.normalizeUnixFileName(sourcePath, sourceFileName);
			String destPath = parameters.getVariableNewValue(DEST_PATH);
			destFileName = parameters.getVariableNewValue(DEST_FILE_NAME);
			destFileName = PathHelper.normalizeUnixFileName(destPath, destFileName);
		} catch (FileNameException e) {
			throw new DeploymentException(
					ErrorCode.deUnexpectedDriverError, e.getMessage(), e);
		}
		
		// Build the command we'll use for this copy.
		boolean clientIsSource = stringToBoolean(
				parameters.getVariableNewValue(CLIENT_IS_SOURCE));
		String command = null;
		String checkExistCommand = null;
		// When ClientIsSource is true, the file starts on the executing host and goes to the copy
		// host. The existence check must then reach the copy host over ssh as the credential's
		// user. The null IDs and addresses tell buildCommand which side is local.
		if (clientIsSource) {
			command = buildCommand(parameters, 
					null, null, sourceFileName, new Integer(copyHostSapId), 
					hostIPAddress, destFileName);

			String hostUser = getHostUser(parameters, copyHostSapId);
			checkExistCommand = new StringBuffer()
			  .append("ssh -l ").append(quoteShellArgument(hostUser)).append(" ")
				.append(hostIPAddress).append(" ")
				.append(quoteShellArgument("test -f " + quoteShellArgument(destFileName)))
				.toString();
		} else {
			command = buildCommand(parameters, 
					new Integer(copyHostSapId), hostIPAddress, sourceFileName, 
					null, null, destFileName);

			// Here the destination is on the executing host, so a plain test -f runs where the
			// copy ran.
			checkExistCommand = new StringBuffer()
				.append("test -f ").append(quoteShellArgument(destFileName))
				.toString();
		}

		int timeout = getTimeoutInMs(parameters);
		
		// Execute the command to copy the file.
    int localServerId = -1;
    // If the local server lookup fails, the value stays -1, which sends the copy down the remote
    // path.
    try {
    	localServerId = DeviceOperationHelper.getLocalServerId(dcm);
    } catch (DeploymentException e) {}
    
  	// The shell is used only when the executing device is this server itself. Any other device
  	// gets the command through DeviceOperationHelper.
  	if ((localServerId == -1) || (localServerId != executeHostDeviceId)) {
      checkRemoteFileExists(executeHostDeviceId, command, timeout, checkExistCommand, sourceFileName, destFileName);
    } else {
      checkLocalFileExists(executeHostDeviceId, command, timeout, checkExistCommand, sourceFileName, destFileName);
    }
	}
}
