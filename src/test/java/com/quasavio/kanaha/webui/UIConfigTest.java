/*
 * Reads the shipped UI configuration through UIConfig, using a servlet context that serves files
 * from the webapp folder. It then checks the configuration against web.xml and the files on disk.
 * The log-in and error pages must exist. Each exact servlet URL must be a page that UIConfig can
 * find by URI. Each /k/ page must have a JSP under kontent. webappContext() and WEBAPP are also
 * used by WebDoubles.
 */
package com.quasavio.kanaha.webui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;

import javax.servlet.ServletContext;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * The shipped UI configuration as UIConfig reads it, and its agreement with web.xml and the views.
 */
public class UIConfigTest {

    /**
     * The path is relative to the working directory, so these tests expect to run from the project
     * root.
     */
    static final File WEBAPP = new File("src/main/webapp");

    /** A servlet context serving the webapp folder, with no init parameters. */
    static ServletContext webappContext() {
        // Only getResourceAsStream and getRealPath are answered, both from files under WEBAPP;
        // every other method, including getInitParameter, returns null.
        return (ServletContext) Proxy.newProxyInstance(UIConfigTest.class.getClassLoader(), new Class[] {ServletContext.class},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws FileNotFoundException {
                    if (method.getName().equals("getResourceAsStream")) {
                        return new FileInputStream(new File(WEBAPP, (String) args[0]));
                    }
                    if (method.getName().equals("getRealPath")) {
                        return new File(WEBAPP, (String) args[0]).getPath();
                    }
                    return null;
                }
            });
    }

    @Test
    public void everyServletUrlIsAPageAndEveryPageOfTheConfigHasItsView() throws Exception {
        // The UIConfig built here reads its files through the proxy context, and the log-in form
        // settings come from its auth configuration.
        UIConfig config = new UIConfig(webappContext());
        Element form = config.getAuthConfig().getChild("login-config").getChild("form-login-config");
        assertTrue(new File(WEBAPP, form.getChildText("form-login-page")).exists());
        assertTrue(new File(WEBAPP, form.getChildText("form-error-page")).exists());

        // The XML files are parsed a second time here with a non-validating SAXBuilder, giving the
        // raw page list and tree URI to check UIConfig against.
        Element uiXml = new SAXBuilder(false).build(new File(WEBAPP, "WEB-INF/thinkcontrol-ui-config.xml")).getRootElement();
        String treeUri = uiXml.getChild(UIConfig.TREES).getAttributeValue(UIConfig.TREES_URI);
        Element webXml = new SAXBuilder(false).build(new File(WEBAPP, "WEB-INF/web.xml")).getRootElement();
        // web.xml may declare a namespace, so children are looked up in the root's namespace; a
        // plain lookup would find none of them.
        Namespace ns = webXml.getNamespace();
        int servletUrls = 0;
        for (Iterator i = webXml.getChildren("servlet-mapping", ns).iterator(); i.hasNext();) {
            String pattern = ((Element) i.next()).getChildText("url-pattern", ns);
            // the tree frame is asked with the tree id as pageId
            if (!pattern.startsWith("*.") && !pattern.endsWith("/*") && !pattern.equals(treeUri)) {
                assertNotNull(pattern, config.findItemByURI(pattern));
                servletUrls++;
            }
        }
        // The threshold guards against the loop passing without checking anything, for example
        // when no mappings are found.
        assertTrue(servletUrls >= 6);

        for (Iterator i = uiXml.getChild("page-groups").getChildren("group").iterator(); i.hasNext();) {
            for (Iterator j = ((Element) i.next()).getChildren("page").iterator(); j.hasNext();) {
                String uri = ((Element) j.next()).getChildText("uri");
                // A URI "/k/home" maps to kontent/home.jsp, since substring(2) drops the "/k"; the
                // length check skips a bare "/k/".
                if (uri.startsWith("/k/") && uri.length() > 3) {
                    assertTrue(uri, new File(WEBAPP, "kontent" + uri.substring(2) + ".jsp").exists());
                }
            }
        }
    }
}
