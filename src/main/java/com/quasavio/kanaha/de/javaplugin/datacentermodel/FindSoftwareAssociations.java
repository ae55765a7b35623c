/*
 * Reports the state of one software product on one device. It reads both ids and asks a
 * DeploymentEngineUC for the association between them. It then writes that association's software
 * state to "Product State", or 0 when no association exists. A missing association is therefore a
 * normal result rather than an error, and undoIt does nothing.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class FindSoftwareAssociations extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp" + "\n" + //$NON-NLS-1$
                                               "5724-F75" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "(C) Copyright Example Corp.  2003" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "All Rights Reserved" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "US Government Users Restricted Rights -Use, duplication or " + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    /**
     * Written as the text "0" when no association is found, so readers of "Product State" get this
     * value alongside real states from getSoftwareState.
     */
    private final int CLEAN_STATE = 0;
     
    public static final String SOFTWARE_PRODUCT_ID_PROPNAME = "Software Product ID"; /* Integer */    
    public static final String DEVICE_ID_PROPNAME = "Device ID";   /* Integer */   
    public static final String PRODUCT_STATE_PROPNAME = "Product State"; /* Integer */
    
    public FindSoftwareAssociations() throws DeploymentException {
    }

    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {
        int productId = stringToInt(runtimeParameters.getVariableNewValue(SOFTWARE_PRODUCT_ID_PROPNAME));
        // The device id is passed as the managed system id argument of the association lookup.
        int deviceId = stringToInt(runtimeParameters.getVariableNewValue(DEVICE_ID_PROPNAME));
        
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        
        SoftwareAssociation softwareAssoc = dcm.findSoftwareAssocByProductAndManagedSystemId(productId, deviceId);
        
        if (softwareAssoc == null) {
            // software is not associated with the device - return a Clean state
           runtimeParameters.setVariableNewValue(PRODUCT_STATE_PROPNAME, String.valueOf(CLEAN_STATE));           
        } else {
        	// When an association exists, its state number is stored as decimal text, e.g. 2
        	// becomes "2".
        	runtimeParameters.setVariableNewValue(PRODUCT_STATE_PROPNAME, String.valueOf(softwareAssoc.getSoftwareState()));
        }
    }

    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException {
    }

}
