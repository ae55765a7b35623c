/*
 * Copies a load balancer's name, its maintenance and failure flags, and its management IP address
 * onto the parameter stack. doIt parses "Load Balancer ID" and loads the load balancer through a
 * new DeploymentEngineUC. It writes the balancer's fields, then makes a second query on the same
 * DeploymentEngineUC for the management address, keyed by the same id.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class FindLoadBalancer extends BaseDcmDriver {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public static final String LOAD_BALANCER_ID_PROPNAME = "Load Balancer ID";
    public static final String NAME_PROPNAME = "Name";
    public static final String IS_FAILED_PROPNAME = "Is Failed";
    public static final String IS_IN_MAINTENANCE_PROPNAME = "Is In Maintenance";
    public static final String MGMT_IPADDRESS_PROPNAME = "Management IP Address";
    
    public FindLoadBalancer()
    throws DeploymentException
    {
    }

	public void doIt(ParameterStack runtimeParameters)
	throws DeploymentException
	{
		// stringToInt is inherited from BaseDcmDriver; the raw stack value is handed to it for
		// conversion.
		int loadBalancerId = 
			this.stringToInt(runtimeParameters.getVariableNewValue(LOAD_BALANCER_ID_PROPNAME));
		
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		// The name and both flags written below all come from this one loaded object.
		LoadBalancer loadBalancer = dcm.findLoadBalancer(loadBalancerId);
		runtimeParameters.setVariableNewValue(NAME_PROPNAME, loadBalancer.getName());
		// Concatenating with an empty string turns the boolean into "true" or "false".
		runtimeParameters.setVariableNewValue(IS_IN_MAINTENANCE_PROPNAME, 
			"" + loadBalancer.isInMaintenance());
		runtimeParameters.setVariableNewValue(IS_FAILED_PROPNAME, 
			"" + loadBalancer.isFailed());
		// The management address is not read from the loaded object; it comes from a separate
		// query keyed by the same id.
		runtimeParameters.setVariableNewValue(MGMT_IPADDRESS_PROPNAME, 
			dcm.findManagementIpaddress(loadBalancerId));
	}
    
	public void undoIt(ParameterStack runtimeParameters)
	throws DeploymentException
	{
	}
}
