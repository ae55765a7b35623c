/*
 * Tests the console's log-in filter with in-memory browser doubles. Each test wraps a filter in a
 * WebDoubles.Browser, sends GET requests with a WebDoubles.Chain, and then checks the session's
 * TCContext, the log-in cookie, the redirect target and whether the chain was passed on. The first
 * and third tests share one filter built from the shipped config. The directory test builds its
 * own filter and gives it a user factory that was initialized against a temporary config directory
 * pointing at an in-memory LDAP server.
 */
package com.quasavio.kanaha.webui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.servlet.Filter;

import org.junit.BeforeClass;
import org.junit.Test;

import com.quasavio.users.IbmDSLdapUserFactory;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import hosts.LdapServer;

/**
 * The console's log-in, with the auth-config of the shipped UI config: any
 * password, the users of the configured user factory; with a directory's
 * factory, the directory's password.
 */
public class WebsphereFakeAuthFilterTest {

    /**
     * Built once for the class and reused by tests, which each create a new Browser to get a
     * session of their own.
     */
    private static Filter filter;

    @BeforeClass
    public static void initFilter() {
        filter = WebDoubles.logInFilter();
    }

    @Test
    public void tdtestLogsInWithAnyPasswordAndAnUnknownUserGetsTheErrorPage() throws Exception {
        WebDoubles.Browser browser = new WebDoubles.Browser(filter);
        WebDoubles.Response response = browser.get("/f_security_check?j_username=tdtest&j_password=whatever",
            new WebDoubles.Chain());
        TCContext context = (TCContext) browser.session.getAttribute(TCContext.TCCONTEXT);
        assertEquals("tdtest", context.getUser().getName());
        assertEquals("tdtest", response.getCookie(WebsphereFakeAuthFilter.LOGIN_NAME_COOKIE).getValue());
        // The check needs the top-window reload to /tcWebUI to come after some other output,
        // because indexOf must be greater than 0.
        assertTrue(response.out.toString().indexOf("window.top.location='/tcWebUI'") > 0);

        // A new Browser brings a fresh session, so the null context checked below cannot come from
        // tdtest's log-in.
        WebDoubles.Browser stranger = new WebDoubles.Browser(filter);
        response = stranger.get("/f_security_check?j_username=nobody&j_password=whatever", new WebDoubles.Chain());
        assertEquals("/tcWebUI/kontent/login-error.jsp", response.redirect);
        assertNull(stranger.session.getAttribute(TCContext.TCCONTEXT));
    }

    /**
     * With IbmDSLdapUserFactory on the stand-in LDAP server (its settings
     * those of the shipped user-factory.xml but the port), tdtest logs in
     * with its directory password and not with another.
     */
    @Test
    public void withADirectoryTdtestLogsInWithItsPasswordOnly() throws Exception {
        InMemoryDirectoryServer server = LdapServer.start(0, 0, "stubs/hosts/ldap-users.ldif");
        String shippedConfig = System.getProperty("kanaha.config");
        File config = new File("target/log-in-test/config");
        config.mkdirs();
        String factoryConfig = new String(Files.readAllBytes(new File(shippedConfig, "user-factory.xml").toPath()), "UTF-8");
        // Every "10389" in the shipped factory config is replaced by the port the in-memory server
        // actually listens on.
        Files.write(new File(config, "user-factory.xml").toPath(),
            factoryConfig.replaceAll("10389", String.valueOf(server.getListenPort())).getBytes("UTF-8"));
        Files.copy(new File(shippedConfig, "user-interface.xml").toPath(), new File(config, "user-interface.xml").toPath(),
            StandardCopyOption.REPLACE_EXISTING);
        // The filter is built before kanaha.config is changed, so only its userFactory differs
        // from the shared filter.
        WebsphereFakeAuthFilter directoryFilter = (WebsphereFakeAuthFilter) WebDoubles.logInFilter();
        IbmDSLdapUserFactory factory = new IbmDSLdapUserFactory();
        // The property points at the temporary directory only while the factory initializes, and
        // the finally block restores it even if initialize throws, so later code sees the shipped
        // config.
        System.setProperty("kanaha.config", config.getPath());
        try {
            factory.initialize();
        } finally {
            System.setProperty("kanaha.config", shippedConfig);
        }
        directoryFilter.userFactory = factory;
        try {
            WebDoubles.Browser browser = new WebDoubles.Browser(directoryFilter);
            WebDoubles.Response response = browser.get("/f_security_check?j_username=tdtest&j_password=tdtest02",
                new WebDoubles.Chain());
            // tdtest02 is not tdtest's directory password, so the log-in fails and no context is
            // stored.
            assertEquals("/tcWebUI/kontent/login-error.jsp", response.redirect);
            assertNull(browser.session.getAttribute(TCContext.TCCONTEXT));

            browser.get("/f_security_check?j_username=tdtest&j_password=tdtest01", new WebDoubles.Chain());
            assertEquals("tdtest", ((TCContext) browser.session.getAttribute(TCContext.TCCONTEXT)).getUser().getName());
        } finally {
            // Stopping the server in finally also releases it when an assertion fails.
            server.shutDown(true);
        }
    }

    @Test
    public void aPageAskedBeforeLogInIsShownAfterItWithItsLocation() throws Exception {
        WebDoubles.Browser browser = new WebDoubles.Browser(filter);
        WebDoubles.Chain chain = new WebDoubles.Chain();
        WebDoubles.Response response = browser.get("/k/home?tabs=false", chain);
        assertEquals("/tcWebUI/kontent/login.jsp", response.redirect);
        // The unauthenticated request was redirected instead of being handed down the chain.
        assertNull(chain.passed);

        // the log-in page itself is served
        browser.get("/kontent/login.jsp", chain);
        assertNotNull(chain.passed);

        response = browser.get("/f_security_check?j_username=tdtest&j_password=", new WebDoubles.Chain());
        // The shipped filter accepts an empty password and sends the user back to the remembered
        // page, query included, under the /tcWebUI prefix.
        assertEquals("/tcWebUI/k/home?tabs=false", response.redirect);
    }
}
