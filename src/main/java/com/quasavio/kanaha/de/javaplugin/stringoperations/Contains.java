/*
 * Tests whether one runtime string occurs inside another and writes the answer as the text "true"
 * or "false" to the Result variable of the ParameterStack. doIt reads both inputs, records the
 * outcome and never throws for missing input; undoIt does nothing, so the Result and TrueValue it
 * wrote stay in place.
 */
package com.quasavio.kanaha.de.javaplugin.stringoperations;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

public class Contains extends CommandDriver 
{
    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Example Vendor Inc.\n" +
    "5724-F75\n" +
    "(C) Copyright Example Vendor Inc.  2003\n" +
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -" + 
    "Use, duplication or \ndisclosure restricted by " +
    "GSA ADP Schedule Contract with Example Vendor Inc.";
 
	public static final String SEARCH_IN_STRING_PROPNAME = "Search In String";
	public static final String SEARCH_FOR_STRING_PROPNAME = "Search For String";
	public static final String RESULT_PROPNAME = "Result";
	public static final String TRUE_VALUE_PROPNAME = "TrueValue";	
	
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	

    public Contains() throws DeploymentException
    {
        super();
    }
    
    /**
     * Executes the string contain test.
     * 
     * @param runtimeParameters         Parameters for the execution of the
     *                                  driver, besides the parameters of the
     *                                  parent command.
     * @exception DeploymentException   Unexpected error in the driver.
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException 
    {                                                                                
		// TrueValue is written before any input is read, so it is set to "true" on every call,
		// including calls where an input is null.
		runtimeParameters.setVariableNewValue(TRUE_VALUE_PROPNAME, TRUE);                      
        String searchInStr = runtimeParameters.getVariableNewValue(SEARCH_IN_STRING_PROPNAME);
        String searchForStr = runtimeParameters.getVariableNewValue(SEARCH_FOR_STRING_PROPNAME);
        // A null in either input yields "false" instead of an error; a null search-for string
        // would otherwise make indexOf throw NullPointerException.
        if (searchInStr == null || searchForStr == null){
        	runtimeParameters.setVariableNewValue(RESULT_PROPNAME, FALSE);
        }else{
        	// indexOf returns -1 when the text is absent, so any loc of 0 or more means a match;
        	// an empty search-for string matches at position 0, e.g. "abc".indexOf("") is 0,
        	// giving "true".
        	int loc = searchInStr.indexOf(searchForStr);
        	if (loc >= 0) {
				runtimeParameters.setVariableNewValue(RESULT_PROPNAME, TRUE);
        	}else{
				runtimeParameters.setVariableNewValue(RESULT_PROPNAME, FALSE);
        	}
        }
        return;
    }


    /**
     * There is no Undo for Contains.
     * 
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException
    {
        return;
    }
       
}
