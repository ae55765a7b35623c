/*
 * Shows and saves the software stack assigned to the data center object at the current Location. A
 * request without a save parameter loads the current assignment's stack id into a
 * ChooseSoftwareStackForm and returns the form forward. A request with save creates, replaces,
 * updates or deletes the assignment to match the chosen id, where -1 means none. After a save,
 * every path redirects to the page named in the referer header, and failures inside the save are
 * posted on the Location instead of thrown.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.SoftwareStackType;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The Class ChooseSoftwareStackAction.
 */
public class ChooseSoftwareStackAction extends Action {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of ExampleSoft\n" +
        "5724-F75\n" +
        "(C) Copyright ExampleSoft Inc.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Inc.";

    /** The logger. */
    private static Logger log = Logger.getLogger(ChooseSoftwareStackAction.class.getName());
    
    /**
     * Any form other than ChooseSoftwareStackForm skips all work and just redirects to the
     * referer.
     */
    public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        if (form instanceof ChooseSoftwareStackForm) {
            Location location = (Location)request.getAttribute(Location.LOCATION);
            DcmObject obj = (DcmObject)location.getObject();
            UserInterfaceUC uiUC = location.getContext().getDataCenter();
            ChooseSoftwareStackForm actionForm = (ChooseSoftwareStackForm)form;
        	
            // This lookup runs outside the try, so an exception from it is not posted on the
            // Location; a null result means the object has no stack assigned yet.
            DcmObjectSoftwareStack stack = ((CommonUC)uiUC).findDcmObjectStackByDcmObjectId(obj.getId());
        	try {
            	if(request.getParameter("save") == null) {
                    /*
                     * If request was passed in without "save" in the query string, display the 
                     * ActionForm with the currently assigned stack if any.
                     */
            		if (stack != null) {
            			actionForm.setStackId(stack.getStackId());
            		} else {
            			// -1 in the form selects the None option.
            			actionForm.setStackId(-1);
            		}
                    return mapping.findForward("form");
            	} 
        	  
            	/*
            	 * If "save" was included in the query string, assign the selected stack
            	 * to the object being edited, replacing or removing any previous assignment.
            	 */
            	if(stack == null) {
            		// This is the initial addition, unless the None option was selected
            		if (actionForm.getStackId() != -1) {
                	    // The new assignment record gets id -1, the chosen stack id and the
                	    // object's id.
                	    uiUC.createDcmObjectSoftwareStack(new DcmObjectSoftwareStack(-1, actionForm.getStackId(), obj.getId()));
            		}
            	} else {
            		// assume the stack assignment is being modified
            		
            		// If user selects None option, just delete the associated code stack and no new addition is needed.
            		if (actionForm.getStackId() == -1) {
            		    // Removing the assignment returns at once, so the tree-updated flag below
            		    // is not set on this path.
            		    uiUC.deleteDcmObjectSoftwareStack(stack.getId());
            			return new ActionForward(request.getHeader("referer"), true);
            		}
            		SoftwareStack dcmStack = ((CommonUC)uiUC).findSoftwareStack(stack.getStackId());
            		// When the currently assigned stack has the INHERITED type, the entries found
            		// under it are deleted one by one and the assignment is recreated rather than
            		// updated.
            		if (dcmStack.getStackType() == SoftwareStackType.INHERITED.getId()) {
                        Collection stackEntries = ((CommonUC)uiUC).findStackEntriesByParentStackId(dcmStack.getId());
                        Iterator iter = stackEntries.iterator();
                        while(iter.hasNext()) {
                            SoftwareStackEntry entry = (SoftwareStackEntry)iter.next();
                            uiUC.deleteSoftwareStackEntry(entry.getEntryId());
                        }
                	    uiUC.deleteDcmObjectSoftwareStack(stack.getId());
            		    // The replacement record carries the chosen stack id; this path also
            		    // returns before the tree-updated flag is set.
            		    uiUC.createDcmObjectSoftwareStack(new DcmObjectSoftwareStack(-1, actionForm.getStackId(), obj.getId()));
            		    return new ActionForward(request.getHeader("referer"), true);
            		}
            		// For any other stack type the existing record is kept and only its stack id
            		// changes.
            		DcmObjectSoftwareStack dcmObjectStack = (DcmObjectSoftwareStack) stack;
            		dcmObjectStack.setStackId(actionForm.getStackId());
            		uiUC.updateDcmObjectSoftwareStack(dcmObjectStack);
            		
            	}
                
            	// Set location to update
            	location.getContext().setTreeUpdated(true);
            	
            } catch (Exception e) {
            	// Any exception in the save path, including from the stack and entry lookups, is
            	// posted under the data center error code, and the request still redirects.
            	location.postException(log, ErrorCode.uiDataCenterError, e);
        		
            }
        }
        // The true flag makes this a redirect back to the referring page.
        return new ActionForward(request.getHeader("referer"), true);
    }
 }
