/*
 * Creates an access control list on a device by handing the runtime parameters to an AclHelper.
 * doIt always runs init first, which builds a new AclHelper from the same parameter stack, and
 * then asks that helper to add the list, so no helper state carries over from an earlier call on
 * the same instance.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Cisco;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class CreateACL extends BaseCiscoDriver { 
    public CreateACL() throws DeploymentException {    }
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";    
    
    // Input runtime parameter names
    public static final String ACL_ID_PARAM_NAME = "ACLID";
    public static final String ACL_CREATE_ENTRY = "AclCreateEntryCommand";
    public static final String FIREWALL_ID_PARAM_NAME = "FirewallID";
    public static final String DEVICE_CREDENTIALS_KEY =  "DeviceCredentialsKey";
    private AclHelper aclHelper;
    
    /**
     * Overrides the inherited init without calling super.init; only the helper is prepared here.
     */
    protected void init(ParameterStack runtimeParameters) throws DeploymentException {
        aclHelper = new AclHelper(runtimeParameters);
    }
 
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
       init(runtimeParameters);
       aclHelper.addAcl(runtimeParameters);
    }
}
