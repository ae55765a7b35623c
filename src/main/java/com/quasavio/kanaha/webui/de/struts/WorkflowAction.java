/*
 * Serves the web pages that edit workflows on top of a Struts base action. It supplies the base
 * class's protected create, copy, update, delete, save and form/object mapping methods for
 * Workflow objects. Creating a workflow saves it with a default name and one initial transition,
 * and links it to a device model when opened beneath one. Saving checks name and description, lets
 * the base class persist the form, keeps at most the chosen category link, then forwards to the
 * view URL. perform first handles transition delete, move and insert, XML export and XML import,
 * keyed on request parameters, and passes anything else to the base class.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.MappingException;
import com.objectview.util.ObjectViewApplicationException;
import com.objectview.util.XmlParsingException;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandCategory;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowTransition;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.UISystemException;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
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

public class WorkflowAction extends BaseAction {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Software\n"
            + "5724-F75\n" + "(C) Copyright Acme Software  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \ndisclosure restricted by GSA ADP "
            + "Schedule Contract with Acme Software.";

    /**
     * Logger handed to Location.postException in perform so that posted errors are also logged.
     */
    private static Logger log = Logger.getLogger(WorkflowAction.class.getName());

    /**
     * Static, so the count is shared by every instance and is never reset; each createObject reads
     * and increments it to build a default name.
     */
    protected static int recordCounter = 1;

    /**
     * Default constructor
     */
    public WorkflowAction() {
    }

    /**
     * Copies data from app object into bean
     * @param obj application object
     * @param form bean
     */
    protected void objectToForm(Object obj, BaseForm form)
            throws UISystemException {
        // Copies id, name, description and request domain id; the form holds one category id, so
        // only the first category link is shown, and an empty category vector leaves the form's
        // category unchanged.
        Workflow wf = (Workflow) obj;
        WorkflowForm theForm = (WorkflowForm) form;
        theForm.setStringId(wf.getId());
        theForm.setName(((Command) wf).getName());
        theForm.setDescription(((Command) wf).getDescription());
        theForm.setTriggeredByRequestDomainId(wf
                .getTriggeredByRequestDomainId());
        try {
            Vector cvd = ((Command) wf).getCommandCategories();
            if (cvd.size() > 0) {
                CommandCategory cc = (CommandCategory) cvd.get(0);
                theForm.setCategoryId(cc.getCategoryId());
            }
        } catch (SQLException e) {
            // Storage and mapping failures are wrapped with the generic UI error code and keep the
            // original exception as the cause.
            throw new UISystemException(
                    ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new UISystemException(
                    ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
        }
    }

    /**
     * Copies data from bean into application object
     * @param form
     * @param obj
     */
    protected void formToObject(BaseForm form, Object obj)
            throws UISystemException {
        // Each save through the form marks the workflow approved and undoable, whatever it was
        // before.
        Workflow wf = (Workflow) obj;
        WorkflowForm theForm = (WorkflowForm) form;
        ((Command) wf).setApproved(true);
        ((Command) wf).setUndoable(true);
        ((Command) wf).setName(((BaseForm) theForm).getName());
        ((Command) wf).setDescription(theForm.getDescription());
        try {
            // The request domain is looked up from the form's id; createCommandVariables returns
            // at once when it gets a null domain, so no variables are copied then.
            RequestDomain rd = (RequestDomain) RequestDomain
                    .retrieve(theForm.getTriggeredByRequestDomainId());
            // The domain is attached before its variable descriptors are copied, so both changes
            // are on the object when it is later saved.
            wf.setTriggeredByRequestDomain(rd);
            createCommandVariables(wf, rd);
        } catch (DataCenterException e) {
            throw new UISystemException(
                    ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
        } catch (SQLException e) {
            // An SQL message containing the unique-constraint text is reported as a duplicate
            // name; a null message or any other text maps to the generic error, and the null test
            // keeps indexOf from being called on null.
            throw new UISystemException(
                    (e.getMessage() != null)
                            && (e.getMessage().indexOf("ORA-00001: unique constraint") >= 0) ? 
                        ErrorCode.uiDuplicateName : ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new UISystemException(
                    ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
        }
    }

    /**
     * Object creator
     * @param loc current location
     * @return new business object
     */
    protected Object createObject(Location loc) throws UISystemException {
        // The new workflow records the current session user as its update user.
        Workflow wf = new Workflow();
        ((Command) wf).setUpdateUser(loc.getContext().getUser().getName());
        // Set default name
        ((Command) wf).setName(getDefaultName() + recordCounter++ + ']');
        // Add an initial transition
        WorkflowTransition wft = new WorkflowTransition();
        // The first transition starts out bound to the default command id.
        wft.setCommandId(WorkflowTransition.getDefaultCommandId());
        try {
            // The transition is attached before saveAll so that it is stored together with the
            // workflow in one call.
            wf.setInitialWorkflowTransition(wft);
            wf.saveAll();
            // Check if we are opened from a DCMObject to make link
            Object obj = loc.getParentObject();
            // Only a DeviceModel parent gets a link row; instanceof is already false for null, so
            // any other parent or no parent skips it.
            if ((obj != null) && (obj instanceof DeviceModel)) {
                DcmObjectWorkflow dcmObjectWorkflow = new DcmObjectWorkflow();
                // The link stores the device model's id boxed as an Integer and refers to the
                // just-saved workflow.
                dcmObjectWorkflow.setDcmObjectId(new Integer(
                        ((DeviceModel) obj).getId()));
                dcmObjectWorkflow.setWorkflow(wf);
                dcmObjectWorkflow.save();
            }
        } catch (SQLException e) {
            throw new UISystemException(
                    ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new UISystemException(
                    ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
        }
        // Returns the new workflow's id rather than the object, as copyObject also does.
        return wf.getId();
    }

    /**
     * Stamps the current user, saves the whole workflow, then compiles it; compile runs only if
     * saveAll did not throw.
     */
    protected void updateObject(Location loc, Object obj)
            throws UISystemException {
        try {
            Workflow wf = (Workflow) obj;
            ((Command) wf).setUpdateUser(loc.getContext().getUser().getName());
            wf.saveAll();
            wf.compile(null);
        } catch (SQLException e) {
            throw new UISystemException(
                    ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new UISystemException(
                    ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
        }
    }

    protected void saveData(Location loc, BaseForm form)
            throws DataCenterException {
        // Name and description are each checked; a non-null reason string marks the text invalid
        // and is posted with the invalid-characters code.
        WorkflowForm theForm = (WorkflowForm) form;
        String invalidString = Command 
		.getReasonForInvalidName(((BaseForm) theForm).getName());
        if (invalidString != null) {
            loc.postException(new UIException(ErrorCode.uiInvalidCharacters,
                    invalidString));
        }
        invalidString = Command 
		.getReasonForInvalidDescription(theForm.getDescription());
        if (invalidString != null) {
            loc.postException(new UIException(ErrorCode.uiInvalidCharacters,
                    invalidString));
        }

        // The forward is cleared before the base save and set again only at the end of this
        // method, so an exception in the category or URL steps leaves it null.
        form.setForward(null);
        super.saveData(loc, form);
        try {
            // Retrieve updated Workflow
            Command wf = (Workflow) loc.getObject();
            // Reconciles category links to the single id in the form. Example: links to 2 and 5
            // with 5 selected deletes 2, keeps 5 and adds nothing; with 7 selected both are
            // deleted and a link to 7 is added.
            Vector v = wf.getCommandCategories();
            boolean exist = false;
            for (Iterator it = v.iterator(); it.hasNext();) {
                CommandCategory cc = (CommandCategory) it.next();
                if (cc.getCategoryId().intValue() == theForm.getCategoryId()) {
                    exist = true;
                } else {
                    // delete the unchecked link
                    cc.delete();
                }
            }
            // A category id of zero or less means none chosen: every existing link has been
            // deleted above and none is added.
            if (!exist && (theForm.getCategoryId() > 0)) {
                // add the chosen link
                CommandCategory cc = new CommandCategory();
                cc.setCategoryId(new Integer(theForm.getCategoryId()));
                cc.setCommandId(wf.getCommandId());
                cc.save();
            }
            // The view URL is made relative to the web application. Example: context path
            // "/kanaha" and URL "/kanaha/view" give "/view"; an empty context path leaves the URL
            // unchanged.
            String contextPath = loc.getRequest().getContextPath();
            String url = loc.getViewURL(wf).toString();
            if (contextPath.length() > 0 && url.startsWith(contextPath)) {
                url = url.substring(contextPath.length());
            }
            form.setForward(url);
        } catch (SQLException e) {
            // Failures here are wrapped as DataCenterException, the type this method declares,
            // rather than UISystemException.
            throw new DataCenterException(
                    ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new DataCenterException(
                    ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
    }

    protected void deleteObject(Location loc, String id)
            throws UISystemException {
        try {
            // Category links are deleted first, then the workflow itself; if a link delete fails
            // the workflow is left in place.
            Workflow wf = (Workflow) Workflow.retrieve(id);

            // Delete the category links first
            Collection coll = ((Command) wf).getCommandCategories();
            for (Iterator it = coll.iterator(); it.hasNext();) {
                CommandCategory cc = (CommandCategory) it.next();
                cc.delete();
            }
            // Delete the workflow
            wf.delete();
        } catch (SQLException e) {
            throw new UISystemException(
                    ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new UISystemException(
                    ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
        }
    }

    protected String getType() {
        return "workflow";
    }

    protected String getDefaultName() {
        return "[new workflow ";
    }

    protected Object copyObject(Location loc, Object objToCopy) {
        Workflow wf = (Workflow) objToCopy;
        // Returns the id of the clone made by clone(null), not of the object passed in.
        wf = (Workflow) wf.clone(null);
        return wf.getId();
    }

    public ActionForward perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // Each branch below is chosen by the mere presence of a request parameter, tested in this
        // order; the first match wins, and a request with none of them goes to the base perform.
        Location loc = (Location) request.getAttribute(Location.LOCATION);
        // transitionId is shared by the delete, move and insert branches and names the transition
        // they act on.
        String transitionId = request.getParameter("transitionId");
        if (request.getParameter("delete_transition") != null) { // delete the
                                                                    // transition
            Workflow wf = (Workflow) loc.getObject();
            if (wf != null) {
                try {
                    // After the delete the workflow is read again by id, and that fresh copy is
                    // compiled.
                    wf.deleteWorkflowTransition(transitionId);
                    wf = (Workflow) Workflow.retrieve(wf.getId());
                    wf.compile(null);
                } catch (ObjectViewApplicationException e) {
                    UIException uie = new UIException(
                            ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
                    // Storage errors are posted on the Location with the logger instead of being
                    // thrown, so the page still forwards.
                    loc.postException(log, uie.getErrorCode(), uie);
                } catch (SQLException e) {
                    UIException uie = new UIException(
                            ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
                    loc.postException(log, uie.getErrorCode(), uie);
                }
            }
            // new Integer needs transitionId to be a numeric string; the tree update names the
            // removed transition.
            loc.getContext().updateTree(3, "transition", new Integer(transitionId));
            return forwardTo(loc.getViewURL(wf).toString(), loc);

        } else if (request.getParameter("move") != null) {// move "up" or
                                                                // "down" the
                                                                // transition
            Workflow wf = (Workflow) loc.getObject();
            if (wf != null) {
                try {
                    // Only the exact value "up" moves the transition up; "down" or any other value
                    // passes false.
                    wf.swapTransitions(transitionId,
                            "up".equals(request.getParameter("move")));
                    wf.compile(null);
                } catch (Exception e) {
                    loc.postException(log, ErrorCode.uiUnexpectedUIError, e);
                }
            }
            // Marks the navigation tree as changed so that it is redrawn.
            loc.getContext().setTreeUpdated(true);
            return forwardTo(loc.getViewURL(wf).toString(), loc);

        } else if (request.getParameter("add_before") != null) { // new
                                                                    // workflow
                                                                    // transition
                                                                    // before
            Workflow wf = (Workflow) loc.getObject();
            WorkflowTransition wft = new WorkflowTransition();
            // The new transition starts with the default command id, like the initial one in
            // createObject.
            wft.setCommandId(WorkflowTransition.getDefaultCommandId());
            if (wf != null) {
                try {
                    // The new transition is saved before it is inserted into the workflow.
                    wft.save();
                    // Inserting after the given transition's predecessor places the new one just
                    // before the given transition.
                    wf.insertWorkflowTransition(wft, WorkflowTransition
                            .retrieve(transitionId).getPreviousWorkflowTransition());
                    wf.compile(null);
                } catch (ObjectViewApplicationException e) {
                    UIException uie = new UIException(
                            ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
                    loc.postException(log, uie.getErrorCode(), uie);
                } catch (SQLException e) {
                    UIException uie = new UIException(
                            ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
                    loc.postException(log, uie.getErrorCode(), uie);
                }
            }
            loc.getContext().setTreeUpdated(true);
            // Forwards to the edit page of the new transition rather than to the workflow view.
            return forwardTo(loc.getEditURL(wft).toString(), loc);

        } else if (request.getParameter("add_after") != null) { // new
                                                                    // workflow
                                                                    // transition
                                                                    // after
            Workflow wf = (Workflow) loc.getObject();
            WorkflowTransition wft = new WorkflowTransition();
            wft.setCommandId(WorkflowTransition.getDefaultCommandId());
            if (wf != null) {
                try {
                    wft.save();
                    // Inserting directly after the given transition places the new one just after
                    // it.
                    wf.insertWorkflowTransition(wft, WorkflowTransition
                            .retrieve(transitionId));
                    wf.compile(null);
                } catch (ObjectViewApplicationException e) {
                    UIException uie = new UIException(
                            ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
                    loc.postException(log, uie.getErrorCode(), uie);
                } catch (SQLException e) {
                    UIException uie = new UIException(
                            ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
                    loc.postException(log, uie.getErrorCode(), uie);
                }
            }
            loc.getContext().setTreeUpdated(true);
            return forwardTo(loc.getEditURL(wft).toString(), loc);

        } else if (request.getParameter("export") != null) { // export to file
            Workflow wf = (Workflow) loc.getObject();
            if (wf != null) {
                try {
                    // Each flag is true when its checkbox parameter is present at all, whatever
                    // its value.
                    boolean includeCommandData = request.getParameter("includeCommandData") != null;
                    boolean includeDriverData = request.getParameter("includeDriverData") != null;
                    // The workflow is read again by id and then loaded with the chosen extra data
                    // before being turned into XML.
                    wf = (Workflow) Workflow.retrieve(wf.getId());
                    wf.loadForExport(includeCommandData, includeDriverData);
                    String xml = wf.toXml(true, false, ((Command) wf)
                            .getCopyrightDesc());
                    // Any destinationType other than "file" (case ignored), including none, shows
                    // the XML on a page instead of writing it.
                    if (!"file".equalsIgnoreCase(request
                            .getParameter("destinationType"))) {
                        request.setAttribute("xmlContent", xml);
                        return new ActionForward(
                                "/kontent/de/xml-display.jsp");
                    }
                    // Builds the target path. Example: "flows/a" with no extension becomes
                    // "flows/a.xml"; with export-directory "/exp" it becomes "/exp/flows/a.xml"
                    // after the end slash is added and leading slashes are trimmed.
                    String filename = request.getParameter("fileName");
                    String exportDir = null;
                    if (null != filename) {
                        String ext = PathHelper.getExtensionFromPath(filename);
                        if (null == ext) {
                            filename = new StringBuffer(filename.trim())
                                    .append(".xml").toString();
                        }
                        String defaultPath = XmlSetting
                                .getUserInterfaceConfig().getChildText(
                                        "export-directory");
                        if (null != defaultPath) {
                            defaultPath = PathHelper.addEndSlash(defaultPath);
                            exportDir = defaultPath;
                            filename = new StringBuffer(defaultPath)
                                    .append(
                                            PathHelper
                                                    .trimStartSlashes(filename))
                                    .toString();
                        }
                    }
                    FileWriter writer = null;
                    try {
                        // With an export directory configured, a resolved path outside it is
                        // rejected as an IOException, which is posted like any write failure.
                        if (null != exportDir && !PathHelper.isInDirectory(filename, exportDir)) {
                            throw new IOException("The file name must be inside the export directory.");
                        }
                        writer = new FileWriter(filename);
                        writer.write(xml);
                    } catch (IOException e1) {
                        loc.postException(e1);
                    } finally {
                        // The writer is closed in finally; an IOException from close leaves
                        // perform as its declared IOException.
                        if (null != writer) writer.close();
                    }
                    // After the file branch this branch has no return, so control goes on to the
                    // base perform at the end.
                    loc.postMessage("Export successful.");
                } catch (ObjectViewApplicationException e) {
                    UIException uie = new UIException(
                            ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
                    loc.postException(log, uie.getErrorCode(), uie);
                } catch (SQLException e) {
                    UIException uie = new UIException(
                            ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
                    loc.postException(log, uie.getErrorCode(), uie);
                }
            }
            
        } else if (request.getParameter("import") != null) { // import from
                                                                // file
            try {
                Collection coll = null;
                // A sourceType of "file" reads a file, resolved under export-directory when that
                // is configured; anything else parses the xmlContent parameter, and "screen" is
                // the name used in error messages.
                String type = request.getParameter("sourceType");
                String filename = null;
                if ("file".equalsIgnoreCase(type)) {
                    filename = request.getParameter("fileName");
                    String importDir = XmlSetting.getUserInterfaceConfig().getChildText("export-directory");
                    if (null != importDir) {
                        filename = PathHelper.getFileInDirectory(filename, importDir);
                    }
                    coll = JDBPersistentObject.fromXmlFile(filename);
                } else {
                    filename = "screen";
                    coll = JDBPersistentObject.fromXml(request
                            .getParameter("xmlContent"));
                }
                // Every parsed object must be a Workflow; the first one that is not aborts with
                // invalidXMLFile, and workflows saved before it stay saved.
                for (Iterator it = coll.iterator(); it.hasNext();) {
                    Object o = it.next();
                    if (!(o instanceof Workflow)) {
                        throw new UIException(ErrorCode.invalidXMLFile,
                                new String[] {filename,
                                        "The imported XML does not contain a workflow."});
                    }
                    Workflow wf = (Workflow) o;
                    // Each workflow is saved with checks and then compiled, one at a time in
                    // collection order.
                    wf.saveAllWithCheck();
                    wf.compile(null);
                }
                loc.postMessage("Import successful.");

            } catch (FileNotFoundException e2) {
                loc
                        .postMessage("Please specify a valid file to be imported (xml format) and a correct path.");
                UIException uie = new UIException(
                        ErrorCode.uiUnexpectedUIError, e2.getMessage(), e2);
                log.error(uie.getLogString());

            } catch (XmlParsingException e2) {
                loc
                        .postMessage("Please specify a valid \"xml format\" to be imported.");
                UIException uie = new UIException(
                        ErrorCode.unexpectedDeploymentEngineError, e2.getMessage(), e2);
                log.error(uie.getLogString());

            } catch (MappingException e2) {
                loc
                        .postMessage("Please specify a valid \"xml format\" to be imported.");
                UIException uie = new UIException(
                        ErrorCode.unexpectedDeploymentEngineError, e2.getMessage(), e2);
                log.error(uie.getLogString());

            } catch (ObjectViewApplicationException e2) {
                UIException uie = new UIException(
                        ErrorCode.unexpectedDeploymentEngineError, e2.getMessage(), e2);
                loc.postException(log, uie.getErrorCode(), uie);

            } catch (SQLException e2) {
                UIException uie = new UIException(
                        ErrorCode.unexpectedDeploymentEngineError, e2.getMessage(), e2);
                loc.postException(log, uie.getErrorCode(), uie);

            } catch (UIException e3) {
                loc.postException(log, e3.getErrorCode(), e3);
            }

            loc.getContext().setTreeUpdated(true);
            // Redirects back to the page named in the Referer header.
            return new ActionForward(request.getHeader("referer"), true);

        }

        return super.perform(mapping, form, request, response);
    }

    /**
     * Copies each variable descriptor of the request domain that the workflow lacks by name.
     * Example: domain A, B with workflow already holding A copies only B, with its command id set
     * to the workflow's id; saving again adds nothing.
     */
    protected void createCommandVariables(Workflow workflow,
            RequestDomain reqDomain) throws DataCenterException {
        try {
            if (reqDomain == null) {
                return;
            }
            Vector vr = reqDomain.getCommandVariableDescriptors();
            for (int i = 0; i < vr.size(); i++) {
                CommandVariableDescriptor oldCvd = (CommandVariableDescriptor) vr
                        .get(i);
                //check whether the current variable exists
                CommandVariableDescriptor newCvd = workflow
                        .getCommandVariableDescriptor(oldCvd.getName());
                // A descriptor already on the workflow under the same name is left as it is, even
                // if its other settings differ from the domain's.
                if (newCvd == null) {
                    newCvd = new CommandVariableDescriptor(oldCvd);
                    newCvd.setCommandId(workflow.getId());
                    workflow.addToCommandVariableDescriptors(newCvd);
                }
            }
        } catch (SQLException e) {
            throw new DataCenterException(
                    ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new DataCenterException(
                    ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }

    }
}
