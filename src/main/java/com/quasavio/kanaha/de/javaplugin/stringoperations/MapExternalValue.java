package com.quasavio.kanaha.de.javaplugin.stringoperations;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

/**
 * Map an external value to a variable value. If the variable Key Value is the same as the
 * Key Variable, the Mapped Value is copied to the Mapped Variable.
 */
public class MapExternalValue extends CommandDriver 
{
    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Example Vendor Inc.\n" +
    "5724-F75\n" +
    "(C) Copyright Example Vendor Inc.  2003\n" +
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -" + 
    "Use, duplication or \ndisclosure restricted by " +
    "GSA ADP Schedule Contract with Example Vendor Inc.";
 
	public static final String KEY_VALUE = "Key Value";
	public static final String KEY_VARIABLE = "Key Variable";
	public static final String MAPPED_VALUE = "Mapped Value";
	public static final String MAPPED_VARIABLE = "Mapped Variable";

    public MapExternalValue() throws DeploymentException
    {
        super();
    }
    
    /**
     * Executes the external value mapping.
     * 
     * @param runtimeParameters         Parameters for the execution of the
     *                                  driver, besides the parameters of the
     *                                  parent command.
     * @exception DeploymentException   Unexpected error in the driver.
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException 
    {                                                                                                       
        // mappedValue may be null, and it is still written when the keys match.
        String keyValue = runtimeParameters.getVariableNewValue(KEY_VALUE);
        String keyVariable = runtimeParameters.getVariableNewValue(KEY_VARIABLE);
        String mappedValue = runtimeParameters.getVariableNewValue(MAPPED_VALUE);
        // one or both key values could be null unless they are required
        if (keyValue == null) {
        	keyValue = "";
        }
        if (keyVariable == null) {
			keyVariable = "";
        }
        // The match ignores case and surrounding whitespace, so " Linux " matches "linux". When
        // the keys differ, Mapped Variable is left untouched.
        if (keyValue.trim().equalsIgnoreCase(keyVariable.trim())) {
        	runtimeParameters.setVariableNewValue(MAPPED_VARIABLE, mappedValue);
        }
        return;
    }


    /**
     * Set the mapped variable back to its old value.
     * 
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException
    {
		// Mapped Variable is restored from its old value on the stack whether or not doIt changed
		// it, so an unmatched key is restored too.
		runtimeParameters.setVariableNewValue(MAPPED_VARIABLE, runtimeParameters.getVariableOldValue(MAPPED_VARIABLE));
        return;
    }
       
}
