/*
 * Runs a shell command on a remote host over ssh as a deployment engine step, taking host, start
 * directory, command, credentials id and timeout from the runtime parameter stack. doIt turns the
 * credentials id into the server user and looks for password credentials on an SSH end point of
 * the local server; when those belong to a user other than the engine's current user, the ssh
 * command is fed through an expect su script with the password on its input. Otherwise execute
 * builds the line with getSSHCommand, runs it through ShellCommandHelper, and doIt copies output,
 * error text and exit code back into the parameters.
 */
package com.quasavio.kanaha.de.javaplugin.SSH;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.sap.DeviceOperationHelper;
import com.quasavio.kanaha.de.javaplugin.sap.ExecuteSapDriver;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.exception.TimeOutException;

import java.util.Collection;
import java.util.Iterator;

public class SSHExecuteCommandRsa extends ExecuteSapDriver
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	public static final String HOST_NAME = "HostName", START_DIRECTORY = "StartDirectory",COMMAND_STRING = "CommandString", CREDENTIALS_ID = "RsaCredentialsID", TIMEOUT = "Timeout", TREAT_TIMEOUT_AS ="Treat Timeout As";	// input variable names
	public static final String DE_CURRENT_USER = "DeploymentCurrentUser";	// property names
  
	/**
	 * Ssh command prefix set by the constructor; getSSHCommand appends the user name and a space
	 * to this field itself, so the prefix keeps every user from earlier calls on the same
	 * instance.
	 */
	protected String pathSSH = null;

	/**
	 * Fails at construction when no ssh path is configured, so every instance starts with a
	 * non-empty prefix.
	 */
	public SSHExecuteCommandRsa() throws DeploymentException
	{
		pathSSH = SSHHelper.getSSHPath();
		if (pathSSH == null || pathSSH.length() == 0)
		{
			throw new DeploymentException(ErrorCode.deInvalidSSHPath);
		}
	}

	public void doIt(ParameterStack runtimeParameters) throws DeploymentException
	{
		String hostName = null, startDirectory = null, command = null, timeout = null, treatTimeoutAs = null;
		int iTimeOut = 30000;
		String userName = null;
		PasswordCredentials passwordCredentials = null;	// credentials with which to 'su'
		UserCredentials clientCred = null;

		hostName = runtimeParameters.getVariableNewValue(HOST_NAME);
		treatTimeoutAs = runtimeParameters.getVariableNewValue(TREAT_TIMEOUT_AS);
		// A missing value falls back to "error" and is handed to the shell helper as its timeout
		// handling mode.
		if (!isValidString(treatTimeoutAs))
			treatTimeoutAs= "error";
		// A blank host becomes an empty string, so the command text never contains "null".
		if (isValidString(hostName))
			hostName = hostName.trim();
		else
			hostName = "";
		startDirectory = runtimeParameters.getVariableNewValue(START_DIRECTORY);
		String credentialsId = runtimeParameters.getVariableNewValue(CREDENTIALS_ID);
		CredentialsManagerProxy credentialsMgr = new CredentialsManagerProxy();
		DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
		
		// Get the user that should be used for ssh from the AppProtocols
		if((credentialsId != null) && (credentialsId.trim().length() != 0))
		{
			int iCredentialsId = stringToInt(credentialsId);
			try
			{			
				UserCredentials userCredentials = credentialsMgr.findUserCredentialsById(iCredentialsId);					  
				int localServerId = DeviceOperationHelper.getLocalServerId(deUC);
				ApplicationProtocol sshProtocol = deUC.findApplicationProtocolByName("SSH");
				// Lists the local server's end points that carry the SSH protocol; the loop below
				// searches them for client credentials.
				Collection sshClients = deUC.findProtocolEndPointsBySystemAppProtocolHost(localServerId,
                                                                                      sshProtocol.getId(),
                                                                                      false);
				Iterator sshClientsIter = sshClients.iterator();
				// Each end point is checked with the server credentials' search key; one without
				// password credentials is skipped via continue, and the first one that has them
				// ends the loop via break, whether or not clientCred survives the user check.
				while (sshClientsIter.hasNext())
				{
					ProtocolEndPoint pep = (ProtocolEndPoint)sshClientsIter.next();
					try
					{
						// A missing credential on this end point is ignored so the search moves
						// on; clientCred was nulled before each continue, so a stale value never
						// carries over.
						clientCred = credentialsMgr.findCredentialsBySAPAndKey(pep.getId(), userCredentials.getSearchKey());
					}
                    catch (ObjectNotFoundException e)
                    {
                    }					
					// so we found the ClientCredentials lets see if we have to use su
					if(clientCred != null && clientCred.getCredentialsTypeId() == CredentialsType.PASSWORD.getId())
					{
						String clientUserName = SSHHelper.getUserName(credentialsMgr, clientCred);
						String deUser = deUC.getProperty(DcmObjectId.KANAHA, KanahaComponent.DEPLOYMENT_ENGINE.getId(), DE_CURRENT_USER, null);  
                        // su is kept only when both names are present and differ after trimming,
                        // ignoring case: client "root" with engine user "kanaha" keeps it, while
                        // "Root" against "root" drops it and the plain path runs.
                        if( !isValidString(clientUserName) || 
                            !isValidString(deUser)  || 
                            clientUserName.trim().equalsIgnoreCase(deUser.trim()))
                        {
							clientCred = null;
                        }
					}
					else
					{
						clientCred = null;
						continue;
					}
					break;
				}   
				//userCredentials is the Server Credentials
				userName = SSHHelper.getUserName(credentialsMgr, userCredentials);
			}
            catch (ObjectNotFoundException e1)
            {
                // An unknown credentials id aborts the step instead of silently falling back to
                // the default ssh user.
                throw new DeploymentException(e1);
            }
		}
		
		// without server credentials log in as the configured ssh user
		if (userName == null)
			userName = SSHHelper.getUser();
		command = runtimeParameters.getVariableNewValue(COMMAND_STRING);
		timeout = runtimeParameters.getVariableNewValue(TIMEOUT);
		
		int timeOutInMs;
		try
		{
			// The parameter is in seconds: "45" gives 45000 ms, while a missing or non-numeric
			// value raises NumberFormatException and leaves 30000 ms.
			iTimeOut = Integer.valueOf(timeout).intValue();
			timeOutInMs = iTimeOut*1000;
		}
		catch(NumberFormatException ne)
		{
			timeOutInMs = 30000;
		}
			
		if(clientCred != null)
		{
			String expectCommand = "";
			try
			{			
				// Fetched by id so the user name and the password come from the same password
				// record.
				passwordCredentials = getPasswordCredentials(credentialsMgr, clientCred.getId());
				// build the expect command that switches user with su; the password goes on its input
				expectCommand = "su_command.exp " + DeviceOperationHelper.quote(passwordCredentials.getUsername());	
            }
            catch (ObjectNotFoundException e)
            {
                throw new DeploymentException(ErrorCode.invalidPasswordCredentials, String.valueOf(clientCred.getId()));
            }
			// call the post process after the run of the command 
			String sshCommand = getSSHCommand(runtimeParameters, hostName, userName, startDirectory, command);
			// The script reads the password as its first input line, then the ssh command; with a
			// blank command getSSHCommand returns null and only the password line is sent.
			postProcessExpectCommand(expectCommand, passwordCredentials.getPassword() + "\n" + (sshCommand == null ? "" : sshCommand), timeOutInMs, treatTimeoutAs, runtimeParameters);			
		}
		else
		{
			// no password credentials
			try
			{
				// Passes isScript as false and lets the finally block publish whatever output the
				// helper captured.
				execute(runtimeParameters, hostName, userName, startDirectory, command, timeOutInMs, false, treatTimeoutAs);
			}
			finally
			{
				// store the output of command execution in runtimeParameters.
				runtimeParameters.setVariableNewValue("ReturnResult",this.returnString);
				runtimeParameters.setVariableNewValue("ReturnErrorString",this.errorString);
				// record the exit code
				runtimeParameters.setVariableNewValue("ReturnCode","" + this.exitCode);			
			}
		}	
	}

	/**
	 * Turns a null lookup result into a DeploymentException carrying the id, so callers never get
	 * a null back.
	 */
	private PasswordCredentials getPasswordCredentials(CredentialsManagerProxy credentialsMgr, int credentialsId) throws DeploymentException, ObjectNotFoundException
	{
		PasswordCredentials passwordCredentials = credentialsMgr.findPasswordCredentials(credentialsId);
		if(passwordCredentials == null)
			throw new DeploymentException(ErrorCode.invalidPasswordCredentials, String.valueOf(credentialsId));
		return passwordCredentials;	
	}

	/**
	 * With user "db2", host "h1", directory "/opt/my app" and command "ls", this returns the
	 * prefix followed by db2 h1 'cd "/opt/my app";ls'; a blank command returns null before the
	 * prefix field is touched.
	 */
	private String getSSHCommand(ParameterStack runtimeParameters, String hostName, String userName, String startDirectory, String command) throws DeploymentException
	{
		String sshCommand;		
		if (command == null || command.trim().length() == 0)
			return null;
		command = command.trim();
		pathSSH = pathSSH + userName + " ";
		sshCommand = pathSSH; 
		sshCommand += hostName + " ";
		sshCommand += "'";  // the command will be enclosed by "single" quotes so that each element can be enclosed by "double" quotes.
		if (startDirectory != null)
		{
			startDirectory = startDirectory.trim();
			if (startDirectory.length() != 0)
			{
				// Wraps the directory in double quotes only when it contains a space and does not
				// already begin with a quote or an escaped quote; after the trim a directory with
				// a space has at least two characters, so substring(0,2) has enough input.
				if (startDirectory.indexOf(" ") >= 0 && startDirectory.charAt(0) != '"' && !"\\\"".equals(startDirectory.substring(0,2)))
				{
					// file names with spaces need to be enclosed by double quotes
					startDirectory = "\"" + startDirectory + "\"";
				}
				sshCommand = sshCommand + "cd " + startDirectory + ";";
			}
		}
		sshCommand = sshCommand+command;
		sshCommand += "'";
		return sshCommand;			
	}
		
	/**
	 * Runs the built ssh command with the given timeout in ms and returns standard output,
	 * wrapping shell and timeout failures in DeploymentException.
	 */
	public String execute(ParameterStack runtimeParameters, String hostName, String userName, String startDirectory, String command, int timeout, boolean isScript, String treatTimeoutAs) throws DeploymentException 
	{
		String sshCommand = getSSHCommand(runtimeParameters, hostName, userName, startDirectory, command);

		ShellCommandHelper shellCommand = new ShellCommandHelper(sshCommand,timeout);
		try
		{
			shellCommand.setTreatTimeoutAs(treatTimeoutAs);
			this.returnString = shellCommand.execute();
			return this.returnString;
		} 
		catch (ShellCommandException e)
		{
			throw new DeploymentException(e);
		}
		catch(TimeOutException te)
		{
			throw new DeploymentException(te);	
		}			
		finally
		{
			// Reset from the helper in finally, so output, trimmed error text and exit code are
			// filled in on failure as well and overwrite the value stored just before the return.
			this.returnString = shellCommand.getResultStreamContent();
			this.errorString = shellCommand.getErrorStreamContent().trim();
			this.exitCode = shellCommand.getExitValue();
		}		
	}
  	
}
