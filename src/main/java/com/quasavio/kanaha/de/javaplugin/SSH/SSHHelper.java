/*
 * Gathers static helpers for SSH and SCP plugins, reading the ssh utilities path and the default
 * ssh user from the deployment engine configuration under the "ssh" element. It caches both values
 * in static fields after the first successful read. It also builds command prefixes and
 * "user@host:file" copy names, and maps RSA or password credentials to a user name.
 */
package com.quasavio.kanaha.de.javaplugin.SSH;

import com.quasavio.ejb.resource.ICredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class SSHHelper
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static Logger log = Logger.getLogger(SSHHelper.class.getName());
	/**
	 * Static caches shared by every caller in the class loader; once set, the configuration is not
	 * read again.
	 */
	private static String path = null;
	private static String user = null;

	/**
	 * Walks config → ssh → utilities-path and returns "" at the first missing step, without
	 * caching in those cases.
	 */
	private static String getPath() throws DeploymentException
	{
		if (path != null) return path;
		Element xmlElement = XmlSetting.getDeploymentEngineConfig();
		if (xmlElement == null) return "";
		
		xmlElement = xmlElement.getChild("ssh");
		if (xmlElement == null) return "";
		
		xmlElement = xmlElement.getChild("utilities-path");
		if (xmlElement == null) return "";
		// Set before the checks, so a blank configured value is trimmed to "" and cached, and
		// later calls return "" directly.
		path = xmlElement.getText();
		
		if (path == null)
		{
			return "";
		}
		
		path = path.trim();
		if (path.length() == 0)
		{
			return "";
		}
		
		// Append a forward-slash if it does not have one
		char lastChar = path.charAt(path.length()-1);
		// Makes the path usable as a prefix, e.g. "/opt/ssh/bin" becomes "/opt/ssh/bin/"; a
		// trailing backslash is kept as is.
		if (lastChar != '/' &&
			lastChar != '\\')
		{
			path += "/";
		}
		return path;		
	}
  /**
   * Unlike getPath, a missing config, ssh or user element throws invalidSSHConfig instead of
   * returning "".
   */
  public static String getUser() throws DeploymentException
	{
		if (user != null) return user;

		Element xmlElement = XmlSetting.getDeploymentEngineConfig();
		if (xmlElement == null)
		{
			// this information is must - throw exception
			throw new DeploymentException(ErrorCode.invalidSSHConfig);
		}
		
		xmlElement =xmlElement.getChild("ssh");
		if (xmlElement == null)
		{
			throw new DeploymentException(ErrorCode.invalidSSHConfig);
		}
		
    xmlElement = xmlElement.getChild("user");
		if (xmlElement == null)
		{
			throw new DeploymentException(ErrorCode.invalidSSHConfig);
		}
		
    // The text is cached untrimmed.
    user = xmlElement.getText();
				
		return user;		
	}

	/**
	 * Errors are logged, not thrown, so with no configured path the result is just "ssh -l ", with
	 * the user name expected to follow.
	 */
	public static String getSSHPath()
	{
		String path = "";
		try
		{
			path = getPath();
		}
		catch(DeploymentException ex)
		{
			log.error(ex.getLogString());
		}
		
		return path + "ssh -l ";
	}
	
  	public static String getSCPPath()
	{
		String path = "";
		try
		{
			path = getPath();
		}
		catch(DeploymentException ex)
		{
			log.error(ex.getLogString());
		}
		
		return path + "scp ";
	}
	
	/**
	 * A null host becomes "" before trimming and slash removal through PathHelper.trimSlashes.
	 */
	public static String normalizeHostName(String hostName)
	{
		if (hostName == null)
		{
			hostName = "";
		}
		return PathHelper.trimSlashes(hostName.trim());
	}
	
	public static String normalizeFileName(String hostName, String fileName)
	{
		fileName = fileName.trim();
		fileName = PathHelper.onlyForwardSlash(fileName);
		return fileName;
	}
	
	/**
	 * Uses the configured ssh user, e.g. user "tio", host "h1", file " C:\tmp\a.txt" gives
	 * "tio@h1:C:/tmp/a.txt".
	 */
	public static String createCopyFileName(String hostName, String fileName) throws DeploymentException
	{
		fileName = normalizeFileName(hostName, fileName);		
		String copyName = getUser() + "@" + hostName + ":" + fileName;
		return copyName;			
	}
			
  /**
   * RSA and password credentials are looked up by the same id in their own table; any other
   * credentials type gives null.
   */
  public static String getUserName (ICredentialsManagerProxy credentialsMgr, UserCredentials userCredentials) throws DeploymentException, ObjectNotFoundException
  {
      if (userCredentials.getCredentialsTypeId() == CredentialsType.RSA.getId()) 
      {
          RsaCredentials rsaCredentials = credentialsMgr.findRsaCredentials(userCredentials.getId());
          return rsaCredentials.getUsername();
      }
      else if (userCredentials.getCredentialsTypeId() == CredentialsType.PASSWORD.getId()) 
      {
          PasswordCredentials passwordCredentials = credentialsMgr.findPasswordCredentials(userCredentials.getId());
          return passwordCredentials.getUsername();
      }
      return null;
  }
}
