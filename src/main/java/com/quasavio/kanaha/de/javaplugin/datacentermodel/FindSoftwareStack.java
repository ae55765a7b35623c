/*
 * Fetches a software stack by the id in "Software Stack ID" and publishes its boot server id,
 * stack type, description and name in the parameter stack. Numeric fields go through
 * String.valueOf and text fields are copied as is. All of them come from the single SoftwareStack
 * returned by one DeploymentEngineUC call, and undoIt is empty.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class FindSoftwareStack extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp" + "\n" + //$NON-NLS-1$
                                               "5724-F75" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "(C) Copyright Example Corp.  2003" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "All Rights Reserved" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "US Government Users Restricted Rights -Use, duplication or " + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    public static final String SOFTWARE_STACK_ID_PROPNAME = "Software Stack ID"; /* Integer */
     
    // Outputs
    public static final String BOOT_SERVER_ID_PROPNAME = "Boot Server ID"; /* Integer */
    /**
     * Unlike the other keys, this text has no space: it is "StackType", and readers of the stack
     * must use that exact spelling.
     */
    public static final String STACK_TYPE = "StackType"; /* Integer */
    public static final String DESCRIPTION_PROPNAME = "Description"; /* String */
    public static final String NAME_PROPNAME = "Name"; /* String */
    
    public FindSoftwareStack () throws DeploymentException {
    }

    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {
        int StackId = stringToInt(runtimeParameters.getVariableNewValue(SOFTWARE_STACK_ID_PROPNAME));
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        
        SoftwareStack stack = dcm.findSoftwareStack(StackId);
        
        // The boot server id and stack type become decimal text, e.g. boot server 3 is stored as
        // "3".
        runtimeParameters.setVariableNewValue(BOOT_SERVER_ID_PROPNAME, String.valueOf(stack.getBootServerId())); 
        runtimeParameters.setVariableNewValue(STACK_TYPE, String.valueOf(stack.getStackType()));
        // Description and name are strings and need no conversion.
        runtimeParameters.setVariableNewValue(DESCRIPTION_PROPNAME, stack.getDescription());
        runtimeParameters.setVariableNewValue(NAME_PROPNAME, stack.getName());
    }

    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException {
    }

}
