package com.quasavio.kanaha.webui;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.struts.action.ActionServlet;

import com.quasavio.kanaha.de.PluginWorkflows;

/**
 * The console's Struts actions as a logged-in user reaches them: each request
 * passes the log-in filter (which sets the Location) to the ActionServlet of
 * web.xml running the real struts-config.xml, with the java: name space of
 * the EJBs that the console's start sets up. A forward to a page (an
 * action's form view) is recorded; the form bean stays in the request. The
 * requests come from the home page (their referer), unless the test says
 * otherwise.
 */
public class ConsoleActions {

    public final WebDoubles.Browser browser;
    /** the paths the last request was forwarded to */
    public final List forwards = new ArrayList();
    private final WebDoubles.Chain chain = new WebDoubles.Chain();

    public ConsoleActions() throws Exception {
        // Naming is set up before the ActionServlet starts, so the java: names exist when it and
        // its actions look them up.
        PluginWorkflows.setUpNaming();
        browser = new WebDoubles.Browser(WebDoubles.logInFilter()).logIn();
        // The default referer of every request, which a test may overwrite.
        browser.referer = "/tcWebUI/k/home";
        chain.servlet = WebDoubles.servlet(new ActionServlet(), forwards);
    }

    /**
     * @param path the context-relative path of the action with its query
     * @return the response
     */
    public WebDoubles.Response run(String path) throws Exception {
        // Both are cleared so that forwards and error() reflect only this request; the session
        // would otherwise keep an earlier request's error.
        forwards.clear();
        browser.session.removeAttribute(Location.ERROR_MESSAGE);
        return browser.get(path, chain);
    }

    /**
     * @return the form bean of that name of the last request
     */
    public Object form(String name) {
        // The form bean stays in the request attributes of the last request, not the session.
        return browser.request.getAttribute(name);
    }

    /**
     * @return the error that the last request posted for the next page, or null
     */
    public String error() {
        return (String) browser.session.getAttribute(Location.ERROR_MESSAGE);
    }

    /**
     * @return the value URL-encoded, for a query
     */
    public static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * @return the object id of the nodeId of the URL (of a redirect to an
     *         object's page)
     */
    public static int nodeId(String url) {
        // For "...nodeId=server_42_9_7..." this yields 42; a URL without such a node id is
        // rejected.
        Matcher m = Pattern.compile("nodeId=[A-Za-z]+_(\\d+)_").matcher(url);
        if (!m.find()) {
            throw new IllegalArgumentException("No object in " + url);
        }
        // A digit run beyond int range makes parseInt throw NumberFormatException.
        return Integer.parseInt(m.group(1));
    }
}
