/*
 * A Struts action for editing request domain records, each of which is also treated as a Command.
 * Hook methods copy the name, description and EJB interaction fields between a RequestDomain and a
 * RequestTypeForm, create a placeholder record with a numbered default name, save and compile on
 * update, and delete by string id. perform handles three special submits before falling back to
 * the base action: undo reloads the form from the located object, export writes the record's XML
 * to a page or a file, and import reads XML from a file or a text field and saves and compiles
 * every request domain in it.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.MappingException;
import com.objectview.util.ObjectViewApplicationException;
import com.objectview.util.XmlParsingException;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.workflow.RequestDomain;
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
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class intends to help managing request types (request domains).
 */
public class RequestTypeAction extends BaseAction {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n" + "US Government Users Restricted Rights -" + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Used by the export and import error paths, through location.postException or direct
     * log.error calls.
     */
    private static Logger log = org.apache.log4j.Logger.getLogger(RequestTypeAction.class.getName());

    /**
     * Static, so every instance and request shares one sequence. It starts at 1 and resets only
     * when the class is loaded again.
     */
    protected static int recordCounter = 1;

    /**
     * Method objectToForm.
     * 
     * @param requestDomain
     * @param form
     */
    protected void objectToForm(Object requestDomain, BaseForm form) {
        // Both casts throw ClassCastException if the caller passes another domain object or form
        // type.
        RequestDomain targetReqDomain = (RequestDomain) requestDomain;
        RequestTypeForm rform = (RequestTypeForm) form;
        rform.setStringId(targetReqDomain.getId());
        // Name and description are read through Command, so the located object must be both a
        // RequestDomain and a Command at runtime.
        rform.setName(((Command) targetReqDomain).getName());
        rform.setDescription(((Command) targetReqDomain).getDescription());
        rform.setEjbInteractionProxy(targetReqDomain.getEjbInteractionProxy());
        rform.setEjbInteractionMethod(targetReqDomain.getEjbInteractionMethod());
    }

    /**
     * Method formToObject. populates the Object with values from the form bean
     * 
     * @param form
     * @param requestDomain
     */
    protected void formToObject(BaseForm form, Object requestDomain) {
        // Reverse of objectToForm. The id is not copied back, so the form cannot move an edit to
        // another record.
        RequestDomain targetReqDomain = (RequestDomain) requestDomain;
        RequestTypeForm rform = (RequestTypeForm) form;
        ((Command) targetReqDomain).setName(rform.getName());
        ((Command) targetReqDomain).setDescription(rform.getDescription());
        targetReqDomain.setEjbInteractionProxy(rform.getEjbInteractionProxy());
        targetReqDomain.setEjbInteractionMethod(rform.getEjbInteractionMethod());
    }

    /**
     * Method createObject. creates an entry in the db for the new object and returns
     * the id of the new Object
     * 
     * @param location
     * @return Object
     */
    protected Object createObject(Location location) throws DataCenterException {
        // Example: with recordCounter at 1, the name becomes "Unknown.[new operation 1]" and the
        // counter moves to 2. The closing bracket is added here because getDefaultName leaves it
        // open.
        RequestDomain dataHolder = new RequestDomain();
        dataHolder.setName(getDefaultName() + recordCounter++ + ']');
        try {
            ((JDBPersistentObject) dataHolder).saveAll();
        } catch (ObjectViewApplicationException e) {
            // Both persistence failures are wrapped in DataCenterException with the same error
            // code, so callers see one exception type.
            throw new DataCenterException(ErrorCode.unexpectedDeploymentEngineError, ((Throwable) e).getMessage(), e);
        } catch (SQLException e) {
            throw new DataCenterException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
        // The id is read after saveAll, so it is the one the save produced.
        return dataHolder.getId();
    }

    protected void saveData(com.quasavio.kanaha.webui.Location location, BaseForm form) throws DataCenterException {
        RequestTypeForm rtForm = (RequestTypeForm) form;
        // Invalid values only set "yes" flags in the session for the page to read. The save still
        // goes on to super.saveData below.
        if (RequestDomain.getReasonForInvalidName(rtForm.getName()) != null) {
            // Name is invalid
            location.getRequest().getSession().setAttribute("invalidName", "yes");
        }
        if (RequestDomain.getReasonForInvalidDescription(rtForm.getDescription()) != null) {
            // Description is invalid
            location.getRequest().getSession().setAttribute("invalidDescription", "yes");
        }

        super.saveData(location, form);
    }

    /**
     * Method updateObject. updates the entry in the table for the current object
     * 
     * @param location
     * @param oBean
     */
    protected void updateObject(com.quasavio.kanaha.webui.Location location, Object oBean) throws DataCenterException {
        // Catching Throwable also turns a compile failure into DataCenterException. By then
        // saveAll has already stored the record, so a record that fails to compile stays saved.
        try {
            ((RequestDomain) oBean).saveAll();
            ((RequestDomain) oBean).compile(null); // make sure it compiles
        } catch (Throwable t) {
            throw new DataCenterException(ErrorCode.unexpectedDeploymentEngineError, t.getMessage(), t);
        }
    }

    /**
     * Method deleteObject. deletes the current object from the db
     * 
     * @param location
     * @param stringId
     */
    protected void deleteObject(Location location, String stringId) throws DataCenterException {
        try {
            // Loads a fresh copy by id instead of using the located object, then deletes that
            // copy.
            RequestDomain dataHolder = (RequestDomain) RequestDomain.retrieve(stringId);
            dataHolder.delete();
        } catch (ObjectViewApplicationException e) {
            throw new DataCenterException(ErrorCode.unexpectedDeploymentEngineError, ((Throwable) e).getMessage(), e);
        } catch (SQLException e) {
            throw new DataCenterException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
    }

    protected String getType() {
        return "requestType";
    }

    /**
     * Prefix for createObject. The counter and "]" are appended there.
     */
    protected String getDefaultName() {
        return "Unknown.[new operation ";
    }

    /**
     * Processes the submitted request.
     */
    public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        // if the submit was to undo all the changes, this would exist
        String undo = req.getParameter("undo");
        // Undo only rewrites the form from the stored object, then falls through to super.perform
        // at the end.
        if (undo != null) {
            // reset the form
            RequestTypeForm rtForm = (RequestTypeForm) form;
            Location location = (Location) req.getAttribute(Location.LOCATION);
            RequestDomain targetReqDomain = (RequestDomain) location.getObject();
            this.objectToForm(targetReqDomain, rtForm);
        } else {
            String exportMethod = req.getParameter("export");
            if (exportMethod != null) {
                Location location = (Location) req.getAttribute(Location.LOCATION);
                RequestDomain dom = (RequestDomain) location.getObject();
                try {
                    // Reloads the record from the database and prepares it for export. If that
                    // fails, the error is posted but dom keeps the located object and the export
                    // carries on with it.
                    RequestDomain domRelativeLoaded = (RequestDomain) RequestDomain.retrieve(dom.getId());
                    dom = domRelativeLoaded;
                    domRelativeLoaded.loadForExport();
                } catch (SQLException e) {
                    UIException uie = new UIException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
                    location.postException(log, uie.getErrorCode(), uie);
                } catch (ObjectViewApplicationException e) {
                    UIException uie = new UIException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
                    location.postException(log, uie.getErrorCode(), uie);
                }

                String content = dom.toXml(true);
                String destinationType = req.getParameter("destinationType");
                // Any destinationType other than "file", including a missing one, shows the XML on
                // the display page as a URL-encoded query parameter. The one-argument
                // URLEncoder.encode uses the platform default encoding.
                if (!"file".equalsIgnoreCase(destinationType))
                    return new ActionForward("/kontent/de/xml-display.jsp?xmlContent=" + URLEncoder.encode(content));
                
                String fileName = req.getParameter("fileName");
                if (null!=fileName) {
                    // When PathHelper reports no extension, the trimmed name gets ".xml", so
                    // "report " becomes "report.xml".
                    if (PathHelper.getExtensionFromPath(fileName)==null)
                        fileName = fileName.trim()+".xml";
                                        
                    // When an export-directory is configured, the name is joined under it with its
                    // leading slashes removed. The result is refused unless PathHelper confirms it
                    // still lies inside that directory.
                    String exportDir = XmlSetting.getUserInterfaceConfig().getChildText("export-directory");
                    if (null!=exportDir) {
                        exportDir = PathHelper.addEndSlash(exportDir);                        
                        fileName = exportDir+PathHelper.trimStartSlashes(fileName);
                        if (!PathHelper.isInDirectory(fileName, exportDir)) {
                            location.postMessage("Please specify a file name inside the export directory.");
                            // A refused path posts the message and renders through the base action
                            // without writing anything.
                            return super.perform(mapping, form, req, res);
                        }
                    }
                }
                // Write errors are posted to the location, not thrown. The finally block closes
                // the writer, and an IOException from close() leaves perform.
                FileWriter writer = null;
                try {
                    writer = new FileWriter(fileName);
                    writer.write(content);
                    location.postMessage("Export successful.");
                } catch (java.io.IOException e) {
                    location.postException(e);
                } finally {
                    if (writer!=null)
                        writer.close();
                }
            } else {
                // Import always ends with a redirect below, whether it succeeded or not.
                String importMethod = req.getParameter("import");
                if (importMethod != null) {
                    Location location = (Location) req.getAttribute(Location.LOCATION);
                    try {
                        Collection ptr = null;
                        String sourceType = req.getParameter("sourceType");
                        String sourceLocation = null;
                        // A "file" source is resolved inside export-directory when that is
                        // configured. Any other sourceType reads the xmlContent parameter and is
                        // labelled "screen", and that label is what error messages report as the
                        // source.
                        if ("file".equalsIgnoreCase(sourceType)) {
                            String fileName = req.getParameter("fileName");
                            String importDir = XmlSetting.getUserInterfaceConfig().getChildText("export-directory");
                            if (null != importDir) {
                                fileName = PathHelper.getFileInDirectory(fileName, importDir);
                            }
                            sourceLocation = fileName;
                            ptr = JDBPersistentObject.fromXmlFile(fileName);
                        } else {
                            sourceType = "screen";
                            ptr = JDBPersistentObject.fromXml(req.getParameter("xmlContent"));
                            sourceLocation = sourceType;
                        }
                        // Objects are handled in order. When a non-RequestDomain is found, a
                        // UIException is thrown, but domains earlier in the collection have
                        // already been saved and compiled.
                        for (Iterator ptr_iterator = ptr.iterator(); ptr_iterator.hasNext();) {
                            Object temp = ptr_iterator.next();
                            if (!(temp instanceof RequestDomain)) {
                                throw new UIException(ErrorCode.invalidXMLFile, new String[] { sourceLocation,
                                        "The imported XML does not contain a request type." });
                            }
                            RequestDomain dom = (RequestDomain) temp;
                            ((JDBPersistentObject) dom).saveAllWithCheck();
                            dom.compile(null);
                        }
                        location.postMessage("Import successful.");
                    } catch (FileNotFoundException e) {
                        location.postMessage("Please specify a valid file to be imported (xml format) and a correct path.");
                        UIException ex = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
                        log.error(ex.getLogString());
                    } catch (XmlParsingException e) {
                        location.postMessage("Please specify a valid \"xml format\" to be imported.");
                        UIException ex = new UIException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
                        log.error(ex.getLogString());
                    } catch (MappingException e) {
                        location.postMessage("Please specify a valid \"xml format\" to be imported.");
                        UIException ex = new UIException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
                        log.error(ex.getLogString());
                    } catch (SQLException e) {
                        UIException ex = new UIException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
                        location.postException(log, ex.getErrorCode(), ex);
                    } catch (ObjectViewApplicationException e) {
                        UIException ex = new UIException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
                        location.postException(log, ex.getErrorCode(), ex);
                    } catch (UIException e) {
                        location.postException(log, e.getErrorCode(), e);
                    }
                    // The tree is marked updated even when the import failed. The browser is then
                    // redirected to the referring page, so super.perform is skipped.
                    location.getContext().setTreeUpdated(true);
                    ActionForward forward = new ActionForward(req.getHeader("referer"), true);
                    return forward;
                }
            }
        }
        // Undo, plain submits and finished file exports all end here.
        return super.perform(mapping, form, req, res);
    }
}
