package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An action class for Application Protocol. This class is used with Struts to deal with
 * application protocol operations like add, edit, update, delete and insert.
 */
public class ApplicationProtocolAction extends BaseDispatchAction {
    public static final String IBM_COPYRIGHT = 
            "Licensed Materials - Property of ExampleSoft\n" +
            "5724-F75\n" +
            "(C) Copyright ExampleSoft Corp.  2003\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Corp.";
	    
    /**
     * Action called on the servlet to add a application protocol to the data center model. This action sends the user
     * back to the input page of the mapping.
     *
     *@param mapping        The ActionMapping used to select this instance
     *@param form           The optional ActionForm for this request
     *@param request        The HTTP request we are processing
     *@param response       The HTTP response we are creating
     *
     *@return               An ActionForward instance describing where and how control should be forwarded
     *
     *@exception IOException     if an input/output error occurs
     *@exception ServletException   if a servlet exception occurs
     */
    public ActionForward addApplicationProtocol(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {
        // Only redisplays the input page. Nothing is read or written for add; the entered values
        // are stored later by insert.
        return new ActionForward(mapping.getInput());
    }
    
    /**
     * Action called on the servlet to edit the  information related to a particular application protocol
     * in the data center model. This action fills the {@link ApplicationProtocolForm} with the 
     * application protocol details and sends the user to the input page.
     *
     *@param mapping        The ActionMapping used to select this instance
     *@param form           The optional ActionForm for this request
     *@param request        The HTTP request we are processing
     *@param response       The HTTP response we are creating
     *
     *@return               An ActionForward instance describing where and how control should be forwarded
     *
     *@exception IOException     if an input/output error occurs
     *@exception ServletException   if a servlet exception occurs
     */
    public ActionForward editApplicationProtocol(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {
        // The cast assumes the mapping binds an ApplicationProtocolForm. Any other form type
        // throws ClassCastException.
        ApplicationProtocolForm applicationProtocolForm = (ApplicationProtocolForm)form;
        UserInterfaceUC uc = UCFactory.newUserInterfaceUC();

        // The form id, set from the request, selects which stored protocol to load.
        ApplicationProtocol aps = uc.findApplicationProtocol(applicationProtocolForm.getId());

        // Copies the stored values into the form so the input page shows them for editing.
        applicationProtocolForm.setDefaultClientPort(aps.getDefaultClientPort());
        applicationProtocolForm.setDefaultHostPort(aps.getDefaultHostPort());
        applicationProtocolForm.setDescription(aps.getDescription());
        applicationProtocolForm.setName(aps.getName());

        return new ActionForward(mapping.getInput());
    }
    /**
     * Action that inserts a new application protocol into the data center model 
     *
     *@param mapping        The ActionMapping used to select this instance
     *@param form           The optional ActionForm for this request
     *@param request        The HTTP request we are processing
     *@param response       The HTTP response we are creating
     *
     *@return               An ActionForward instance describing where and how control should be forwarded
     *
     *@exception IOException     if an input/output error occurs
     *@exception ServletException   if a servlet exception occurs
     */
    public ActionForward insert(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {
        ApplicationProtocolForm applicationProtocolForm = (ApplicationProtocolForm)form;
        ApplicationProtocol ap = new ApplicationProtocol();
        
        // Copies the name, the description and both default ports. The form id is not copied.
        formToObject(applicationProtocolForm, ap);

        // The parent id is not part of formToObject. So the type id is set only here on insert,
        // and update never changes it.
        ap.setTypeId(applicationProtocolForm.getParentId());

        // Failures are logged against the request, not rethrown. The user is sent back whether or
        // not the create succeeded.
        try {
            UCFactory.newUserInterfaceUC().createApplicationProtocol(ap);
        }
        catch (DataCenterException e) {
            log(request, e);
        }
        catch (KanahaSystemException e) {
            log(request, e);
        }
        return forwardBack(request);
    }

    /**
     * Shared by insert and update so both write the same four fields. The ports are Integer
     * objects, so null passes through unchanged.
     */
    private void formToObject(
        ApplicationProtocolForm applicationProtocolForm,
        ApplicationProtocol ap) {
        ap.setDefaultClientPort(applicationProtocolForm.getDefaultClientPort());
        ap.setDefaultHostPort(applicationProtocolForm.getDefaultHostPort());
        ap.setDescription(applicationProtocolForm.getDescription());
        ap.setName(applicationProtocolForm.getName());

    }

    /**
     * Action that updates application protocol information into the data center model 
     *
     *@param mapping        The ActionMapping used to select this instance
     *@param form           The optional ActionForm for this request
     *@param request        The HTTP request we are processing
     *@param response       The HTTP response we are creating
     *
     *@return               An ActionForward instance describing where and how control should be forwarded
     *
     *@exception IOException     if an input/output error occurs
     *@exception ServletException   if a servlet exception occurs
     */
    public ActionForward update(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {


        // The same UC instance is used for both the lookup and the update.
        UserInterfaceUC uc =UCFactory.newUserInterfaceUC();

        ApplicationProtocolForm applicationProtocolForm = (ApplicationProtocolForm)form;

        // Loads the stored protocol first so that fields the form does not carry, such as the type
        // id, keep their stored values.
        ApplicationProtocol ap = uc.findApplicationProtocol(applicationProtocolForm.getId());

        // Form values are applied after the lookup so they override the stored name, description
        // and ports.
        formToObject(applicationProtocolForm, ap);

        // Errors are only logged, so the user returns to the previous page even when the update
        // failed.
        try {
            uc.updateApplicationProtocol(ap);
        }
        catch (DataCenterException e) {
            log(request, e);
        }
        catch (KanahaSystemException e) {
            log(request, e);
        }
        return forwardBack(request);
    }
    
    /**
     * Action that deletes an application protocol from the data center model.
     *
     *@param mapping        The ActionMapping used to select this instance
     *@param form           The optional ActionForm for this request
     *@param request        The HTTP request we are processing
     *@param response       The HTTP response we are creating
     *
     *@return               An ActionForward instance describing where and how control should be forwarded
     *
     *@exception IOException     if an input/output error occurs
     *@exception ServletException   if a servlet exception occurs
     */
    public ActionForward deleteApplicationProtocol(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {

        ApplicationProtocolForm applicationProtocolForm = (ApplicationProtocolForm)form;

        try {
            // Deletes by the form id alone, with no lookup first.
            UCFactory.newUserInterfaceUC().deleteApplicationProtocol(applicationProtocolForm.getId());
        }
        catch (DataCenterException e) {
            log(request, e);
        }
        catch (KanahaSystemException e) {
            log(request, e);
        }

        // Returns to the previous page whether or not the delete succeeded.
        return forwardBack(request);
    }
    
}
