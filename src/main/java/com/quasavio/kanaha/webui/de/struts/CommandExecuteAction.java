/*
 * Handles the workflow "execute" and command "test" buttons, then redirects back to the referring
 * page with the outcome left in the session. For execute, it collects the required variable values
 * of the located Workflow and submits a deployment request through a MessageTranslatorProxy. For
 * test, it does one of two things. A SimpleCommand is run in-process on a ParameterStack. Any
 * other located object is treated as a RequestDomain, and its configured proxy class is
 * instantiated and its method invoked reflectively. Session attributes such as fromLink, initial,
 * jmsId, requestId, showResult and Parameters carry state between requests. The base-class data
 * hooks here copy and persist nothing.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.objectview.util.Evaluator;
import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.de.command.SimpleCommandCommon;
import com.quasavio.kanaha.de.messagetranslator.IMessageTranslatorProxy;
import com.quasavio.kanaha.de.messagetranslator.MessageTranslatorProxy;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.RuntimeContextVariable;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action for Test functionality
 */
public class CommandExecuteAction extends BaseAction 
{
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n"
			+ "5724-F75\n"
			+ "(C) Copyright Example Vendor  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Shared by all requests; errors from the execute branch are logged through
	 * UIException.getLogString, while test-branch errors go through Location.postException.
	 */
	private static Logger log = Logger.getLogger(CommandExecuteAction.class.getName());

	/**
	 * Initializes the form.
	 */
	protected void initForm(Location location, BaseForm baseForm) 
	{
		// Adds nothing beyond the base initialization, since this form carries no fields of its
		// own.
		super.initForm(location, baseForm);
	}

	/**
	 * Nothing is copied to the form.
	 */
	protected void objectToForm(Object locatedItem, BaseForm baseForm) 
	{
	}

	/**
	 * Nothing is copied from the form.
	 */
	protected void formToObject(BaseForm baseForm, Object locatedItem) 
	{
	}
	
	/**
	 * No object is created by this action.
	 */
	protected Object createObject(Location location)
		throws DataCenterException 
	{
		return null;
	}

	 /**
	  * No object is updated by this action.
	  */
	protected void updateObject(Location location, Object locatedItem)
		throws DataCenterException 
	{
	}

	 /**
	  * No object is deleted by this action.
	  */
	protected void deleteObject(Location location, int deleteType) 
		throws DataCenterException 
	{
	}

	 /**
	  * Type name of the handled object.
	  */
	protected String getType() 
	{
		return "workflow";
	}

	 /**
	  * Used to report the name of a new object which is not yet saved.
	  */
	protected String getDefaultName() 
	{
		return "[new workflow]";
	}

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#perform(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward perform(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException 
	{
		// The execute and test branches dereference this Location and its getObject() result, so
		// both need it to be present as a request attribute.
		Location location = (Location) request.getAttribute(Location.LOCATION);
		String sessionId = (String)request.getSession().getAttribute("jmsId");
		// Set only when the parameter is exactly "true", and otherwise removed, so a flag from an
		// earlier request does not carry over.
		if ("true".equals(request.getParameter("fromLink")))
			request.getSession().setAttribute("fromLink","true");
		else
			request.getSession().removeAttribute("fromLink");
		
		// Checked before "test", so a request carrying both parameters is handled as an execute.
		if (request.getParameter("execute")!=null)
		{
			// Filled with descriptor name to submitted value, and stored in the session at the end
			// whether or not submission succeeds.
			Properties parameters = new Properties();
			try
			{
				Workflow w = (Workflow) location.getObject();
				Vector commandVariableDescriptors = w.getCommandVariableDescriptors();

				Iterator iterator = commandVariableDescriptors.iterator();			
				while (iterator.hasNext()) 
				{
					CommandVariableDescriptor commandVariableDescriptor = (CommandVariableDescriptor) iterator.next();
					String id = commandVariableDescriptor.getId();
					String value = null;
					// Only required descriptors are read, and blank values are skipped; for
					// example, a required descriptor with id 7 is read from parameter
					// "variableValue-7", and an empty string adds no entry. Entries are keyed by
					// descriptor name, not id.
					if (commandVariableDescriptor.isRequired()) 
					{
						value = location.getRequest().getParameter(com.quasavio.kanaha.webui.de.struts.CommandExecuteForm.VARIABLE_VALUE_FIELD_PREFIX + id);
						if  (value!=null && value.length()>0)
							parameters.put(commandVariableDescriptor.getName(),value);
					}
				}
				// A workflow with no triggering request domain falls back to the domain retrieved
				// with id "0".
				RequestDomain d = w.getTriggeredByRequestDomain();
				if (d==null)
					d = (RequestDomain)RequestDomain.retrieve("0");
				IMessageTranslatorProxy proxy = new MessageTranslatorProxy();
				// The returned request id is stored in the session as a string under "requestId".
				Integer requestId = proxy.createDeploymentRequest(d.getId(), w.getId(), parameters);

				request.getSession().setAttribute("requestId", requestId.toString());
				if (request.getSession().getAttribute("initial")!=null)
				{
					request.getSession().removeAttribute("initial");
				}
				// Reached only if submission threw nothing; each catch below overwrites this
				// attribute with ERROR_HEADER followed by an error message.
				request.getSession().setAttribute("CommandTestResult", "Your request for workflow execution has been processed");
			}
			catch (DeploymentException e)
			{
				UIException ex = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
				log.error(ex.getLogString());
				request.getSession().setAttribute("CommandTestResult", 
					CommandExecuteForm.ERROR_HEADER
						+ e.getMessage());
			}
			catch (SQLException e)
			{
				UIException ex = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
				log.error(ex.getLogString());
				request.getSession().setAttribute("CommandTestResult", 
					CommandExecuteForm.ERROR_HEADER
						+ ex.getMessage());
			}
			catch (ObjectViewApplicationException e)
			{
				UIException ex = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
				log.error(ex.getLogString());
				request.getSession().setAttribute("CommandTestResult", 
					CommandExecuteForm.ERROR_HEADER
						+ ex.getMessage());
			}
			
			// Runs after success or any caught failure.
			request.getSession().setAttribute(CommandExecuteForm.PARAMETERS,parameters);
			request.getSession().setAttribute("showResult", "true");
			
			// Redirect to the Referer header; because a redirect drops request attributes, results
			// travel only through the session.
			return new ActionForward(request.getHeader("referer"), true);
		}
		else 
		{
			if (request.getParameter("test")!=null) 
			{
				// Stays empty unless the located object is a SimpleCommand, and is stored in the
				// session for both test paths.
				Hashtable parameters = new Properties();
				try 
				{
					Object objectToBeTested = location.getObject();
					// A SimpleCommand runs in-process; any other located object is cast to
					// RequestDomain below.
					if (objectToBeTested instanceof SimpleCommand) 
					{
						SimpleCommand command = (SimpleCommand) objectToBeTested;
						Vector commandVariableDescriptors = command.getCommandVariableDescriptors();

						Iterator iterator = commandVariableDescriptors.iterator();
						ParameterStack stack = new ParameterStack();
						while (iterator.hasNext()) 
						{
							CommandVariableDescriptor commandVariableDescriptor = (CommandVariableDescriptor) iterator.next();
							String id = commandVariableDescriptor.getId();
							String value = null;
							// Every descriptor gets a RuntimeContextVariable on the stack, even
							// optional or blank ones; only a non-blank required value sets old and
							// new value and is recorded in parameters.
							if (commandVariableDescriptor.isRequired()) 
							{
								value = location.getRequest().getParameter(com.quasavio.kanaha.webui.de.struts.CommandExecuteForm.VARIABLE_VALUE_FIELD_PREFIX + id);
							}
							RuntimeContextVariable runTimeContextVariable = new RuntimeContextVariable(commandVariableDescriptor);

							if (value != null && value.length() > 0) 
							{
								runTimeContextVariable.setOldValue(value);
								runTimeContextVariable.setNewValue(value);
								String name = commandVariableDescriptor.getName();
								parameters.put(name,value);
							}

							stack.addParameter(runTimeContextVariable);
						}
						// Substitutions run after every variable is on the stack and before doIt.
						stack.doMacroSubstitutions();
						((SimpleCommandCommon) command).doIt(stack);
						// Reached only when doIt returns normally; a thrown DeploymentException,
						// SQLException or ObjectViewApplicationException goes to postException
						// instead.
						request.getSession().setAttribute(
							CommandExecuteForm.COMMAND_TEST_RESULT,
							"The test was successful.");
						// The stack itself is kept so the page can show variable values after the
						// run.
						request.getSession().setAttribute(
							CommandExecuteForm.COMMAND_TEST_VARIABLES,
							stack);
						// Key matches CommandExecuteForm.EXECUTE_DURATION; the value is
						// getLastDoDuration of the run just made.
						request.getSession().setAttribute("executeDuration", new Long(((SimpleCommandCommon)command).getLastDoDuration()));
					} 
					else 
					{
						RequestDomain d = (RequestDomain)(RequestDomain)objectToBeTested;
						// The proxy class name and method name must both be non-empty; otherwise
						// the DeploymentException is posted by the outer catch.
						if (d.getEjbInteractionProxy()==null || d.getEjbInteractionProxy().length()==0 ||
							d.getEjbInteractionMethod()==null || d.getEjbInteractionMethod().length()==0)
							throw new DeploymentException(ErrorCode.deploymentEngineDriverError, d.toString() + " missing EJB interaction class information. Both ejbInteractionProxy and ejbInteractionMethod attributes must be specified");
						// Descriptors come ordered by argument position, so list order fixes the
						// argument index.
						Vector varDescriptors = ((Command) d).getCommandVariableDescriptors("ARGUMENT_POSITION");
						// j counts filled slots, and only required descriptors take one; a blank
						// value becomes a null argument rather than being dropped. With 3
						// descriptors of which 2 are required, vars has length 3, j ends at 2, and
						// vals gets the first 2.
						int j =0;
						Object[] vars = new Object[varDescriptors.size()];
						Iterator iter = varDescriptors.iterator();
						while (iter.hasNext()) 
						{
							CommandVariableDescriptor commandVariableDescriptor = (CommandVariableDescriptor) iter.next();
							if (commandVariableDescriptor.isRequired()) 
							{
								String s = request.getParameter(CommandExecuteForm.VARIABLE_VALUE_FIELD_PREFIX + commandVariableDescriptor.getId());
								if (s==null || s.trim().length()==0)
									vars[j++] = null;
								else
									vars[j++] = commandVariableDescriptor.getObjectValueFromString(s);
							}
						}
						Object[] vals = new Object[j];
						System.arraycopy(vars, 0, vals, 0, j);
						try 
						{
							// A new instance is made per test through the no-argument constructor.
							Object ejbInteractionProxyClass = Class.forName(d.getEjbInteractionProxy()).newInstance();
							// The named method is invoked on that instance through Evaluator with
							// the collected arguments.
							Object result = Evaluator.eval(ejbInteractionProxyClass, d.getEjbInteractionMethod(), vals, null);
							// String.valueOf renders a null result as the text "null".
							String resultId = String.valueOf(result);
							
							request.getSession().setAttribute("showResult", "true");
							if (resultId != null) 
							{
								// Dropping jmsId and replacing requestId makes the page track this
								// call's result.
								request.getSession().removeAttribute("jmsId");
								request.getSession().setAttribute("requestId", resultId);
							}	
							if (request.getSession().getAttribute("initial")!=null)
							{
								request.getSession().removeAttribute("initial");
							}					
						} 
						catch (ClassNotFoundException e) 
						{
							location.postException(log, e);
						} 
						catch (IllegalAccessException e) 
						{
							location.postException(log, e);
						} 
						catch (InstantiationException e) 
						{
							location.postException(log, e);
						} 
						catch (InvocationTargetException e) 
						{
							// The target exception is posted when present, so the user sees the
							// invoked method's own failure rather than the reflection wrapper.
							Throwable targ = e.getTargetException();
							if (targ!=null)
								location.postException(log, targ);
							else
								location.postException(log, e);
						} 
						catch (NoSuchMethodException e) 
						{
							location.postException(log, e);
						}
					}
				}
				catch (DeploymentException e) 
				{
					location.postException(log, e);
				} 
				catch (SQLException e) 
				{
					location.postException(log, e);
				} 
				catch (ObjectViewApplicationException e) 
				{
					location.postException(log, e);
				}
				
				request.getSession().setAttribute(CommandExecuteForm.PARAMETERS,parameters);
				return new ActionForward(request.getHeader("referer"), true);
			}
			else if (request.getSession().getAttribute("initial")!=null && request.getSession().getAttribute("jmsId")!=null)
			{
				// Reached when neither button was pressed; both markers are cleared together only
				// when both are present.
				request.getSession().removeAttribute("jmsId");
				request.getSession().removeAttribute("initial");
				return super.perform(mapping, form, request, response);
			}
		}
		
		
		// Requests matching none of the cases above get default base-class handling.
		return super.perform(mapping, form, request, response);
	}
}
