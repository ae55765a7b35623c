/*
 * Shared helpers for dispatch actions: redirecting back to the referring page or to a given URL,
 * and reporting exceptions. Both redirect helpers first pass the target through localTarget, so a
 * URL pointing at another host becomes the application root. Exceptions go to the request's
 * Location when one is stored under Location.LOCATION; otherwise they go straight to the logger.
 */
package com.quasavio.kanaha.webui.struts;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForward;
import org.apache.struts.actions.DispatchAction;

/**
 * Base class of the dispatch actions.
 */
public class BaseDispatchAction extends DispatchAction {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor."; 
    protected static Logger logCategory = Logger.getLogger(BaseDispatchAction.class);

    /**
     * Redirects to the Referer header after vetting it; null only comes back when the header is
     * absent, and then the target is "/".
     */
    protected ActionForward forwardBack(HttpServletRequest req) {
        String referer = localTarget(req.getHeader("referer"), req);
        if (referer == null) {
            referer = "/";
        }
        return new ActionForward(referer, true);
    }

    protected ActionForward forwardTo(String fwd, Location location) {
        // if forward to redisplay current page remove the preceding context path
        // in that case we want a relative url
        fwd = localTarget(fwd, location.getRequest());
        // The context path is stripped only from URLs containing ".do?" after the first character,
        // e.g. "/kanaha/edit.do?id=3" under context "/kanaha" becomes "/edit.do?id=3"; other URLs
        // keep it.
        if (fwd.indexOf(".do?") > 0) {
            String contextPath = location.getRequest().getContextPath();
            if (contextPath.length() > 0) {
                if (fwd.startsWith(contextPath)) {
                    fwd = fwd.substring(contextPath.length());
                }
            }
        }
        return new ActionForward(fwd, true);
    }
    
    protected void log(HttpServletRequest req, Exception e) {
        Object error = e;
        // With no Location, any non-KanahaException is wrapped in a UIException with
        // uiUnexpectedUIError, keeping the original message when it has one. The later cast
        // requires the result to be a KanahaException.
        Location location = getLocation(req);
        if (location == null) {
            if (!(error instanceof KanahaException)) {
                if (((Throwable)error).getMessage() == null) {
                    error = new UIException(ErrorCode.uiUnexpectedUIError, (Throwable)error);
                } else {
                    error = new UIException(ErrorCode.uiUnexpectedUIError, ((Throwable)error).getMessage(), (Throwable)error);
                }
            }
            // Without a location, wrap non-Kanaha errors and log them directly
            logCategory.error(((KanahaException)error).getLogString());
        } else
            location.postException(logCategory, (Throwable) error);
    }

    /**
     * Returns null when no Location was stored on the request.
     */
    protected static Location getLocation(HttpServletRequest req) {
        return (Location) req.getAttribute(Location.LOCATION);
    }

    private static String localTarget(String url, HttpServletRequest request) {
        if (url == null) {
            return null;
        }
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (scheme == null && uri.getRawAuthority() == null) {
                return url;
            }
            if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && uri.getHost() != null
                    && uri.getHost().equalsIgnoreCase(request.getServerName())) {
                return url;
            }
        } catch (URISyntaxException e) {
            // not a well-formed URL, fall through to the application root
        }
        return request.getContextPath() + "/";
    }
}
