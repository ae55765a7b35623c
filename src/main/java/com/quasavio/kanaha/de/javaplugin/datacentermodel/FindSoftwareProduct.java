/*
 * Looks up a software product by the id in "Software Product ID" and stores its install path, name
 * and package path as strings in the parameter stack. The three values are copied straight from
 * the SoftwareProduct getters with no conversion. All of them come from a single
 * findSoftwareProduct call on one DeploymentEngineUC, and undoIt is empty.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class FindSoftwareProduct extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp" + "\n" + //$NON-NLS-1$
                                               "5724-F75" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "(C) Copyright Example Corp.  2003" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "All Rights Reserved" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "US Government Users Restricted Rights -Use, duplication or " + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

     
    /**
     * Input key; the three keys below are outputs, each holding a string.
     */
    public static final String SOFTWARE_PRODUCT_ID_PROPNAME = "Software Product ID"; /* Integer */
     
    // Outputs
    public static final String INSTALL_PATH_PROPNAME = "Install Path"; /* String */
    /**
     * The key text "Name" is the same as the one FindServer and FindSoftwareStack write.
     */
    public static final String NAME_PROPNAME = "Name"; /* String */
    public static final String PACKAGE_PATH_PROPNAME = "Package Path"; /* String */
    
    public FindSoftwareProduct() throws DeploymentException {
    }

    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {
        int productId = stringToInt(runtimeParameters.getVariableNewValue(SOFTWARE_PRODUCT_ID_PROPNAME));
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        
        // All three outputs are read from this one returned object in sequence.
        SoftwareProduct product = dcm.findSoftwareProduct(productId);
        
        runtimeParameters.setVariableNewValue(INSTALL_PATH_PROPNAME, product.getInstallPath()); 
        runtimeParameters.setVariableNewValue(NAME_PROPNAME, product.getName());
        runtimeParameters.setVariableNewValue(PACKAGE_PATH_PROPNAME, product.getPackagePath());
    }

    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException {
    }

}
