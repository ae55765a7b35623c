/*
 * For requests whose existing session already holds a TCContext, asks that context for a Location
 * describing the request and stores it as a request attribute, then always passes the request down
 * the chain. Requests without a session or context pass through unchanged.
 */
package com.quasavio.kanaha.webui;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * TCContext Set Location Filter.
 * 
 */

public class TCSetLocationFilter implements Filter {
  
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
		+"5724-F75\n"
		+"(C) Copyright Example Corp.  2003\n"
		+"All Rights Reserved\n"
		+"US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  public void doFilter(ServletRequest request,
                       ServletResponse response,
                       FilterChain       chain)
              throws IOException, ServletException 
  {
    HttpServletRequest req = (HttpServletRequest)request;
    // The false argument avoids creating a session for requests that have none.
    HttpSession session = req.getSession(false);
    boolean alreadyAuthorized = session != null && session.getAttribute(TCContext.TCCONTEXT) != null ;
    if (alreadyAuthorized) {
      // getLocation returns null when the session was invalidated, so the attribute is only set
      // when a Location was built.
      Location location = ((TCContext)session.getAttribute(TCContext.TCCONTEXT)).getLocation(req);
      if (location != null) req.setAttribute(Location.LOCATION, location);
    }
    chain.doFilter(request, response);
  }
  
                          
  public void init(FilterConfig filterConfig) {
  }
    
  public void destroy() {
  }
    
}
