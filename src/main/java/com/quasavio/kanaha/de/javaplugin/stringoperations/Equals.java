package com.quasavio.kanaha.de.javaplugin.stringoperations;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Command driver that returns normally when String 1 equals String 2 and throws otherwise. It
 * writes no result variable, so the outcome is reported only by the exception.
 */
public class Equals extends CommandDriver 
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
	

    public Equals() throws DeploymentException
    {
        super();
    }
    
    /**
     * Tests for equality of two strings.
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
        // one or both strings could be null unless they are required
        if (string1 == null) {
        	if (string2 != null) {
        		throw new DeploymentException(ErrorCode.deUnexpectedDriverError,"Not equal");
        	}
        }else if (!string1.equals(string2)) {
        	throw new DeploymentException(ErrorCode.deUnexpectedDriverError,"Not equal");
        }
        return;
    }


    /**
     * There is no Undo for Equals.
     * 
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException
    {
        return;
    }
       
}
