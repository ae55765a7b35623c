package com.quasavio.kanaha.de.javaplugin.stringoperations;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Command driver that replaces every match of Regular Expression in Input String with Replacement
 * String, using the Jakarta Regexp RE class, and stores the outcome in Resultant String.
 */
public class ReplaceAll extends CommandDriver
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property "
			+ "of Example Vendor Inc.\n"
			+ "5724-F75\n"
			+ "(C) Copyright Example Vendor Inc.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -"
			+ "Use, duplication or \ndisclosure restricted by "
			+ "GSA ADP Schedule Contract with Example Vendor Inc.";

	public static final String INPUT_STRING = "Input String";

	public static final String REGULAR_EXPRESSION = "Regular Expression";

	public static final String REPLACEMENT_STRING = "Replacement String";

	public static final String RESULTANT_STRING = "Resultant String";

	public ReplaceAll() throws DeploymentException
	{
		super();
	}

	/**
	 * Executes Regex pattern to replace all strings
	 * 
	 * @param runtimeParameters
	 *            Parameters for the execution of the driver, besides the
	 *            parameters of the parent command.
	 * @exception DeploymentException
	 *                Unexpected error in the driver.
	 */
	public void doIt(ParameterStack runtimeParameters)
			throws DeploymentException
	{
		RE regularExpression;

		// get input string, regex pattern and replacement string
		String inputString = runtimeParameters
				.getVariableNewValue(INPUT_STRING);
		String regex = runtimeParameters
				.getVariableNewValue(REGULAR_EXPRESSION);
		String replacementString = runtimeParameters
				.getVariableNewValue(REPLACEMENT_STRING);

		// one or both strings could be null unless they are required
		if (inputString == null || regex == null || replacementString == null) {
			runtimeParameters.setVariableNewValue(RESULTANT_STRING,
					inputString);
		} else {
			try {
				// The pattern is compiled anew on every call. subst with its default flag replaces
				// all matches and inserts the replacement text literally, without back-references.
				regularExpression = new RE(regex);
				String resultantString = regularExpression.subst(inputString,
						replacementString);
				runtimeParameters.setVariableNewValue(RESULTANT_STRING,
						resultantString);
			} catch (RESyntaxException resolve) {
				// An invalid pattern becomes an invalid-argument DeploymentException, and
				// Resultant String is then not written.
				throw new DeploymentException(ErrorCode.deInvalidArgument,
						resolve);
			}
		}
		return;
	}

}
