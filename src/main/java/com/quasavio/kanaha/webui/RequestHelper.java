package com.quasavio.kanaha.webui;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * The helper class for HttpServletRequest.
 * 
 */
public class RequestHelper {
    public static final String IBM_COPYRIGHT =
    	"Licensed Materials - Property of Acme\n" +
    	"5724-F75\n" +
    	"(C) Copyright Acme Corp.  2003\n" +
    	"All Rights Reserved\n" +
    	"US Government Users Restricted Rights -Use, duplication or \n" +
    	"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * General string request attribute has a special meaning that
     * the wizard window should be a popup, i.e. a window without menu bar.
     */
    public static String WIZARD_TARGET = "wizardWindow";

    /**
     * General non-string request attribute which has a reference to the
     * object beying created by the wizard.
     */
    public static String RETURN_OBJECT = "returnObject";

    /**
     * Returns object request attribute or request parameter with specified identifier. 
     * 
     * @param id attribute / parameter identifier
     * @param request HTTP servlet request
     * @return attribute / parameter value or null
     */
	public static Object getObjectRequestAttributeOrParam(String id, HttpServletRequest request) {
		// A request attribute wins over a parameter. Parameters are always strings, while
		// attributes may be any object.
		Object o = request.getAttribute(id);
		if (o == null)
			o = request.getParameter(id);
		return o;
	}

    /**
     * Returns string request attribute or request parameter with specified identifier. 
     * 
     * @param id attribute / parameter identifier
     * @param request HTTP servlet request
     * @return attribute / parameter value or null
     */
	public static String getRequestAttributeOrParam(String id, HttpServletRequest request) {
		// Throws ClassCastException when the attribute holds a non-String object.
		return (String)getObjectRequestAttributeOrParam(id, request);
	}

	/**
	 * Method to get integer attribute or param.
	 * Returns -1 if it is missing or not a number.
	 * 
	 * @param id attribute / parameter identifier
     * @param request HTTP servlet request
	 * @return integer value or -1
	 */
	public static int getIntAttributeOrParam(String id, HttpServletRequest request) {
		// Missing and non-numeric values both map to -1, so a genuine -1 cannot be told apart from
		// them.
		String idStr = RequestHelper.getRequestAttributeOrParam(id, request);
		if(idStr != null)	{
			try	{	
				return Integer.parseInt(idStr);	
			} catch (NumberFormatException nfe)	{	
			}
		}
		return -1;
	}	

    /**
     * Find cookie by name in request.
     * 
     * @param req HTTP servlet request
     * @param cookieName cookie name
     * @return cookie with specified name or null if cookie is not found
     */
	public static Cookie findCookie(HttpServletRequest req, String cookieName) {
		// getCookies returns null when the request has no cookies.
		Cookie cookies[] = req.getCookies();
		if (cookies != null) {
			// The search runs from last to first, so with duplicate names the last cookie in the
			// request wins.
			for(int i=cookies.length -1;i>=0; i--)	{
				if(cookies[i].getName().equals(cookieName))	{
					return cookies[i];
				}
			}
		} 
		return null;
	}
}
