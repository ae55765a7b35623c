/*
 * Synchronizes the workflow links (DcmObjectWorkflow records) of the DCM object at the current
 * location with request parameters named requestDomain followed by a request domain id, each
 * carrying a workflow id. createObject first walks the object's existing links, deleting, keeping
 * or replacing each one whose workflow is triggered by a request domain, then creates links for
 * prefixed parameters that matched no existing link; updateDOW and createDOW do the per-link
 * persistence. Only creation is supported: update and delete throw UnsupportedOperationException
 * and objectToForm leaves the form untouched.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UISystemException;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This class intends to help managing the relationship DcmObjectWorkflow.
 */
public class ObjectWorkflowAction extends BaseChildAction {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -" + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Parameter-name prefix; a request domain id is appended to form the full name, for example
     * requestDomain7.
     */
    protected static final String REQUEST_DOMAIN = "requestDomain";

    /**
     * Updates or deletes the workflows linked to the DCM object according to the
     * requestDomain parameters, then links the workflows of the remaining ones.
     */
    protected void createObject(Location location, BaseForm form) throws DataCenterException {
        // The location must hold a DcmObject; any other object fails this cast.
        DcmObject dcmObject = (DcmObject) location.getObject();

        // Parameter names already consumed by an existing link, so the second pass does not create
        // another link for them.
        HashSet updatedRequestDesIds = new HashSet();

        try {
            Collection dows = DcmObjectWorkflow.retrieveByDcmObject(dcmObject.getId());
            Iterator ptr = dows.iterator();
            while (ptr.hasNext()) {
                DcmObjectWorkflow dow = (DcmObjectWorkflow) ptr.next();
                String domainId = dow.getWorkflow().getTriggeredByRequestDomainId();
                // Links whose workflow has no triggering request domain are left as they are and
                // are not recorded.
                if (domainId != null) {
                    String domainIdParamName = REQUEST_DOMAIN + domainId;
                    String workflowIdStr = location.getRequest().getParameter(domainIdParamName);
                    // No parameter for this domain means the link is removed.
                    if (workflowIdStr == null)
                        ((JDBPersistentObject) dow).delete();
                    else {
                        try {
                            updateDOW(workflowIdStr, dow);
                        } catch (NumberFormatException e) {
                            // A NumberFormatException during the update is rethrown as a
                            // UISystemException carrying the offending parameter value.
                            throw new UISystemException(ErrorCode.unexpectedKanahaException, "request domain id=" + workflowIdStr, e);
                        }
                    }
                    // Recorded in both the delete and the update case, so neither leads to a new
                    // link below.
                    updatedRequestDesIds.add(domainIdParamName);
                }
            }
        } catch (ObjectViewApplicationException e) {
            throw new DataCenterException(ErrorCode.unexpectedKanahaException, ((Throwable) e).getMessage(), e);
        } catch (java.sql.SQLException e) {
            throw new DataCenterException(ErrorCode.unexpectedKanahaException, e.getMessage(), e);
        }

        // Second pass: each prefixed parameter not consumed above becomes a new link. Example: an
        // existing link for domain 7 to workflow 12 and parameters requestDomain7=15 and
        // requestDomain9=20 give a replacement link for domain 7 to workflow 15 and a new link to
        // workflow 20.
        Enumeration enumeration = location.getRequest().getParameterNames();
        while (enumeration.hasMoreElements()) {
            String paramName = (String) enumeration.nextElement();
            // Any parameter name starting with the prefix counts, whatever follows it.
            if (paramName.startsWith(REQUEST_DOMAIN) && !updatedRequestDesIds.contains(paramName)) {
                try {
                    createDOW(location.getRequest().getParameter(paramName), dcmObject.getId());
                } catch (NumberFormatException e) {
                    throw new UISystemException(ErrorCode.unexpectedKanahaException, "workflow id =" + location.getRequest().getParameter(paramName), e);
                }
            }
        }
    }

    private void createDOW(String wfidString, int dcmObjectId) throws DataCenterException {
        // A null workflow id creates nothing.
        if (wfidString == null)
            return;
        DcmObjectWorkflow dow = new DcmObjectWorkflow();
        dow.setDcmObjectId(new Integer(dcmObjectId));
        dow.setWorkflowId(wfidString);
        try {
            ((JDBPersistentObject) dow).save();
        } catch (ObjectViewApplicationException e) {
            throw new DataCenterException(ErrorCode.unexpectedKanahaException, ((Throwable) e).getMessage(), e);
        } catch (java.sql.SQLException e) {
            throw new DataCenterException(ErrorCode.unexpectedKanahaException, e.getMessage(), e);
        }
    }

    /**
     * Keeps the link when the workflow ids match ignoring case; otherwise deletes it and saves a
     * new link with the same DCM object id and the new workflow id. A null id only deletes.
     */
    private void updateDOW(String wfidString, DcmObjectWorkflow dow) throws DataCenterException {
        try {
            if (wfidString == null)
                ((JDBPersistentObject) dow).delete();
            else if (dow.getWorkflowId().equalsIgnoreCase(
                    wfidString))
                return;
            else {
                ((JDBPersistentObject) dow).delete();
                // Reuses the deleted link's DCM object id for the replacement link.
                createDOW(wfidString, dow.getDcmObjectId());
            }
        } catch (ObjectViewApplicationException e) {
            throw new DataCenterException(ErrorCode.unexpectedKanahaException, ((Throwable) e).getMessage(), e);
        } catch (java.sql.SQLException e) {
            throw new DataCenterException(ErrorCode.unexpectedKanahaException, e.getMessage(), e);
        }
    }

    protected void updateObject(Location location, BaseForm form) throws DataCenterException {
        throw new UnsupportedOperationException();
    }

    protected void deleteObject(Location location, BaseForm form) throws DataCenterException {
        throw new UnsupportedOperationException();
    }

    /**
     * Leaves the form unchanged.
     */
    protected void objectToForm(Location location, BaseForm form) throws DataCenterException {
    }

    protected String getActionName() {
        return "workflows";
    }
}
