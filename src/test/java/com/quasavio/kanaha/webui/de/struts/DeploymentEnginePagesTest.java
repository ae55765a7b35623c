package com.quasavio.kanaha.webui.de.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Servlet;

import org.apache.struts.action.ActionServlet;
import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.webui.WebDoubles;

/**
 * The deployment engine's pages as a logged-in user uses them: each request
 * goes through the log-in filter to Struts' ActionServlet on the console's
 * struts-config.xml.
 */
public class DeploymentEnginePagesTest {

    private WebDoubles.Browser browser;
    private List forwards = new ArrayList();
    private Servlet struts;

    @Before
    public void logIn() throws Exception {
        browser = new WebDoubles.Browser(WebDoubles.logInFilter()).logIn();
        struts = WebDoubles.servlet(new ActionServlet(), forwards);
    }

    private WebDoubles.Response get(String path) throws Exception {
        WebDoubles.Chain chain = new WebDoubles.Chain();
        chain.servlet = struts;
        return browser.get(path, chain);
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    /** @return the id of the object of the node named in the URL */
    private static String nodeId(String url, String type) {
        Matcher m = Pattern.compile("nodeId=" + type + "_(\\d+)_").matcher(url);
        assertTrue(url, m.find());
        return m.group(1);
    }

    /**
     * A new workflow gets a second transition after its first; exported to
     * the screen, deleted and imported back, it has both again.
     */
    @Test
    public void aWorkflowWithTwoTransitionsIsExportedAndImportedBack() throws Exception {
        String edit = get("/de/workflow.do?actionId=add").redirect;
        String id = nodeId(edit, "workflow");
        Workflow workflow = Workflow.retrieve(id);
        String first = workflow.getInitialWorkflowTransition().getId();
        get("/de/workflow.do?nodeId=workflow_" + id + "_&transitionId=" + first + "&add_after=1");
        get("/de/workflow.do?stringId=" + id + "&nodeId=workflow_" + id + "_&name=" + encode("Two steps " + id) + "&save=1");
        assertEquals(2, Workflow.retrieve(id).findAllWorkflowTransitions().size());

        get("/de/workflow.do?nodeId=workflow_" + id + "_&export=1&destinationType=screen");
        assertEquals("/kontent/de/xml-display.jsp", forwards.get(forwards.size() - 1));
        String xml = (String) browser.request.getAttribute("xmlContent");
        browser.referer = "/tcWebUI/k/de/workflow?nodeId=workflow_" + id + "_";
        get("/de/workflow.do?actionId=delete&nodeId=workflow_" + id + "_");
        assertNull(Workflow.retrieve(id));

        get("/de/workflow.do?import=1&sourceType=screen&xmlContent=" + encode(xml));
        workflow = Workflow.retrieve(id);
        assertEquals("Two steps " + id, workflow.getName());
        assertEquals(2, workflow.findAllWorkflowTransitions().size());
    }
}
