/*
 * Guards a web application with a form login whose rules come from the XML auth section of
 * UIConfig, laid out like a servlet deployment descriptor. init() loads protected URL patterns,
 * allowed role names and the login and error pages, and doFilter() reloads them once UIConfig
 * reports a newer timestamp. Requests from a session that already holds a TCContext pass straight
 * through, and a post to f_security_check is checked against the UserFactory and the role list.
 * Requests for protected resources from users who are not logged in have their URI saved in the
 * session and are redirected to the login page. After a successful login the user is sent back to
 * that saved URI.
 */
package com.quasavio.kanaha.webui;

import com.quasavio.users.User;
import com.quasavio.users.UserFactory;
import com.quasavio.users.UserFactoryConstants;
import com.quasavio.users.UserFactoryException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Session management filter. Autheticates the user or sends an authentication
 * request if necessary.
 */
public class WebsphereFakeAuthFilter implements Filter {
    
    public static final String IBM_COPYRIGHT = "" +
    "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /** TCContext attribute name */
    public static final String TCCONTEXT = "TCContext";
    /** Subject attribute name. */
    public static final String SUBJECT_ATTRIBUTE = "tc_subject";
    /** form value of form action. */
    public static final String AUTH_FORM_ACTION = "j_security_check";
    /** form action name handled by this filter itself. */
    public static final String FAKED_AUTH_FORM_ACTION = "f_security_check";
    /** form value of username field. */
    public static final String AUTH_FORM_USERNAME = "j_username";
    /** form value of password field. */
    public static final String AUTH_FORM_PASSWORD = "j_password";
    /** Name of the login name cookie. */
    public static final String LOGIN_NAME_COOKIE = "ThinkControl_login_name";

    /** Seconds per day. */
    public static final int SECONDS_PER_DAY = 24 * 60 * 60;
    /** Days to expire the cookie. */
    public static final int DAYS_TO_EXPIRE = 60;
    /** Value to use as last modified. */
    public static final long LAST_MODIFIED_DEFAULT = -1;
    
    /** Configuration of the filter. */
    protected FilterConfig filterConfig = null;
    /** UI congiguration object. */    
    protected UIConfig uiConfig = null;
    /** Timestamp of last configur read. */
    protected long configLastModified = LAST_MODIFIED_DEFAULT;
    /** UserFactory object to use for authenticating. */
    protected UserFactory userFactory = null;
    /** Array of protected resources. */
    protected ArrayList resources = null;
    /** Array of authorized roles. */
    protected ArrayList roles = null;
    /** Login page URI. */
    protected String loginPage = null;
    /** Error page URI. */
    protected String errorPage = null;

    private static Logger log = Logger.getLogger(WebsphereFakeAuthFilter.class);

    /**
     * Return the filter configuration object for this filter.
     */
    public FilterConfig getFilterConfig() {
        return this.filterConfig;
    }

    /**
     * Set the filter configuration object for this filter.
     */
    public void setFilterConfig(FilterConfig filterConfig) {
        // Loads the configuration before storing filterConfig, so getFilterConfig() returns null
        // if init() throws.
        init(filterConfig);
        this.filterConfig = filterConfig;
    }

    /**
     * Initialize this filter.
     */
    public void init(FilterConfig filterConfig) {
        // UIConfig reads from the servlet context; the role and resource lists are created here
        // once and filled by init().
        uiConfig = new UIConfig(filterConfig.getServletContext());
        resources = new ArrayList(5);
        roles = new ArrayList();
        init();
    }
    
    /**
     * Reads the auth configuration; doFilter() calls it again whenever the configuration has
     * changed.
     */
    protected void init() {
        try {
            userFactory = UserFactoryConstants.getUserFactory();
        }
        catch (UserFactoryException e) {
            // A lookup failure is only printed, so loading goes on with whatever userFactory
            // already held.
            e.printStackTrace();
        }
        
        // Recording the timestamp first lets doFilter() compare it with later timestamps to decide
        // when to reload.
        configLastModified = uiConfig.getLastModified();
        Element config = uiConfig.getAuthConfig();
        if (config == null) {
            return;
        }
        
        Element securityConstraint = config.getChild("security-constraint");
        if (securityConstraint == null) {
            return;
        }
        Element resourceList = securityConstraint.getChild("web-resource-collection");
        if (resourceList != null) {
            Iterator i = resourceList.getChildren("url-pattern").iterator();
            while (i.hasNext()) {
                String resource = ((Element)i.next()).getText();
                resources.add(resource);
            }
        }
        Element roleList = securityConstraint.getChild("auth-constraint");
        if (roleList != null) {
            Iterator i = roleList.getChildren("role-name").iterator();
            while (i.hasNext()) {
                roles.add(((Element)i.next()).getText());
            }
        }
        
        config = config.getChild("login-config");
        // The login and error pages are read only for the FORM auth method; otherwise they keep
        // their previous values, which start as null.
        if ("FORM".equals(config.getChildText("auth-method"))) {
            config = config.getChild("form-login-config");
            loginPage = config.getChildText("form-login-page");
            errorPage = config.getChildText("form-error-page");
        }
    } 

    public void destroy() {} 

    public void doFilter(ServletRequest sRequest, ServletResponse sResponse, FilterChain chain) throws IOException, ServletException {
        // A configuration file newer than the last read triggers a reload before the request is
        // handled.
        if (configLastModified < uiConfig.getLastModified()) {
            init();
        }
        HttpServletRequest request = (HttpServletRequest)sRequest;
        HttpServletResponse response = (HttpServletResponse)sResponse;
        // The false argument keeps unauthenticated requests from creating a session at this point.
        HttpSession session = request.getSession(false);
        String requestURI = request.getRequestURI();
        String servletPath = request.getServletPath();
        String contextPath = request.getContextPath();
        boolean alreadyAuthorized = session != null && session.getAttribute(TCContext.TCCONTEXT) != null;
        
        // The login page is compared with the servlet path, but the error page is compared with
        // the full URI including the context path.
        boolean doFilter = alreadyAuthorized || servletPath.equals(loginPage) || requestURI.equals(contextPath + errorPage);
        if (!doFilter) {
            // This URI suffix marks the login form post, which this filter handles itself rather
            // than passing it on.
            if (requestURI.endsWith(FAKED_AUTH_FORM_ACTION)) {
                session = request.getSession();
                String username = sRequest.getParameter(AUTH_FORM_USERNAME);
                // The user factory checks the password
                User user = userFactory.findUser(username, sRequest.getParameter(AUTH_FORM_PASSWORD));
                if (user != null) {
                    // An empty role list accepts any user the factory finds; otherwise the loop
                    // stops at the first role the user holds.
                    boolean authOK = roles.size() == 0;
                    if (!authOK) {
                        for (int i = roles.size() - 1; i >= 0; i--) {
                            authOK = user.isInRole((String)roles.get(i));
                            if (authOK) break;
                        }
                    }
                    if (!authOK) {
                        user = null;
                    }
                }
                // A user who is not found or who holds none of the roles is sent to the error
                // page.
                if (user == null) {
                    response.sendRedirect(contextPath + errorPage);
                } else {
                    // The instance is not assigned here, so any effect it has on the session comes
                    // from its constructor.
                    new TCContext(user, uiConfig, userFactory, session);
                    // Credentials were OK, set cookie with login name
                    Cookie cookie = new Cookie(LOGIN_NAME_COOKIE, user.getName());
                    // 60 days times 86400 seconds gives a cookie lifetime of 5,184,000 seconds.
                    cookie.setMaxAge(DAYS_TO_EXPIRE * SECONDS_PER_DAY);
                    response.addCookie(cookie);
                    // Reads the URI saved under this class's name when an earlier protected
                    // request was redirected to the login page.
                    requestURI = (String)session.getAttribute(getClass().getName());
                    if (requestURI == null) {
                        // Done with login and leave the page to main ThinkControl UI page
                        // Redirect to the top.
                        response.getWriter().println("<HTML><BODY ONLOAD=\"window.top.location='/tcWebUI'\"></BODY></HTML>");
                        return;
                    }
                    // The saved target is removed so that it applies to one login only.
                    session.removeAttribute(getClass().getName());
                    response.sendRedirect(requestURI);
		        }
	        } else {
                // Requests pass through by default unless a configured pattern below matches.
                doFilter = true;
                // The path is made relative to the context, so "/app/admin/x" in context "/app"
                // becomes "/admin/x".
                String resource = contextPath.length() == 0 ? requestURI : requestURI.substring(contextPath.length());
                String pattern;
                for (int i = resources.size() - 1; i >= 0; i--) {
                    pattern = (String)resources.get(i);
                    int patternLen = pattern.length() - 1;
                    if (pattern.charAt(0) == '*') {
                        doFilter = !resource.endsWith(pattern.substring(1));
                    } else if (pattern.charAt(patternLen) == '*') {
                        doFilter = !resource.startsWith(pattern.substring(0, patternLen));
                    } else {
                        doFilter = !resource.equals(pattern);
                    }
                    if (!doFilter) {
                        break;
                    }
                }
                if (!doFilter) {
                    // The pattern variable is reused to hold the query string, so the saved URI
                    // keeps the original parameters.
                    pattern = request.getQueryString();
                    if (pattern != null) {
                        requestURI = requestURI + "?" + pattern;
                    }
                    // getSession() creates a session if needed, so the target survives until the
                    // login post reads it back.
                    request.getSession().setAttribute(getClass().getName(), requestURI);
                    response.sendRedirect(contextPath + loginPage);
                }
            }
        }
        
        if (doFilter) {
            try {
                if (alreadyAuthorized) {
                    // For logged-in users the location that TCContext resolves for this request is
                    // made available to later handlers as a request attribute.
                    Location location = ((TCContext)session.getAttribute(TCContext.TCCONTEXT)).getLocation(request);
                    if (location != null) {
                        request.setAttribute(Location.LOCATION, location);
                    }
                }
                chain.doFilter(sRequest, sResponse);
            }
            catch (SecurityException ex) {
                log.error(ex, ex);
                response.sendError(403);
            }
        }
    }
}
