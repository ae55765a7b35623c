package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

import org.apache.log4j.Logger;

/**
 * Driver class for the SCP SAP.
 */
public class SCPSap extends FileCopySapDriver {
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
      + "5724-F75\n"
      + "(C) Copyright IBM Corp.  2003\n"
      + "All Rights Reserved\n"
      + "US Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  /**
    * The logging mechanism for this plugin.
    */
  private static Logger log = Logger.getLogger((SCPSap.scpSapClass == null?(SCPSap.scpSapClass = classForName("com.quasavio.kanaha.de.javaplugin.sap.SCPSap")):SCPSap.scpSapClass).getName());  

  /**
   * Create an SCPSap object.
   */
  public SCPSap() {
    // This driver does not override copyFile, so every copy goes through buildCommand below.
    super(true);
  }

  /**
   * Build the command to copy the file specified in the parameters from the given source
   * system to the given destination system.
   *
   * @param  parameters       the parameters 
   * @param  srcManagedSystemId     identifier of the source service access point
   * @param  srcIpAddress     address of source system or null if local
   * @param  srcFileName      name of the source file
   * @param  desManagedSystemId identifier of the destination service access point
   * @param  destIpAddress    address of dest system or null if local
   * @param  destFileName     name of the destination file
   * @return                  the command string
   * @exception  DeploymentException
   */
  protected String buildCommand(ParameterStack parameters,
			Integer srcManagedSystemId, String srcIpAddress,
			String srcFileName, Integer desManagedSystemId,
			String destIpAddress, String destFileName)
			throws DeploymentException {
    // Example: with a remote source and a local destination, this builds "scp user@host:/tmp/a
    // /tmp/b". Here user comes from getHostUser for the source system.
    StringBuffer command = new StringBuffer();
    command.append("scp ");  // Secure Copy
    // A null address marks a local side, which gets no user@host: prefix. The managed system id is
    // dereferenced only when the address is set, so a local side may pass a null id.
    if (srcIpAddress != null) {
      command.append(getHostUser(parameters, srcManagedSystemId.intValue())).append('@').append(srcIpAddress);
      command.append(':');
    }
    command.append(srcFileName);
    // A single space separates source and destination. The file names are appended as given.
    command.append(' ');  // SPACE
    if (destIpAddress != null) {
      command.append(getHostUser(parameters, desManagedSystemId.intValue())).append('@').append(destIpAddress);
      command.append(':');
    }
    command.append(destFileName);
    return command.toString();
  }

  /**
   * Method for the service to call. Read the parameters and copy a file.
   * @param  parameters                 variable values used to parameterize the current execution
   *      step
   * @exception  DeploymentException
   */
  public void doIt(ParameterStack parameters) throws DeploymentException {
    // Reading the parameters and picking source and destination happen in copyFile, which calls
    // buildCommand.
    copyFile(parameters);
  }

  /**
   * Deliberately has no initializer, so the value cached by the log initializer is kept.
   */
  static Class scpSapClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	} 
}
