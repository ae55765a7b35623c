/*
 * Sets up the SSH state that the SSH drivers share: the SSH command prefix, the remote user name
 * and the timeout mode. The no-argument init only loads and checks the SSH path, so it suits
 * drivers that get the user name as an argument. The init that takes a parameter stack also fills
 * the user name and the timeout mode, and it must run before any command is built.
 */
package com.quasavio.kanaha.de.javaplugin.SSH;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.GenericProtocolDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

public abstract class SSHBaseDriver extends GenericProtocolDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example\n" + "5724-F75\n" + "(C) Copyright Example Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -"
			+ "Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * This parameter key's value ends up in treatTimeoutAs, which the drivers pass to each shell
	 * command helper through setTreatTimeoutAs.
	 */
	public static final String TREAT_TIMEOUT_AS = "Treat Timeout As";

	protected String pathSSH = null;
	protected String userName = null;

	protected String treatTimeoutAs = null;

	public SSHBaseDriver() throws DeploymentException {
		super();
	}

	public void init() throws DeploymentException {
		this.pathSSH = SSHHelper.getSSHPath();
		if (this.pathSSH == null || this.pathSSH.length() == 0) {
			throw new DeploymentException(ErrorCode.deInvalidSSHPath);
		}
	}

	public void init(ParameterStack runtimeParameters) throws DeploymentException {
		if (runtimeParameters == null)
			throw new DeploymentException(ErrorCode.deInvalidArgument, "RuntimeParameters is null");

		this.init();

		// A UserName parameter wins, and SSHHelper.getUser() is only a fallback. If neither gives
		// a usable name, the deployment is aborted.
		this.userName = runtimeParameters.getVariableNewValue("UserName");
		if (!CommandDriver.isValidString(this.userName)) {
			this.userName = SSHHelper.getUser();
			if (!CommandDriver.isValidString(this.userName))
				throw new DeploymentException(ErrorCode.deInvalidSSHUserName);
		}

		this.treatTimeoutAs = runtimeParameters.getVariableNewValue(TREAT_TIMEOUT_AS);
		if (!CommandDriver.isValidString(this.treatTimeoutAs))
			this.treatTimeoutAs = "error";
	}
}
