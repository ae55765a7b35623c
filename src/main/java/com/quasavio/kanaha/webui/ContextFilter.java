package com.quasavio.kanaha.webui;

import com.quasavio.users.User;
import com.quasavio.users.UserFactory;
import com.quasavio.users.UserFactoryConstants;
import com.quasavio.users.UserFactoryException;

import java.io.IOException;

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

/**
 * ContextFilter creates Thinkontrol context.
 * 
 */
public class ContextFilter implements Filter {
    
    public static final String IBM_COPYRIGHT =
    		"Licensed Materials - Property of Acme\n" +
    		"5724-F75\n" +
    		"(C) Copyright Acme Corp.  2003\n" +
    		"All Rights Reserved\n" +
    		"US Government Users Restricted Rights -Use, duplication or \n" +
    		"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * Thinkontrol context session attribute.
     */
    public static final String TCCONTEXT = "TCContext";

    /**
     * Subject attribute.
     */
    public static final String SUBJECT_ATTRIBUTE = "tc_subject";
    
    /**
     * Login form user name parameter.
     */
    public static final String AUTH_FORM_USERNAME = "j_username";
    
    /**
     * Login form password parameter.
     */
    public static final String AUTH_FORM_PASSWORD = "j_password";
    
    /**
     * Login form action; requests ending with it are treated as logins.
     */
    public static final String AUTH_FORM_ACTION = "j_security_check";
    
    /**
     * Cookie names.
     */
    public static final String LOGIN_NAME_COOKIE = "ThinkControl_login_name";    
    /**
     * 86,400 seconds per day, so the cookie lives 60 * 86,400 = 5,184,000 seconds.
     */
    public static final int SECONDS_PER_DAY = 60 * 60 * 24;
    
    /**
     * How many days to keep the cookie.
     */
    public static final int DAYS_TO_EXPIRE = 60;

    /**
     * Logger.
     */
    private static Logger log = Logger.getLogger(ContextFilter.class);

    /**
     * Filter configuration.
     */
    protected FilterConfig filterConfig = null;

    /**
     * UI configuration.
     */
    protected UIConfig uiConfig = null;

    /**
     * User factory.
     */
    protected UserFactory userFactory = null;

    /**
     * Returns filter configuration.
     * 
     * @return filter configuration
     */
    public FilterConfig getFilterConfig() {
        return filterConfig;
    }

    /**
     * Sets filter configuration.
     * 
     * @param filterConfig filter configuration
     */
    public void setFilterConfig(FilterConfig filterConfig) {
        // init runs before the field is assigned. The same configuration also builds the UI
        // configuration.
        init(filterConfig);
        this.filterConfig = filterConfig;
    }

    /**
     * Filter initialization code: creates the UI configuration.
     * Called once by servlet container on servlet container startup.
     * 
     * @param config filter configuration
     */
    public void init(FilterConfig config) {
        this.uiConfig = new UIConfig(config.getServletContext());
        init();
    }

    /**
     * Protected initialization method.
     * Obtains the user factory; failures are logged.
     */
    protected void init() {
        try {
            // If the lookup fails, the error is only logged and userFactory keeps its previous
            // value, which is null on the first call.
            userFactory = UserFactoryConstants.getUserFactory();
        } catch (UserFactoryException exception) {
            log.error(exception.getLogString());
        }
    }

    /**
     * Filter destroy method.
     * Is invoked once by servlet container when servlet container
     * is being shut down.
     */
    public void destroy() {
    }

    /**
     * Filter method.
     * Stores the login name in a cookie and passes the request down the chain.
     * After a login form submission, creates the Thinkontrol context
     * for the logged in user.
     * 
     * @param request request
     * @param response response
     * @param chain filter chain
     * @throws ServletException
     * @throws IOException
     */
    public void doFilter(ServletRequest request, ServletResponse response,
        FilterChain chain) throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) response;
        String username = request.getParameter(AUTH_FORM_USERNAME);
        String password = request.getParameter(AUTH_FORM_PASSWORD);
        
        // create a cookie to save the username
        if (username != null) {
            // Any request carrying the user name parameter sets the cookie, not only login
            // submissions. It is added before the chain runs, while the response can still take
            // headers.
            Cookie cookie = new Cookie(LOGIN_NAME_COOKIE, username);
            cookie.setMaxAge(DAYS_TO_EXPIRE * SECONDS_PER_DAY);
            res.addCookie(cookie);
        }
        
        // The chain runs first so the container's form login completes before the context is
        // built. getSession(false) never creates a session here and may return null.
        chain.doFilter(request, response);
        HttpSession session = req.getSession(false);
        String requestURI = req.getRequestURI();
        // Only requests whose URI ends with the login action build a context. The user is looked
        // up by the submitted name, and the submitted password is stored on it.
        if (requestURI.endsWith(AUTH_FORM_ACTION)) {
            User user = userFactory.findUser(username);
            
            if (user != null) {
                user.setPassword(password);
                // The new context is only constructed and handed the session. No reference to it
                // is kept here.
                new TCContext(user, uiConfig, 
                        userFactory, session);
                log.debug("TC context initialized");
            }
        }	
    }
}
