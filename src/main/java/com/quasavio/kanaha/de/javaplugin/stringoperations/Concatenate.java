package com.quasavio.kanaha.de.javaplugin.stringoperations;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

/**
 * Command driver that writes String 1 followed by String 2 into Result. Either input may be
 * missing, and a missing one adds nothing.
 */
public class Concatenate extends CommandDriver 
{
    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Example Vendor Inc.\n" +
    "5724-F75\n" +
    "(C) Copyright Example Vendor Inc.  2003\n" +
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -" + 
    "Use, duplication or \ndisclosure restricted by " +
    "GSA ADP Schedule Contract with Example Vendor Inc.";

	public static final String STRING1_PROPNAME = "String 1";
	public static final String STRING2_PROPNAME = "String 2";
	public static final String RESULT_PROPNAME = "Result";
	

    public Concatenate() throws DeploymentException
    {
        super();
    }
    
    /**
     * Executes the string concatenation of string1 and string2.
     * 
     * @param runtimeParameters         Parameters for the execution of the
     *                                  driver, besides the parameters of the
     *                                  parent command.
     * @exception DeploymentException   Unexpected error in the driver.
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException 
    {                                                                                
        String string1 = runtimeParameters.getVariableNewValue(STRING1_PROPNAME);
        String string2 = runtimeParameters.getVariableNewValue(STRING2_PROPNAME);
        String result = null;
        // one or both strings could be null unless they are required
        if (string1 == null) {
        	if (string2 != null) {
        		result = string2;
        	}
        }else if (string2 == null) {
        	result = string1;
        }else{
        	result = string1+string2;
        }
        // When both inputs are null, Result is not written and keeps its previous value.
        if (result != null) {
        	runtimeParameters.setVariableNewValue(RESULT_PROPNAME, result);
        }
        return;
    }


    /**
     * There is no Undo for Concatenate.
     * 
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException
    {
        return;
    }
       
}
