package com.quasavio.kanaha.webui.de.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Struts Form for CommandVariables on CommandDescriptors.
 */
public class CommandVariablesForm extends BaseForm 
{
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n"
			+ "5724-F75\n"
			+ "(C) Copyright Example Vendor  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	 /** Name of this form bean. */
	public static final String COMMAND_VARIABLES_FORM = "commandVariablesForm";

	 /** Description of this command variable. */
	protected String description = null;

	 /** True if this variable is required. */
	protected boolean required = false;

	 /** True if this variable is published. */
	protected boolean published = false;

	 /** True if this variable is encrypted. */
	protected boolean encrypted = false;

	 /** Default value for this variable. */
	protected String defaultValue = null;

	 /** Id meaning that no stack variable is selected. */
	public static final String UNKNOWN_ID = "-1";

	 /** The id of the stack variable this variable is mapped from. */
	protected String stackVariableId = UNKNOWN_ID;

	/** Getter for description */
	public String getDescription() 
	{
		return description;
	}

	/** Getter for required */
	public boolean isRequired() 
	{
		// Copied to the descriptor's required flag. CommandExecuteAction reads request values only
		// for required variables, so a variable left unrequired is never supplied when testing or
		// executing.
		return required;
	}

	/** Getter for published */
	public boolean isPublished() 
	{
		return published;
	}

	/** Getter for encrypted */
	public boolean isEncrypted() 
	{
		return encrypted;
	}

	/** Getter for defaultValue */
	public String getDefaultValue() 
	{
		return defaultValue;
	}

	/** Getter for stackVariableId */
	public String getStackVariableId() {
		return stackVariableId;
	}

	/** Setter for description */
	public void setDescription(String string) 
	{
		description = string;
	}

	/** Setter for required */
	public void setRequired(boolean b) 
	{
		required = b;
	}

	/** Setter for published */
	public void setPublished(boolean b) 
	{
		published = b;
	}

	/** Setter for encrypted */
	public void setEncrypted(boolean b) 
	{
		encrypted = b;
	}

	/** Setter for defaultValue */
	public void setDefaultValue(String string) 
	{
		// Null unless set. It is copied to the descriptor as is.
		defaultValue = string;
	}

	/** Setter for stackVariableId */
	public void setStackVariableId(String id) 
	{
		// Must not be null, because CommandVariablesAction compares it with equals. UNKNOWN_ID
		// ("-1") means no stack variable, and on update it deletes an existing mapping.
		stackVariableId = id;
	}
}
