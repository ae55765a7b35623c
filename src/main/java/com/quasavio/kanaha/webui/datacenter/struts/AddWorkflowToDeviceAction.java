/*
 * Handles one request against the device held in the request's Location, depending on the "delete"
 * and "add" request values. It either unregisters a workflow, shows the workflow selection form,
 * or registers a workflow. The delete check comes first, so a request carrying both values is
 * treated as a delete. Only the form branch forwards to "form"; delete and add redirect to the
 * referring page. In every branch, SQL and ObjectView application errors become a user error
 * message plus a logged UIException instead of being thrown out of perform.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.RequestHelper;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action that manages the workflows registered to the current device.
 * Delete : It gets the current device and the selected workflow and unregisters the workflow from the device.
 * Add    : It registers the selected workflow to the current device.
 * Otherwise it gets all the available workflows and request types to display in the drop down menus.
 */
public class AddWorkflowToDeviceAction extends Action {

	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
		+ "(C) Copyright IBM Corp.  2003\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -"
		+ "Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule "
		+ "Contract with IBM Corp.";
		
	/**
	 * Logger used only as the target of Location.postException when an operation fails.
	 */
	private static Logger log = Logger.getLogger( AddWorkflowToDeviceAction.class.getName() );

	/**
	 * Constructor for AddWorkflowToDeviceAction.
	 */
	public AddWorkflowToDeviceAction() {
		super();
	}

	/**
	 * @see org.apache.struts.action.Action#perform(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
	 */
	public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// Struts treats a null forward as a response already handled, so a form of another type
		// produces no navigation.
		if( !(form instanceof AddWorkflowToDeviceForm))
			return null;

		// Location must already be on the request; without it the call on the next line but one
		// fails with a NullPointerException.
		Location location = (Location)request.getAttribute( Location.LOCATION );
		AddWorkflowToDeviceForm addForm = (AddWorkflowToDeviceForm) form;
		// The current object's id is the device key, used both for the delete lookup and for the
		// new link.
		DcmObject obj = (DcmObject) location.getObject();

		if( RequestHelper.getRequestAttributeOrParam( "delete", request ) != null ){
			try{
				// The workflow to unlink comes from the form's generic string id, not from
				// workflowId, which only the add branch reads.
				String id = ((BaseForm)addForm).getStringId();
				JDBPersistentObject jdbObject = DcmObjectWorkflow.retrieveByDcmObjectAndWorkflow( obj.getId(), id );

				// A missing link is not an error: nothing is deleted and no message is posted.
				if( jdbObject != null ){
					jdbObject.delete();
				}
			} catch( SQLException e ){
				location.postErrorMessage( "Workflow has not been deleted." );
				UIException uiException = new UIException( ErrorCode.uiUnexpectedUIError, e.getMessage(), e );
				location.postException( log, uiException.getErrorCode(), uiException );
			} catch( ObjectViewApplicationException e ){
				location.postErrorMessage( "Workflow has not been deleted." );
				UIException uiException = new UIException( ErrorCode.uiUnexpectedUIError, e.getMessage(), e );
				location.postException( log, uiException.getErrorCode(), uiException );
			}

		} else if( RequestHelper.getRequestAttributeOrParam( "add", request ) == null || 
					RequestHelper.getRequestAttributeOrParam( "add", request ).equalsIgnoreCase( "-1" ) ){

			// Reached when "add" is absent or "-1", meaning no choice has been submitted yet, so
			// the dropdown data is loaded and the form is shown.
			try{
				// The request-type list leaves out the domain whose id is '0'.
				Vector reqs = RequestDomain.retrieveAll( null, "name", "request_domain_id <> '0'" );
				String requestTypeId = addForm.getRequestTypeId();
				Vector workflows;
				
				// With a request type selected, workflows are limited to those triggered by it and
				// ordered by name; otherwise every workflow is listed by name.
				if (requestTypeId != null) {
				    StringBuffer sb = new StringBuffer("");
				    RequestDomain domain = (RequestDomain) RequestDomain.retrieve(requestTypeId);
				    // If the id matches no domain, the filter string stays empty.
				    if (domain != null) {
				        // quotes are doubled so the id cannot end the SQL literal
				        sb = new StringBuffer("TRIGGERED_BY_REQUEST_DOMAIN_ID = '").append(requestTypeId.replace("'", "''")).append("' ORDER BY NAME");
				    }
				    workflows = Workflow.retrieveAll(new Hashtable(), sb.toString());
				    
				} else
					workflows = Workflow.retrieveAll( null, "name", null );
				
				// Both lists are set only after both queries succeed; on failure the form keeps
				// whatever lists it already held.
				addForm.setWorkflows( workflows );
				addForm.setRequestTypes( reqs );
			} catch( SQLException e ){
				location.postErrorMessage( "Error retrieving workflows and logical device operations." );
				UIException uiException = new UIException( ErrorCode.uiUnexpectedUIError, e.getMessage(), e );
				location.postException( log, uiException.getErrorCode(), uiException );
			} catch( ObjectViewApplicationException e ){
				location.postErrorMessage( "Error retrieving workflows and logical device operations." );
				UIException uiException = new UIException( ErrorCode.uiUnexpectedUIError, e.getMessage(), e );
				location.postException( log, uiException.getErrorCode(), uiException );
			}

			// Returning here keeps the form branch away from the redirect at the end.
			return mapping.findForward( "form" );
		} else {

			// Any other "add" value means a choice was submitted, so the workflow id chosen on the
			// form is linked to the device.
			String workflowId = addForm.getWorkflowId();

            // NULL_ID is null, so this reference comparison is a null check: with no workflow
            // chosen, only the message is posted.
            if( workflowId != AddWorkflowToDeviceForm.NULL_ID ){
                try{
                    // A new link row pairs the device id with the workflow id, and save persists
                    // it.
                    DcmObjectWorkflow dcmObjExt = new DcmObjectWorkflow();
                    dcmObjExt.setDcmObjectId( new Integer(obj.getId()) );
                    dcmObjExt.setWorkflowId( workflowId );
                    dcmObjExt.save();
                } catch( SQLException e ){
                    location.postErrorMessage( "Workflow has not been added." );
                    UIException uiException = new UIException( ErrorCode.uiUnexpectedUIError, e.getMessage(), e );
                    location.postException( log, uiException.getErrorCode(), uiException );
                } catch( ObjectViewApplicationException e ){
                    location.postErrorMessage( "Workflow has not been added." );
                    UIException uiException = new UIException( ErrorCode.uiUnexpectedUIError, e.getMessage(), e );
                    location.postException( log, uiException.getErrorCode(), uiException );
                }
		    } else {
		        location.postErrorMessage( "There is no workflow implemented for the selected logical operation." );        
		    }
		}

		// Delete and add both end with a browser redirect to the referring page, so the user
		// returns to the page that submitted the request.
		return new ActionForward( request.getHeader( "referer" ), true );
	}
}
