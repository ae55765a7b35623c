/*
 * Struts action for terminal servers in the data-center model. Its protected methods copy the
 * name, and toward the form also the id, between a TerminalServer and a TerminalServerForm, and
 * they create, update or delete records through the UserInterfaceUC taken from the request's
 * Location context. perform handles any request that carries a delete parameter itself. It refuses
 * the delete while protocol end points or NICs are still tied to the device, then flags the
 * navigation tree as changed and redirects to the referring page. Every other request goes
 * unchanged to BaseAction.perform.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.TerminalServer;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TerminalServerAction extends BaseAction
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Systems\n" +
            "5724-F75\n" +
            "(C) Copyright Acme Systems  2003\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    /**
     * Both casts throw ClassCastException if given another object or form type; only the id and
     * the name reach the form.
     */
    protected void objectToForm ( Object object, BaseForm form ) {
	TerminalServer ts = ( TerminalServer )object;
	TerminalServerForm tsForm = ( TerminalServerForm )form;
	tsForm.setId( ts.getId() );
	tsForm.setName( ts.getName() );
    }

    /**
     * Only the name is written back; the id is never taken from the form, so the object keeps the
     * id it was loaded with.
     */
    protected void formToObject ( BaseForm form, Object object ) {
	TerminalServer ts = ( TerminalServer )object;
	TerminalServerForm tsForm = ( TerminalServerForm )form;
	ts.setName( tsForm.getName() );
    }

    protected Object createObject ( Location location ) throws DataCenterException {
	UserInterfaceUC dcm = location.getContext().getDataCenter();
	// The placeholder has id -1 and a fixed display name; the int returned by createTerminalServer
	// is boxed as this method's result.
	TerminalServer ts = new TerminalServer( -1, DcmObjectType.TERMINALSERVER, null, "" + "[new Terminal Server]" );
	return new Integer( dcm.createTerminalServer( ts ) );
    }

    protected void updateObject ( Location location, Object object ) throws DataCenterException {
	UserInterfaceUC dcm = location.getContext().getDataCenter();
	TerminalServer ts = ( TerminalServer )object;
	dcm.updateTerminalServer( ts );
    }

    protected void deleteObject ( Location location, int id ) throws DataCenterException {
	UserInterfaceUC dcm = location.getContext().getDataCenter();
	// A failed delete is posted to the page as a UIException instead of being thrown, so the
	// caller carries on normally.
	try {
	    dcm.deleteTerminalServer( id );
	} catch (DataCenterException e) {
	    location.postException(new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e));
	}
    }

    protected String getType () {
	return DcmObjectType.TERMINALSERVER.getName();
    }

    protected String getDefaultName () {
	return "[new TERMINAL_SERVER]";
    }

    /*
     * @see Action#perform(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
     */
    public ActionForward perform ( ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response ) throws IOException, ServletException {

	// The Location request attribute must already be set; the object checked and deleted below is
	// the one selected in it.
	Location location = ( Location )request.getAttribute( Location.LOCATION );
	DcmObject userObject = ( DcmObject )location.getObject();
	UserInterfaceUC dcm = ( UserInterfaceUC )location.getContext().getDataCenter();

	// check if must delete
	if (request.getParameter("delete")!=null) {
		
		try {
			// Check if our device have any end point
			Collection ses = ((CommonUC)dcm).findProtocolEndPointsByDevice( userObject.getId() );
			if (ses!=null  && ses.size()>0 ){
				location.postMessage("There are Service Access Points/Credentials associated with this device. Please resolve conflict.");
			} else {
				// need to check whether this host has any nic associated.
				Collection nics = ((CommonUC)dcm).findNicsBySystemId(userObject.getId());
				if (nics != null && nics.size() > 0 ) {
					location.postMessage("There are nics associated with this device. Please resolve conflict.");
				} else {
					dcm.deleteTerminalServer( userObject.getId() );
				}
			}
		} catch (DataCenterException e) {
		    location.postException(new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e));
		}
		// Set after every delete attempt, including refused and failed ones, so the tree is
		// refreshed either way.
		location.getContext().setTreeUpdated( true );
		// Redirects to the Referer header, so the delete branch never reaches the base class.
		return new ActionForward(request.getHeader("referer"), true);
	}

        return super.perform( mapping, form, request, response );

    }
}
