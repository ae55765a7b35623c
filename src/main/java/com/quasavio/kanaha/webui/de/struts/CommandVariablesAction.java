/*
 * Edits command variable descriptors belonging to a command, reached either directly or through a
 * workflow transition. objectToForm and formToObject copy descriptor fields between the database
 * object and CommandVariablesForm. createObject, updateObject and deleteObject persist the change
 * and recompile the owning command. An invalid name or description only sets a session flag and
 * does not block saving. When the located parent is a WorkflowTransition, create and update also
 * maintain a VariableMap of type 5 linking the descriptor to the stack variable chosen on the
 * form. SQL and ObjectView exceptions are wrapped in DataCenterException, except in objectToForm,
 * which logs them and leaves the form unchanged.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.command.VariableDescriptor;
import com.quasavio.kanaha.de.workflow.VariableMap;
import com.quasavio.kanaha.de.workflow.WorkflowTransition;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Action adapter class to handle child section requests related to CommandVariables
 * on CommandDescriptors.
 */
public class CommandVariablesAction extends BaseChildAction 
{
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n"
			+ "5724-F75\n"
			+ "(C) Copyright Example Vendor  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Used only by objectToForm, which logs retrieval failures instead of rethrowing them.
	 */
	private static Logger log = Logger.getLogger(CommandVariablesAction.class.getName());

	/** Get data from Java data object to UI form object. */
	protected void objectToForm(Location location, BaseForm baseForm) 
	{
	    CommandVariableDescriptor commandVariableDescriptor = null;
	    try 
	    {
		    // Retrieved by the form's own id; on either exception the method returns before
		    // touching the form.
		    commandVariableDescriptor = (CommandVariableDescriptor) CommandVariableDescriptor.retrieve(baseForm.getStringId());
	    }
	    catch (SQLException e)
	    {
		    UIException ex = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
		    log.error(ex.getLogString());
		    return;
	    }
	    catch (ObjectViewApplicationException e)
	    {
		    UIException ex = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
		    log.error(ex.getLogString());
		    return;
	    }
	    
		// The cast requires the caller to pass a CommandVariablesForm.
		CommandVariablesForm form = (CommandVariablesForm)baseForm;
		
		form.setStringId(commandVariableDescriptor.getId());
		form.setName(commandVariableDescriptor.getName());
		form.setDescription(commandVariableDescriptor.getDescription());
		form.setRequired(commandVariableDescriptor.isRequired());
		form.setPublished(commandVariableDescriptor.isPublished());
		form.setEncrypted(commandVariableDescriptor.isEncrypted());
		form.setDefaultValue(commandVariableDescriptor.getDefaultValue());
	}
	
	/** Get data from UI form object to Java data object. */
	protected void formToObject(BaseForm baseForm, Object object) 
		throws DataCenterException 
	{
		CommandVariableDescriptor commandVariableDescriptor = (CommandVariableDescriptor) object;
	    CommandVariablesForm form = (CommandVariablesForm)baseForm;
		
		// The descriptor id is overwritten with the form's string id as well as the editable
		// fields.
		commandVariableDescriptor.setCommandVariableDescriptorId(form.getStringId());
		commandVariableDescriptor.setName(form.getName());
		commandVariableDescriptor.setRequired(form.isRequired());
		commandVariableDescriptor.setPublished(form.isPublished());
		commandVariableDescriptor.setEncrypted(form.isEncrypted());
		commandVariableDescriptor.setDescription(form.getDescription());
		commandVariableDescriptor.setDefaultValue(form.getDefaultValue());
		// The form has no argument-type field, so an existing type is kept and only an unset one
		// defaults to "S".
		if (commandVariableDescriptor.getArgumentType()==null)
			commandVariableDescriptor.setArgumentType("S");
	}

	/** Save a newly-created object to the database. */
	protected void createObject(Location location, BaseForm form) 
		throws DataCenterException 
	{
		try 
		{
			CommandVariableDescriptor commandVariableDescriptor = new CommandVariableDescriptor();
		    CommandVariablesForm commandVariablesForm = (CommandVariablesForm)form;
			
			// set up invalid flags if necessary
			String reasonIllegalName = VariableDescriptor.getReasonForInvalidName(commandVariablesForm.getName());
			// A non-null reason only sets the "invalidName" flag to "yes"; saving continues, and
			// this class never removes the flag.
			if (reasonIllegalName!=null) 
			{
				location.getRequest().getSession().setAttribute("invalidName", "yes");
			}
			String reasonIllegalDescription = VariableDescriptor.getReasonForInvalidDescription(commandVariablesForm.getDescription());
			if (reasonIllegalDescription!=null) 
			{
				location.getRequest().getSession().setAttribute("invalidDescription", "yes");
			}

			// update fields
			formToObject(form, commandVariableDescriptor);	    
			
			// update linkages
			Command parentCommand = null;
			WorkflowTransition workflowTransition = null;
			// The parent is either the Command itself or a WorkflowTransition whose command
			// receives the new variable.
			Object parent = location.getObject();

			if (parent instanceof Command) 
			{
				parentCommand = (Command)location.getObject();
			}
			else if (parent instanceof WorkflowTransition)
			{
				workflowTransition = (WorkflowTransition) parent;
				parentCommand =  workflowTransition.getCommand();				
			}
				
			// The descriptor is linked to its command before it is saved.
			commandVariableDescriptor.setCommandId(parentCommand.getId());
			
			// save changes
			commandVariableDescriptor.save();
			
			// tell parent of update
			parentCommand.compile(null);
			
			// some special case stuff for setting mapping from stack argument
			if (workflowTransition!=null && !commandVariablesForm.getStackVariableId().equals(CommandVariablesForm.UNKNOWN_ID)) 
			{
				// new command is mapped from something on the stack
				VariableMap variableMap = new VariableMap();

				// Reached only for a transition parent whose form selects a stack variable other
				// than UNKNOWN_ID ("-1"); the new map targets the new descriptor.
				variableMap.setMappedVariableDescriptorId(commandVariableDescriptor.getCommandVariableDescriptorId());
				workflowTransition.addToVariableMaps(variableMap);
				variableMap.setStackVariableDescriptor(workflowTransition.getStackVariableDescriptor(commandVariablesForm.getStackVariableId()));
				// set the mapping type
				variableMap.setVariableMapTypeId(new Integer(5));
				// saveAll persists the transition together with the added map, and it is then
				// recompiled.
				workflowTransition.saveAll();
				workflowTransition.compile(null);
			}

		} 
		catch (SQLException e) 
		{
			// Both exception types become DataCenterException with the same error code, so callers
			// see one failure type.
			throw new DataCenterException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
		} 
		catch (ObjectViewApplicationException e) 
		{
			throw new DataCenterException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
		}	    
	}

	/** Update an existing object in the database. */
	protected void updateObject(Location location, BaseForm form) 
		throws DataCenterException 
	{
		try 
		{
			// Edits the stored descriptor in place; saveAll below persists it.
			CommandVariableDescriptor commandVariableDescriptor = (CommandVariableDescriptor) CommandVariableDescriptor.retrieve(form.getStringId());
		    CommandVariablesForm commandVariablesForm = (CommandVariablesForm)form;
			
			// set up invalid flags if necessary
			String reasonIllegalName = VariableDescriptor.getReasonForInvalidName(commandVariablesForm.getName());
			if (reasonIllegalName!=null) 
			{
				location.getRequest().getSession().setAttribute("invalidName", "yes");
			}
			String reasonIllegalDescription = VariableDescriptor.getReasonForInvalidDescription(commandVariablesForm.getDescription());
			if (reasonIllegalDescription!=null) 
			{
				location.getRequest().getSession().setAttribute("invalidDescription", "yes");
			}

			// update fields
			formToObject(form, commandVariableDescriptor);

			commandVariableDescriptor.saveAll();
			
			// tell parent of update
			Command parentCommand = commandVariableDescriptor.getCommand();
			// The parent command is saved and recompiled only when the descriptor has one.
			if (parentCommand!=null) 
			{
				parentCommand.save();
				parentCommand.compile(null);
			}
			
			// some special case stuff for setting mapping from stack argument
			Object parent = location.getObject();
			if (parent instanceof WorkflowTransition) 
			{
				WorkflowTransition workflowTransition = (WorkflowTransition) parent;
				
				// The existing map is looked up by descriptor id. If a stack variable is selected,
				// a missing map is created or an existing one is retargeted. If "-1" is chosen, an
				// existing map is deleted, and with no map nothing changes.
				VariableMap variableMap =  workflowTransition.getVariableMapByMappedVariableId(form.getStringId());
				if (!commandVariablesForm.getStackVariableId().equals(CommandVariablesForm.UNKNOWN_ID)) 
				{
					// create mapping if necessary
					if (variableMap==null) 
					{
						variableMap = new VariableMap();
						variableMap.setMappedVariableDescriptorId(form.getStringId());
						workflowTransition.addToVariableMaps(variableMap);
					}
					variableMap.setStackVariableDescriptor(workflowTransition.getStackVariableDescriptor(commandVariablesForm.getStackVariableId()));

					// set the mapping type
					variableMap.setVariableMapTypeId(new Integer(5));
				} 
				else if (variableMap!=null) 
				{
					// need to remove mapping if it was defined
					workflowTransition.deleteFromVariableMaps(variableMap);
				}

				// The transition is saved and recompiled on every update under a transition
				// parent, even when no map changed.
				workflowTransition.saveAll();
				workflowTransition.compile(null);

			}		
			
		} 
		catch (ObjectViewApplicationException e) 
		{
			throw new DataCenterException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
		} 
		catch (SQLException e) 
		{
			throw new DataCenterException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
		}
	}

	/** Delete an existing object from the database. */
	protected void deleteObject(Location location, BaseForm form) 
		throws DataCenterException 
	{
		try 
		{
			// The parent command is read before delete() so it can be recompiled afterwards.
			CommandVariableDescriptor commandVariableDescriptor = (CommandVariableDescriptor) CommandVariableDescriptor.retrieve(form.getStringId());
			Command parentCommand = commandVariableDescriptor.getCommand();
			commandVariableDescriptor.delete();
			// need to tell command about changes to compile
			parentCommand.compile(null);
		} 
		catch (SQLException e) 
		{
			throw new DataCenterException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
		} 
		catch (ObjectViewApplicationException e) 
		{
			throw new DataCenterException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
		}	    
	}

	protected String getActionName() 
	{
		// Identifies this child action's edit request.
		return "edit-command-variables";
	}
}
