package com.quasavio.kanaha.webui;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers every HTTP method the same way: the configured wrapper page is included, and the page
 * class is handed to it through a request attribute.
 */
public class ContentWrapperServlet extends HttpServlet {
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Acme\n" +
		"5724-F75\n" +
		"(C) Copyright Acme Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/**
	 * Page class attribute.
	 */
	public static final String PAGE_CLASS = "page-class";

	/**
	 * Wrapper page attribute.
	 */
	public static final String WRAPPER_PAGE = "wrapper-page";

	/**
	 * Page class.
	 */
	protected String pageClass = null;

	/**
	 * Wrapper page path.
	 */
	protected String wrapperPage = null;

	/**
	 * Servlet initialization method.
	 * Reads page class and wrapper page from init parameters.
	 * 
	 * @param config servlet configuration
	 * @exception ServletException on fatal error
	 */
	public void init(ServletConfig config) throws ServletException {
		// Either value is null when its init parameter is absent from the servlet configuration.
		pageClass = config.getInitParameter(PAGE_CLASS);
		wrapperPage = config.getInitParameter(WRAPPER_PAGE);
	}

	/**
	 * Service method.
	 * Called for any HTTP request.
	 * Places page class into 'page-class' request attribute.
	 * Invokes wrapperPage through request dispatcher.
	 * 
	 * @param req request
	 * @param res response
	 * @exception ServletException on fatal error
	 * @exception IOException on I/O error
	 */
	public void service(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
		// The content type is set before the include, because an included resource cannot change
		// response headers.
		res.setContentType("text/html; charset=UTF-8");
		// This must happen before the include so the wrapper page can read the attribute.
		req.setAttribute(PAGE_CLASS, pageClass);
		req.getRequestDispatcher(wrapperPage).include(req, res);
	}
}
