/*
 * Mirror of the save step for rollbacks: doIt does nothing, while undoIt runs the inherited init
 * and then asks the inherited switchHelper to save the switch configuration, so the save happens
 * only when the step is undone.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Cisco;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class SaveConfigurationOnUndo extends BaseCiscoDriver {
    public SaveConfigurationOnUndo() throws DeploymentException { }
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";   
    
    public static final String DEVICE_ID_PROPNAME =
        "Device ID";
    public static final String ACCESS_CONTEXT_PROPNAME =
        "Access Context";   
        
    
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
    	// NOOP
    }
    
    public void undoIt(ParameterStack runtimeParameters)
    	throws DeploymentException {
    	super.init(runtimeParameters);
        // An SNMP failure here is only logged as a warning by the helper, so undo continues
        // without an exception.
        super.switchHelper.saveSwitchConfiguration();
    }
}
