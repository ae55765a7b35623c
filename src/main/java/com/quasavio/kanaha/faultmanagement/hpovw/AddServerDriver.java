/*
 * Workflow driver whose doIt adds a server to the libovw map and whose undoIt removes it, both
 * through the inherited DriverBase logic and the runtime parameter stack. The data center model it
 * queries comes from UCFactory.newFaultManagementUC at construction.
 */
package com.quasavio.kanaha.faultmanagement.hpovw;

import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * The 'add-server' workflow exit adds a server to
 * Openview.  A failed or in-maintenance server is added to the
 * maintenance submap in Openview.
 * 
 */
public class AddServerDriver extends DriverBase {	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * This constant and the HPOVW_ keys below hide DriverBase constants with the same names and
	 * values. DriverBase's methods read their own copies, so editing a key here alone changes
	 * nothing they look up.
	 */
	public static final String SERVER_ID = "server-id";
	
	public static final String HPOVW_HOST  = "hpovw-host";
	public static final String HPOVW_USER  = "hpovw-user";
	public static final String HPOVW_SESSION  = "hpovw-session";
	public static final String HPOVW_MAINTENANCE_MAP  = "hpovw-target-submap";
	public static final String HPOVW_SERVER_SYMBOL  = "hpovw-server-symbol";
	
	public AddServerDriver () {
		super (UCFactory.newFaultManagementUC());
	}

	public void doIt(ParameterStack runtimeParameters)
		throws DeploymentException {
			addServer (runtimeParameters);
	}
    
	public void undoIt(ParameterStack runtimeParameters)
		throws DeploymentException {
  			removeServer(runtimeParameters);
	}
		
}
