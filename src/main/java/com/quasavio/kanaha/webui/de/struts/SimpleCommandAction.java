/*
 * Struts action for editing simple commands: it fills in the base action's hooks for form filling,
 * saving, creating, copying, updating and deleting, and adds undo, XML export and XML import to
 * request handling. A stored SimpleCommand is copied into a SimpleCommandForm by objectToForm and
 * back by formToObject, and updateObject saves and then compiles it. saveData flags invalid input,
 * runs the base save, syncs the command's category links and sets the forward to the command's
 * view URL. perform checks the undo, export and import request parameters in that order before
 * falling back to the base behaviour. The static recordCounter is shared by every instance and
 * numbers default names.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.MappingException;
import com.objectview.util.ObjectViewApplicationException;
import com.objectview.util.XmlParsingException;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandCategory;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SimpleCommandAction extends BaseAction  {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    private static Logger log = Logger.getLogger(SimpleCommandAction.class.getName());
    /**
     * Shared by all instances and requests for the life of the class; each createObject
     * post-increments it, so new commands are named "[new simple command 1]", "[new simple command
     * 2]" and so on.
     */
    protected static int recordCounter = 1;
    
    protected void initForm(Location location, BaseForm form) {
        super.initForm(location, form);
    }

    /**
     * Null name or description become empty strings, so the form never holds null text. Only the
     * first category link is shown; with no links, categoryId keeps whatever the form already
     * held. Failures while reading categories are only logged, so the other fields stay filled.
     */
    protected void objectToForm(Object object, BaseForm form) {
        SimpleCommand action = (SimpleCommand)object; 
        SimpleCommandForm simpleAction = (SimpleCommandForm)form; 
        
        simpleAction.setStringId(action.getId());    
        if (action.getName() != null) {
        	simpleAction.setName(action.getName());
        }
        else {
        	simpleAction.setName("");
        }
        if (action.getDescription() != null) {
        	simpleAction.setDescription(action.getDescription());
        }
        else {
        	simpleAction.setDescription("");
        }

        simpleAction.setApproved(action.isApproved());
        simpleAction.setDriverId(action.getDriverTypeDeId());        
                
		try {
			Vector cc = action.getCommandCategories();
			if (!cc.isEmpty()) {
				CommandCategory c = (CommandCategory)cc.get(0);
				simpleAction.setCategoryId(c.getCategoryId().intValue());
			}
		} catch (Exception e) {
			log.error(new UIException(ErrorCode.uiUnexpectedUIError, e).getLogString());
		}
    }
    
    /**
     * A failed name or description check only sets the session flag "invalidName" or
     * "invalidDescription" to "yes"; it does not stop the save below.
     */
    protected void saveData(Location location, BaseForm form) throws DataCenterException {
        SimpleCommandForm simpleCommandForm = (SimpleCommandForm)form;
        String name = simpleCommandForm.getName();
        String invalid = Command.getReasonForInvalidName(name);
        if (invalid != null) {
            location.getRequest().getSession().setAttribute("invalidName", "yes");
        }
        String description = simpleCommandForm.getDescription();
        invalid = Command.getReasonForInvalidDescription(description);
        if (invalid != null) {
            location.getRequest().getSession().setAttribute("invalidDescription", "yes");
        }
        
        // set user info.
        simpleCommandForm.setUserName(location.getContext().getUser().getName());
        
        // clear forward
        simpleCommandForm.setForward(null);
        
        super.saveData(location, form);
        
		// Keeps each category link whose id equals the form's category id and deletes all others;
		// a new link is saved only if none matched and the id is positive. Example: links 3 and 5
		// with form id 5 delete 3 and keep 5; form id 0 deletes both and adds none.
		try {
			// update category
            SimpleCommand action = (SimpleCommand)location.getObject();
			boolean found = false;
			Iterator it = action.getCommandCategories().iterator();
			while (it.hasNext()) {
				CommandCategory category = (CommandCategory)it.next();
				if (category.getCategoryId().intValue() == simpleCommandForm.getCategoryId()) {
					found = true;
				} else {
					category.delete();
				}
			}
			if (!found && simpleCommandForm.getCategoryId() > 0) {
				CommandCategory category = new CommandCategory();
				category.setCategoryId(new Integer(simpleCommandForm.getCategoryId()));
				category.setCommandId(action.getCommandId());
				category.save();
			}

			// forward
			String appContext = location.getRequest().getContextPath();
			String viewUrl = location.getViewURL(action).toString();
			if (appContext.length() > 0 &&
				viewUrl.startsWith(appContext)) {
				viewUrl = viewUrl.substring(appContext.length());
			}
			form.setForward(viewUrl);
		} catch (Exception e) {
			log.error(new UIException(ErrorCode.uiUnexpectedUIError, e).getLogString());
		}
        
    }
    
    /**
     * Undoable is always set to true; the update user comes from the form's user name, which
     * saveData fills from the logged-in user.
     */
    protected void formToObject(BaseForm form, Object object) {
        SimpleCommand action = (SimpleCommand)object; 
        SimpleCommandForm simpleAction = (SimpleCommandForm)form; 

        action.setUndoable(true);
        action.setDriverTypeDeId(simpleAction.getDriverId());
        action.setApproved(simpleAction.isApproved());
        action.setName(simpleAction.getName());
        action.setDescription(simpleAction.getDescription());
        action.setUpdateUser(simpleAction.getUserName());
    }
    
    /**
     * Saves at once with the default name, the current time, the current user and driver type id
     * "55", and returns the new id rather than the object. Save failures become a
     * DataCenterException.
     */
    protected Object createObject(Location location) throws DataCenterException {
        SimpleCommand action = new SimpleCommand();
        action.setName(getDefaultName() + recordCounter++ + "]");
        long now = System.currentTimeMillis();
        action.setUpdateDatetime(new Timestamp(now));
        action.setUpdateUser(location.getContext().getUser().getName());

        action.setDriverTypeDeId("55");
        try {
			action.save();
		} catch (ObjectViewApplicationException e) {
			throw new DataCenterException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
		} catch (SQLException e) {
			throw new DataCenterException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
		}
        return action.getId();
    }

    /**
     * Returns only the clone's id, as createObject does.
     */
    protected Object copyObject(Location location, Object object) throws DataCenterException {
        SimpleCommand action = (SimpleCommand)object; 
        Command clone = (Command)action.clone(null);
        return clone.getId();
    }
    
    /**
     * Compilation runs only after save succeeds. ObjectView errors are thrown, but SQL errors are
     * posted to the location instead: an Oracle "ORA-00001: unique constraint" message maps to a
     * duplicate-name error, and anything else, including a null message, to a generic UI error.
     */
    protected void updateObject(Location location, Object object) throws DataCenterException {
        try {
            SimpleCommand action = (SimpleCommand)object; 
            action.save();
            action.compile(null);
        } catch (ObjectViewApplicationException e) {
            throw new DataCenterException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
        } catch (SQLException e) {
            String name = e.getMessage();
            UIException uiException;
            if (name != null && name.indexOf("ORA-00001: unique constraint") >= 0) {
                uiException = new UIException(ErrorCode.uiDuplicateName, e);
            } else {
                uiException = new UIException(ErrorCode.uiUnexpectedUIError, e);
            }
            location.postException(log, uiException.getErrorCode(), uiException);
        }
    }
    
    protected void deleteObject(Location location, String id) throws DataCenterException {
        deleteCommand(location, id);
    }

    /**
     * Static so it can be called without an action instance. Category links are deleted before the
     * command itself; an id that retrieves nothing is a no-op.
     */
    public static void deleteCommand(Location location, String id) throws DataCenterException {
        try {
            SimpleCommand action = (SimpleCommand)SimpleCommand.retrieve(id); 
            if (action != null) {
				Iterator it = action.getCommandCategories().iterator();
				while (it.hasNext()) ((CommandCategory)it.next()).delete();
					 
                action.delete();
            }
        } catch (ObjectViewApplicationException e) {
            throw new DataCenterException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
        } catch (SQLException e) {
            throw new DataCenterException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
        }
    }

	/**
	 * Only the first parameter present among undo, export and import is handled. Undo refills the
	 * form from the stored object, dropping unsaved edits, then falls through to the base
	 * behaviour.
	 */
	public ActionForward perform(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException {
		// undo
		if (request.getParameter("undo") != null) {
			// assemble simple action form
			Location location = (Location)request.getAttribute(Location.LOCATION);
			SimpleCommandForm actionForm = (SimpleCommandForm)form;
			objectToForm((SimpleCommand)location.getObject(), actionForm);
		}

		// export
		else if (request.getParameter("export") != null) {			
			Location location = (Location)request.getAttribute(Location.LOCATION);
			SimpleCommand action = (SimpleCommand)location.getObject();

			try {
				// Fetches a fresh copy by id before loading it for export; the presence of
				// "includeDriver" alone decides whether the driver is included. Errors are posted
				// and the export continues.
				action = (SimpleCommand)SimpleCommand.retrieve(action.getId());
				action.loadForExport(request.getParameter("includeDriver") != null);
			} catch (ObjectViewApplicationException e) {
				UIException uiException = new UIException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
				location.postException(log, uiException.getErrorCode(), uiException);
			} catch (SQLException e) {
				UIException uiException = new UIException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
				location.postException(log, uiException.getErrorCode(), uiException);
			}

			String xmlContent = action.toXml(true, false, action.getCopyrightDesc());
			
			// Any destinationType other than "file", including none, shows the XML on a page,
			// passing it URL-encoded in the query string.
			if (!"file".equalsIgnoreCase(request.getParameter("destinationType"))) {
				// display on web
				String display = new StringBuffer("/kontent/de/xml-display.jsp")
				.append("?").append("xmlContent").append("=")
				.append(URLEncoder.encode(xmlContent)).toString();
				return new ActionForward(display);
			
			}else {
				// output
    			String fileName = request.getParameter("fileName");
				// A name without an extension gets ".xml": "cmd" becomes "cmd.xml". When an export
				// directory is configured, leading slashes are trimmed and the name is placed
				// under it, so "/exp" and "/a.xml" give "/exp/a.xml"; a result
				// PathHelper.isInDirectory reports as outside gets a message and the base
				// behaviour instead of a write.
				if (fileName != null) {
					if (PathHelper.getExtensionFromPath(fileName) == null) {
						fileName = fileName.trim() + ".xml";
					}
					String exportDirectory = XmlSetting.getUserInterfaceConfig().getChildText("export-directory");
					if (exportDirectory != null) {
						exportDirectory = PathHelper.addEndSlash(exportDirectory);
						fileName = exportDirectory + PathHelper.trimStartSlashes(fileName);
						if (!PathHelper.isInDirectory(fileName, exportDirectory)) {
							location.postMessage("Please specify a file name inside the export directory.");
							return super.perform(mapping, form, request, response);
						}
					}
				}
				// The writer is closed in finally even when writing fails; write errors are posted
				// to the location.
				FileWriter fileWriter = null;
				try {
					fileWriter = new FileWriter(fileName);
					fileWriter.write(xmlContent);
				} catch (IOException e) {				
					location.postException(e);
				} finally {
					if (fileWriter != null) {
						fileWriter.close();
					}
				}
				location.postMessage("Export successful.");
            }
		}
		// import
		else if (request.getParameter("import") != null) {
			// flag first labels the source for error messages: the resolved file path for file
			// imports, or "screen" when the XML comes from the xmlContent request parameter. A
			// file name is resolved inside the configured export directory when one is set.
			Location location = (Location)request.getAttribute(Location.LOCATION);
			try {
				Collection result = null;
				String xmlContent = null;
				String flag = request.getParameter("sourceType");
                if ("file".equalsIgnoreCase(flag)) {
                    flag = request.getParameter("fileName");
                    String importDirectory = XmlSetting.getUserInterfaceConfig().getChildText("export-directory");
                    if (importDirectory != null) {
                        flag = PathHelper.getFileInDirectory(flag, importDirectory);
                    }
                    xmlContent = flag;
                    result = JDBPersistentObject.fromXmlFile(xmlContent);
                } else {
                    flag = "screen";
                    result = JDBPersistentObject.fromXml(request.getParameter(
                            "xmlContent"));
                }
                // Each object is saved and compiled in turn; the first object that is not a
                // SimpleCommand throws, leaving earlier ones saved.
                Iterator it = result.iterator();
                while (it.hasNext()) {
                    Object obj = it.next();
                    if (!(obj instanceof SimpleCommand)) {
                        throw new UIException(ErrorCode.invalidXMLFile,
                                new String[] {flag, "The imported XML does not contain a command."}); //$NON-NLS-1$
                    }
					SimpleCommand action = (SimpleCommand)obj;
                    action.saveAllWithCheck();
                    action.compile(null);
				}
				 location.postMessage("Import successful.");
            } catch (FileNotFoundException e) {
                location.postMessage("Please specify a valid file to be imported (xml format) and a correct path.");
                UIException uiException =
                    new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
                log.error(uiException.getLogString());
                
            } catch (XmlParsingException e) {
                location.postMessage("Please specify a valid \"xml format\" to be imported.");
                UIException uiException = new UIException(
                        ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
                log.error(uiException.getLogString());
            } catch (MappingException e) {
                location.postMessage("Please specify a valid \"xml format\" to be imported.");
                UIException uiException = new UIException(
                        ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
                log.error(uiException.getLogString());
            } catch (SQLException e) {
                UIException uiException =
                    new UIException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
                location.postException(log, uiException.getErrorCode(), uiException);
            } catch (ObjectViewApplicationException e) {
                UIException uiException =
                    new UIException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
                location.postException(log, uiException.getErrorCode(), uiException);
            } catch (UIException e) {
                location.postException(log, e.getErrorCode(), e);
            }

            // Whatever the outcome, the tree is marked updated and the browser is redirected to
            // the referring page.
            location.getContext().setTreeUpdated(true);
            return new ActionForward(request.getHeader("referer"), true);
		}

		// default to super class's behavior.
		return super.perform(mapping, form, request, response);
	}
    

	protected String getType() {
		return "simplecommand";
	}
    
	/**
	 * Left open on purpose; createObject appends the counter and the closing "]".
	 */
	protected String getDefaultName() {
		return "[new simple command ";
	}

}
