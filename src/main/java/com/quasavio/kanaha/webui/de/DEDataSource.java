/*
 * Adapts the workflow domain objects (workflows, commands, transitions, variable descriptors and
 * mappings, drivers, request domains, categories and executions) to the generic UI data source by
 * overriding its id, name, title, status, description and lookup hooks. init must run first: it
 * registers the type keys, maps each domain class name to a type key, and builds the title table
 * that getTypeTitle reads. Each accessor tests the object's class in a fixed order and hands
 * anything unmatched to the superclass. Single lookups either build placeholder stubs or retrieve
 * stored objects, wrapping checked persistence exceptions in UISystemException, while child lists
 * are delegated to DataRetrieval.
 */
package com.quasavio.kanaha.webui.de;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.de.command.Category;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.command.DriverType;
import com.quasavio.kanaha.de.command.DriverVariableDescriptor;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.de.command.VariableDescriptor;
import com.quasavio.kanaha.de.workflow.CommandVariableMap;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.VariableMap;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.de.workflow.WorkflowTransition;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.TCContext;
import com.quasavio.kanaha.webui.UIDataSource;
import com.quasavio.kanaha.webui.UIDataSourceStub;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.UISystemException;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class DEDataSource extends UIDataSource {
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Holdings\n"
			+ "5724-F75\n"
			+ "(C) Copyright Example Holdings  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Holdings.";
	/**
	 * Used only to log a category id that cannot be parsed as a number.
	 */
	private static Logger log = Logger.getLogger(DEDataSource.class.getName());

	// Object Types
	public static final String TYPE_WORKFLOW = "workflow";
	public static final String TYPE_WORKFLOW_EXECUTION = "workflowExecution";
	public static final String TYPE_WORKFLOW_COMMAND = "workflowCommand";
	public static final String TYPE_TRANSITION = "transition";
	public static final String TYPE_VARIABLE_DESCRIPTOR = "variableDescriptor";
	public static final String TYPE_VARIABLE_MAPPING = "variableMapping";
	public static final String TYPE_DRIVER = "driver";
	public static final String TYPE_SIMPLE_COMMAND = "simplecommand";
	public static final String TYPE_REQUEST_TYPE = "requestType";
	public static final String TYPE_LOGICAL_DEVICE = "logicalDevice";
	public static final String TYPE_WORKFLOW_AUTHOR = "workflowAuthor";
	public static final String TYPE_CATEGORY = "category";
	public static final String TITLE_WORKFLOW = "Workflow";
	public static final String TITLE_TRANSITION = "Workflow Transition";
	public static final String TITLE_SIMPLE_COMMAND = "Command";
	public static final String TITLE_WORKFLOW_AUTHOR = "Author";
	public static final String TITLE_CATEGORY = "Category";
	public static final String TITLE_LOGICAL_DEVICE = "Logical Device";
	public static final String TITLE_LOGICAL_DEVICE_OPERATION = "Logical Device Operation";
	public static final String TITLE_DRIVER = "Java Plug-in";
	/**
	 * Stays null until init runs, so getTypeTitle must not be called before init.
	 */
	protected HashMap typeTitles = null;

	public static String STATUS_NORMAL = "normal";
	public static String STATUS_INVALID = "invalid";
	public static String STATUS_EXECUTION = "execution";
	public static String STATUS_INPUT = "input";
	public static String STATUS_OUTPUT = "output";
	public static String STATUS_LOCAL = "local";

	/**
	 * Registers each type key under itself and maps domain class names to type keys. Several
	 * classes share one key: the three descriptor classes all map to the variable descriptor type,
	 * and both map classes map to the variable mapping type. Only eight types get a title, so the
	 * rest fall back to the superclass title.
	 */
	public void init(TCContext context) {
		objectTypes.put(TYPE_WORKFLOW, TYPE_WORKFLOW);
		objectTypes.put(TYPE_WORKFLOW_COMMAND, TYPE_WORKFLOW_COMMAND);
		objectTypes.put(TYPE_WORKFLOW_EXECUTION, TYPE_WORKFLOW_EXECUTION);
		objectTypes.put(TYPE_TRANSITION, TYPE_TRANSITION);
		objectTypes.put(TYPE_VARIABLE_DESCRIPTOR, TYPE_VARIABLE_DESCRIPTOR);
		objectTypes.put(TYPE_DRIVER, TYPE_DRIVER);
		objectTypes.put(TYPE_SIMPLE_COMMAND, TYPE_SIMPLE_COMMAND);
		objectTypes.put(TYPE_REQUEST_TYPE, TYPE_REQUEST_TYPE);
		objectTypes.put(TYPE_WORKFLOW_AUTHOR, TYPE_WORKFLOW_AUTHOR);
		objectTypes.put(TYPE_CATEGORY, TYPE_CATEGORY);
		objectTypes.put(TYPE_LOGICAL_DEVICE, TYPE_LOGICAL_DEVICE);
		objectTypes.put(TYPE_VARIABLE_MAPPING, TYPE_VARIABLE_MAPPING);

		objectClasses.put(Workflow.class.getName(), TYPE_WORKFLOW);
		objectClasses.put(Command.class.getName(), TYPE_WORKFLOW_COMMAND);
		objectClasses.put(WorkflowTransition.class.getName(), TYPE_TRANSITION);
		objectClasses.put(CommandVariableDescriptor.class.getName(), TYPE_VARIABLE_DESCRIPTOR);
		objectClasses.put(DriverVariableDescriptor.class.getName(), TYPE_VARIABLE_DESCRIPTOR);
		objectClasses.put(VariableDescriptor.class.getName(), TYPE_VARIABLE_DESCRIPTOR);
		objectClasses.put(CommandVariableMap.class.getName(), TYPE_VARIABLE_MAPPING);
		objectClasses.put(VariableMap.class.getName(), TYPE_VARIABLE_MAPPING);
		objectClasses.put(DriverType.class.getName(), TYPE_DRIVER);
		objectClasses.put(RequestDomain.class.getName(), TYPE_REQUEST_TYPE);
		objectClasses.put(SimpleCommand.class.getName(), TYPE_SIMPLE_COMMAND);
		objectClasses.put(WorkflowExecution.class.getName(), TYPE_WORKFLOW_EXECUTION);
		objectClasses.put(Category.class.getName(), TYPE_CATEGORY);

		typeTitles = new HashMap();
		typeTitles.put(TYPE_WORKFLOW, TITLE_WORKFLOW);
		typeTitles.put(TYPE_TRANSITION, TITLE_TRANSITION);
		typeTitles.put(TYPE_SIMPLE_COMMAND, TITLE_SIMPLE_COMMAND);
		typeTitles.put(TYPE_WORKFLOW_AUTHOR, TITLE_WORKFLOW_AUTHOR);
		typeTitles.put(TYPE_CATEGORY, TITLE_CATEGORY);
		typeTitles.put(TYPE_LOGICAL_DEVICE, TITLE_LOGICAL_DEVICE);
		// The request type key is deliberately shown under the logical device operation title, not
		// a request title.
		typeTitles.put(TYPE_REQUEST_TYPE, TITLE_LOGICAL_DEVICE_OPERATION);
		typeTitles.put(TYPE_DRIVER, TITLE_DRIVER);
	}

	public Object getId(Object object) {
		// Types with their own id getter are matched first; anything unmatched, including most
		// stubs, goes to super.getId.
		if (object instanceof Command)
			return ((Command) object).getId();
		else if (object instanceof WorkflowTransition)
			return ((WorkflowTransition) object).getId();
		else if (object instanceof VariableDescriptor)
			return ((VariableDescriptor) object).getId();
		else if (object instanceof VariableMap)
			return ((VariableMap) object).getId();
		else if (object instanceof DriverType)
			return ((DriverType) object).getId();
		else if (object instanceof WorkflowExecution)
			return ((WorkflowExecution) object).getId();
		else if (object instanceof UIDataSourceStub) {
			// Author and logical device stubs have no stored id, so their name serves as the id;
			// stubs of other types fall through to super.getId.
			String type = ((UIDataSourceStub) object).getType();
			if (TYPE_WORKFLOW_AUTHOR.equals(type) || TYPE_LOGICAL_DEVICE.equals(type))
				return ((UIDataSourceStub) object).getName();
		} else if (object instanceof Category)
			return ((Category) object).getId();
		return super.getId(object);
	}

	public String getName(Object object) {
		if (object instanceof Command)
			return ((Command) object).getName();
		else if (object instanceof WorkflowTransition) {
			// The persistence calls throw checked exceptions, which are rewrapped as
			// UISystemException with the same message.
			try {
				String name = ((WorkflowTransition) object).getName();
				// A transition without its own name is shown under its command's name, so a
				// unnamed transition pointing to command "Deploy" displays as "Deploy".
				if (name == null) {
					name = ((WorkflowTransition) object).getCommand().getName();
				}
				return name;
			} catch (ObjectViewApplicationException e) {
				throw new UISystemException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
			} catch (SQLException e) {
				throw new UISystemException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
			}
		} else if (object instanceof VariableDescriptor)
			return ((VariableDescriptor) object).getName();
		else if (object instanceof VariableMap)
			return ((VariableMap) object).getId().toString();
		else if (object instanceof DriverType)
			return ((DriverType) object).getName();
		else if (object instanceof WorkflowExecution)
			return ((WorkflowExecution) object).getWorkflowName();
		else if (object instanceof Category)
			return ((Category) object).getName();
		return super.getName(object);
	}

	/**
	 * The type key from getType selects a title; for example requestType yields "Logical Device
	 * Operation", while workflowCommand has no entry and gets the superclass title.
	 */
	public String getTypeTitle(Object object) {
		String type = getType(object);
		String title = (String) typeTitles.get(type);
		return title == null ? super.getTypeTitle(object) : title;
	}

	public String getStatus(Object object, boolean nav) {
		// Grouping stubs for authors, categories and logical devices carry no status at all, which
		// null signals to the caller.
		if (object instanceof UIDataSourceStub
				&& (TYPE_WORKFLOW_AUTHOR.equals(((UIDataSourceStub) object).getType())
						|| TYPE_CATEGORY.equals(((UIDataSourceStub) object).getType())
						|| TYPE_LOGICAL_DEVICE.equals(((UIDataSourceStub) object).getType())))
			return null;
		else if (object instanceof Command)
			return ((Command) object).getDesignError() == null ? STATUS_NORMAL : STATUS_INVALID;
		return super.getStatus(object, nav);
	}

	public String getDescription(Object object) {
		// Variable descriptors return their own description and skip the superclass text entirely.
		if (object instanceof VariableDescriptor)
			return ((VariableDescriptor) object).getDescription();
		String description = super.getDescription(object);
		if (object instanceof Command) {
			String designError = ((Command) object).getDesignError();
			// The design error is appended to the base text, so "Deploy" with error "missing
			// input" becomes "Deploy: missing input".
			if (designError != null) {
				description = description + ": " + designError;
			}
		}
		return description;
	}

	public Object findObject(String type, Object value) {
		// These three types are not looked up: a new stub with id -1 is built whose name is the
		// value's string form, which getId then returns for authors and logical devices.
		if (TYPE_WORKFLOW_AUTHOR.equals(type) || TYPE_LOGICAL_DEVICE.equals(type) || TYPE_WORKFLOW_EXECUTION.equals(type))
			return new UIDataSourceStub(-1, String.valueOf(value), null, type);
		else if (TYPE_DRIVER.equals(type))
			try {
				// Driver lookups get their own exception handling because they sit outside the
				// shared try below.
				return DriverType.retrieve((String) value);
			} catch (ObjectViewApplicationException e) {
				throw new UISystemException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
			} catch (SQLException e) {
				throw new UISystemException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
			}
		else
			try {
				// Each branch casts the value to String, so for these types the caller must pass
				// the key as a String.
				if (TYPE_WORKFLOW.equals(type))
					return (Workflow) Workflow.retrieve((String) value);
				else if (TYPE_TRANSITION.equals(type))
					return WorkflowTransition.retrieve((String) value);
				else if (TYPE_REQUEST_TYPE.equals(type))
					return (RequestDomain) RequestDomain.retrieve((String) value);
				else if (TYPE_VARIABLE_DESCRIPTOR.equals(type))
					return (CommandVariableDescriptor) CommandVariableDescriptor.retrieve((String) value);
				else if (TYPE_SIMPLE_COMMAND.equals(type))
					return (SimpleCommand) SimpleCommand.retrieve((String) value);
				else if (TYPE_CATEGORY.equals(type)) {
					// category ids may arrive as strings and are converted to Integer
					if (value instanceof String) {
						// A string such as "42" becomes Integer 42 before Category.retrieve is
						// called.
						try {
							value = new Integer((String) value);
						} catch (NumberFormatException e) {
							// A parse failure is only logged, not thrown, and the lookup continues
							// with the original value.
							UIException ex = new UIException(ErrorCode.uiUnexpectedUIError, "numberFormatException", e);
							log.error(ex.getLogString());
						}
					}
					// Types not matched by any branch fall through to a null result.
					return Category.retrieve((Integer) value);
				} else
					return null;
			} catch (ObjectViewApplicationException e) {
				throw new UISystemException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
			} catch (SQLException e) {
				throw new UISystemException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
			}
	}

	/**
	 * The parent's type and the requested child type are passed unchanged to DataRetrieval, which
	 * produces the collection.
	 */
	public Collection findObjects(String parentType, String type, Object parent) {
		return DataRetrieval.retrieveObjects(parentType, type, parent);
	}
}
