package com.quasavio.kanaha.de.javaplugin.pathoperations;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.PathHelper;

/**
 * Retrieves a file name from a path.
 */
public class GetFileNameFromPath extends CommandDriver {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM"+ "\n"
														+ "5724-F75"+ "\n"
														+ "(C) Copyright IBM Corp.  2003"+ "\n"
														+ "All Rights Reserved"+ "\n"
														+ "US Government Users Restricted Rights -"
														+ "Use, duplication or "+ "\n"
														+ "disclosure restricted by GSA ADP Schedule"
														+ " Contract with IBM Corp.";
    
	public  static final String PATH_PROPNAME                = "Path";
	public  static final String FILENAME_PROPNAME            = "File Name";		
	

	/**
	 * Default Constructor
	 */
	public GetFileNameFromPath() throws DeploymentException {
		super();
	}


	/**
	 * Needed to implement the command Driver interface.  Called automatically by 
	 * the Deployment Engine during workflow execution.  
	 */
	public void doIt(ParameterStack runtimeParameters)
		throws DeploymentException {

	    // The path is passed on unchecked, so any handling of a null or empty value happens inside
	    // PathHelper.
	    String path = runtimeParameters.getVariableNewValue(PATH_PROPNAME);
	    String result = PathHelper.getFileNameFromPath(path);
	    
        // When no file name can be derived, "File Name" is not written at all and keeps whatever
        // value it held before this step.
        if (result != null) {
            runtimeParameters.setVariableNewValue(FILENAME_PROPNAME, result);
        }
	}


	/**
	 * Needed to implement the command Driver interface.  Called automatically by 
	 * the Deployment Engine during workflow execution, if a plug-in step fails.  
	 * However, since the methods of this plug-in don't cause any changes to the 
	 * environment (to undo), we do nothing here.
	 */
	public void undoIt(ParameterStack runtimeParameters)
		throws DeploymentException {
	}
}
