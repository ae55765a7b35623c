package com.quasavio.kanaha.webui.de.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form for Test functionality
 */
public class CommandExecuteForm extends BaseForm 
{
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n"
			+ "5724-F75\n"
			+ "(C) Copyright Example Vendor  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Form bean name. The constants below are request field names and session keys shared with
	 * CommandExecuteAction. That class also writes "CommandTestResult" and "executeDuration" as
	 * literals, so those must stay equal to COMMAND_TEST_RESULT and EXECUTE_DURATION.
	 */
	public static final String COMMAND_EXECUTE_FORM = "commandExecuteForm";
	 /** Prefix for command descriptor variable field names. */
	public static final String VARIABLE_VALUE_FIELD_PREFIX = "variableValue-";
	 /** Attribute name for command test (or execute) result. */
	public static final String COMMAND_TEST_RESULT = "CommandTestResult";
	 /** Attribute name for command test (or execute) variables. */
	public static final String COMMAND_TEST_VARIABLES = "CommandTestVariables";
	 /** Name of the execute workflow action. */
	public static final String EXECUTE_WORKFLOW_ACTION = "ExecuteWorkflowAction";
	 /** Attribute name for the parameters stored in the session. */
	public static final String PARAMETERS = "Parameters";
	 /** Prefix in command test result to show failure. */
	public static final String ERROR_HEADER = "The execution has failed!<br>";
	 /** Attribute name for command test (or execute) duration. */
	public static final String EXECUTE_DURATION = "executeDuration";
}
