/*
 * Looks up a software product in the data center model using the ID given as the "Product ID"
 * input. It then writes four of the product's attributes back onto the same parameter stack as
 * outputs, so later workflow steps can read them. The step cannot be undone.
 */
package com.quasavio.kanaha.de.javaplugin.software;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * <b>Input parameters</b>:
 * <ul>
 * <li>"Product ID": The ID of the software product, as a string.
 * </ul>
 * <b>Output parameters</b>: "Package Path", "Install Path", "Configuration Data"
 * and "Licence File" of the product.
 */
public class SoftwareInformation extends CommandDriver
{
    public static final String IBM_COPYRIGHT =
	"Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * This is the only key that doIt reads; the four keys below are the output names it writes.
	 */
	public static final String PRODUCT_ID = "Product ID";
	public static final String PACKAGE_PATH = "Package Path";
	public static final String INSTALL_PATH = "Install Path";
	public static final String CONFIG_DATA = "Configuration Data";
	public static final String LICENCE_FILE = "Licence File";

    public SoftwareInformation() throws DeploymentException
    {
        super();
    }
    

    public void doIt(ParameterStack runtimeParameters) throws DeploymentException
    {
    	int productId = stringToInt(runtimeParameters.getVariableNewValue(PRODUCT_ID));
		// A new DCM access object is created on each call; none is kept between calls.
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		SoftwareProduct product = dcm.findSoftwareProductByProductId(productId);
		// When no product is found, the step stops here before any output is written, so later
		// steps never see a partial set of the four values.
		if (product == null) 
        {
            throw new DeploymentException(ErrorCode.cannotFindSoftware, String.valueOf(productId));
        }
        
        // Provide all the attributes for use by following tasks.
		runtimeParameters.setVariableNewValue(PACKAGE_PATH, product.getPackagePath());
        runtimeParameters.setVariableNewValue(INSTALL_PATH, product.getInstallPath());
        runtimeParameters.setVariableNewValue(CONFIG_DATA, product.getConfigurationData());
		runtimeParameters.setVariableNewValue(LICENCE_FILE, product.getLicenceFile());
    	
    }


	public void undoIt(ParameterStack runtimeParameters) 
    throws DeploymentException
    {
		// Throws an unchecked exception naming this class, so a rollback that reaches this step
		// fails instead of silently doing nothing.
		throw new UnsupportedOperationException
		(SoftwareInformation.class.getName() + " is not undoable.");
	}
}
