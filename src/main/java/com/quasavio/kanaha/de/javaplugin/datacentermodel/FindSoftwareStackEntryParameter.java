/*
 * Resolves a named parameter for one software stack entry, looking first on the entry itself and
 * then on the product the entry refers to. doIt reads the entry id and the parameter name, then
 * queries the entry-level parameter. Only when that is absent does it load the SoftwareStackEntry
 * to get its product id and retry the same name there. A miss on the fallback path raises
 * deCannotFindEntityParameter; the value found is written under "Parameter Value", and undoIt does
 * nothing.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SoftwareEntityParameter;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class FindSoftwareStackEntryParameter extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp" + "\n" + //$NON-NLS-1$
                                               "5724-F75" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "(C) Copyright Example Corp.  2003" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "All Rights Reserved" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "US Government Users Restricted Rights -Use, duplication or " + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    
    public static final String STACK_ENTRY_ID_PROPNAME = "Stack Entry ID"; /* Integer */   
    public static final String PARAMETER_NAME = "Parameter Name"; /* String */
    
	// outputs
    public static final String PARAMETER_VALUE = "Parameter Value"; /* String */
    
    public FindSoftwareStackEntryParameter () throws DeploymentException {
    }

    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {
        int entryId = stringToInt(runtimeParameters.getVariableNewValue(STACK_ENTRY_ID_PROPNAME));
        String propName = runtimeParameters.getVariableNewValue(PARAMETER_NAME);
        
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC ();
        // The entry-level parameter takes precedence: if both the entry and its product define
        // "port", the entry's value is returned and the product is never queried.
        SoftwareEntityParameter entityParam = dcm.findSoftwareEntityParameterByEntryIdAndName(entryId, propName);
        if (entityParam == null) {
            // No entry-level parameter; fall back to the parameter of the entry's product.
            SoftwareStackEntry stackEntry = dcm.findSoftwareStackEntry(entryId);
            // A missing entry ends the search here, since without it there is no product id to
            // fall back to.
            if (stackEntry == null) {
                throw new DeploymentException(ErrorCode.deCannotFindEntityParameter,
                        new String[] {String.valueOf(entryId), propName});
            }
            
            entityParam = dcm.findSoftwareEntityParameterByProductIdAndName(stackEntry.getProductId(), propName);
            if (entityParam == null) {
                // Both failures report the entry id and the name, not the product id, so the
                // message is the same whether the entry or the product parameter is missing; e.g.
                // entry 8 gives {"8", name}.
                throw new DeploymentException(ErrorCode.deCannotFindEntityParameter,
                        new String[] {String.valueOf(entryId), propName});
            }
        }
        
        // entityParam is non-null on every path that reaches this line, coming either from the
        // entry or from its product.
        runtimeParameters.setVariableNewValue(PARAMETER_VALUE, entityParam.getValue());
    }

    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException {
    }

}
