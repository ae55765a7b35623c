/*
 * Handles a Struts request that saves, deletes or logs out a user, using the Location stored in
 * the request attributes. perform first fixes the redirect target: the form's value, then the
 * Referer header, then "/". It then branches on the "save" parameter or the "actionId" parameter.
 * Saving copies the form into a User through formToObject and either updates or creates it through
 * the UserFactory. Delete and stop end the user's sessions through killUser. Factory errors are
 * passed to the Location instead of being thrown.
 */
package com.quasavio.kanaha.webui.users.struts;

import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.TCContext;
import com.quasavio.kanaha.webui.struts.BaseForm;
import com.quasavio.users.User;
import com.quasavio.users.UserFactory;
import com.quasavio.users.UserFactoryException;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserAction
    extends Action 
{
    public static final String IBM_COPYRIGHT = ""
        +"Licensed Materials - Property of Example Corp."+"\n"
        +"5724-F75"+"\n"
        +"(C) Copyright Example Corp.  2003"+"\n"
        +"All Rights Reserved"+"\n"
        +"US Government Users Restricted Rights -Use, duplication or "+"\n"
        +"disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger log = Logger.getLogger(UserAction.class.getName());

    public UserAction ()
    {
        super();
    }

    public ActionForward perform (
            ActionMapping       mapping,
            ActionForm          actionForm,
            HttpServletRequest  request,
            HttpServletResponse response
        ) throws IOException, ServletException
    {
        Location location = (Location) request.getAttribute(Location.LOCATION);
        UserFactory userFactory = location.getContext().getUserFactory();
        User user;
        UserForm userForm = (UserForm) actionForm;
        // The target is stored on the form, so a value posted back with the form wins over the
        // Referer header of a later request.
        if (userForm.getForward()==null)
            userForm.setForward(request.getHeader("referer"));
        if (userForm.getForward()==null)
            userForm.setForward("/");
        user = (User) location.getObject();
        // The second argument makes this forward a redirect, so each success path sends the
        // browser back to the target page.
        ActionForward forward = new ActionForward(userForm.getForward(),
                                                  true);
        if (request.getParameter("save")!=null) {
            // Checked role values only reach the user if the current user is an admin, because
            // formToObject applies roles only then.
            String[] roles = request.getParameterValues("role");
            if (roles!=null)
                for (int i=roles.length-1; i>=0; i--)
                    userForm.getRoles().add (roles[i]);
            boolean admin = location.getContext().getUser().
                isInRole (UserFactory.ROLE_USER_ADMIN);
            user = formToObject (user, userForm, admin);
            // On update the user is marked as past first login. If the saved user has the same
            // full name as the logged-in user, the session's own user is marked too. The forward
            // is returned even when the update fails, since the exception is only posted.
            if (!userForm.isNew()) {
                try {
                    user.setFirstLogin("false");
                    userFactory.updateUser (user);
                    if (location.getContext().getUser().
                         getFullName().equals(user.getFullName()))
                        location.getContext().getUser().
                          setFirstLogin("false");
                } catch (UserFactoryException ufe) {
                    location.postException (log, ufe);
                }
                String referer = userForm.getForward();
		if (referer.endsWith("index-main-frameset.html")) {
			int indx = referer.indexOf("index-main-frameset.html");
			referer = referer.substring(0,indx) + "k/";
             		forward.setPath(referer);
		}
                return forward;
            } else {
                // The tree-updated flag is raised only after createUser succeeds. On failure,
                // control leaves this branch and ends at the "form" mapping below.
                try {
                    user.setFirstLogin("true");
                    userFactory.createUser (user);
                    location.getContext().setTreeUpdated(true);
                    return forward;
                } catch (UserFactoryException ufe) {
                    location.postException (log, ufe);
                }
            }
        } else if ("delete".equals(request.getParameter("actionId")) && user!=null) {
            try {
                // Sessions are ended before the user is deleted, and the null context means every
                // session of that user.
                killUser (user, null);
                userFactory.deleteUser (user.getName());
                location.getContext().setTreeUpdated(true);
            } catch (UserFactoryException ufe) {
                location.postException (log, ufe);
            }
            return forward;
        } else if ("stop".equals(request.getParameter("actionId")) && user!=null) {
            // Only the session whose id equals the "context" parameter is ended; if the parameter
            // is absent, every session of the user is.
            killUser (user, request.getParameter("context"));
            return forward;
        }
        // The form is filled from the stored user only while it has no name. A form that was just
        // posted and redisplayed keeps its typed values.
        if (userForm.getName() == null && user != null) {
            // Fill the form from the existing user
            userForm.setId(1);
            objectToForm (user, userForm);
        }
        return mapping.findForward("form");
    }
    
    private void killUser (User user, String context)
    {
        List sessions = TCContext.getUserSessions(user);
        if (sessions!=null) {
            for (int i=sessions.size()-1; i>=0; i--) {
                TCContext tc = (TCContext) sessions.get(i);
                // A non-null context skips every session whose id differs.
                if (context!=null && !context.equals(tc.getId()))
                    continue;
                tc.invalidate();
            }
        }
    }
    
    protected void objectToForm (User object, UserForm form)
    {
        form.setName(object.getName());
        form.setFirstName(object.getFirstName());
        form.setLastName(object.getLastName());
        form.setHomePhone(object.getHomePhone());
        form.setBusinessPhone(object.getBusinessPhone());
        form.setMobilePhone(object.getMobilePhone());
        form.setEmail(object.getEmail());
        form.setAddress(object.getAddress());
        form.setCustomerId(object.getCustomerId());
        // Roles are appended, so roles already in the form are kept.
        form.getRoles().addAll(object.getRoles());
    }
    
    protected User formToObject (User object, UserForm form, boolean admin)
    {
        // A null object means a new user named from the form. The password is always copied. For
        // admins, roles are cleared and refilled from the form, so unchecked roles are removed.
        if (object==null)
            object = new User (form.getName());
        object.setFirstName (form.getFirstName());
        object.setLastName (form.getLastName());
        object.setHomePhone (form.getHomePhone());
        object.setBusinessPhone (form.getBusinessPhone());
        object.setMobilePhone (form.getMobilePhone());
        object.setEmail (form.getEmail());
        object.setAddress (form.getAddress());
        object.setPassword (form.getPassword());
        object.setCustomerId (form.getCustomerId());
        if (admin) {
            object.getRoles().clear();
            object.getRoles().addAll (form.getRoles());
        }
        return object;
    }
}
