/*
 * Drives one shared log-in filter through browser doubles, each with its own session, to check the
 * console's form log-in. A listed user name with any password gets a TCContext in the session, a
 * log-in name cookie and a page that moves the top window to /tcWebUI. An unknown name is sent to
 * the error page with no context stored. A page asked for before log-in is redirected to the
 * log-in page, and the log-in then redirects back to it with its query string.
 */
package com.quasavio.kanaha.webui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.servlet.Filter;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console's log-in, with the auth-config of the shipped UI config: any
 * password, the users of the configured user factory.
 */
public class WebsphereFakeAuthFilterTest {

    /**
     * Built once for the class and shared by every test; each test opens its own Browser, so no
     * session carries over from one test to another.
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
        // The check is > 0, not >= 0, so the script must come after some other output and cannot
        // start the response.
        assertTrue(response.out.toString().indexOf("window.top.location='/tcWebUI'") > 0);

        WebDoubles.Browser stranger = new WebDoubles.Browser(filter);
        response = stranger.get("/f_security_check?j_username=nobody&j_password=whatever", new WebDoubles.Chain());
        assertEquals("/tcWebUI/kontent/login-error.jsp", response.redirect);
        // A failed log-in leaves the session without a context, so later requests from this
        // browser are still treated as logged out.
        assertNull(stranger.session.getAttribute(TCContext.TCCONTEXT));
    }

    @Test
    public void aPageAskedBeforeLogInIsShownAfterItWithItsLocation() throws Exception {
        WebDoubles.Browser browser = new WebDoubles.Browser(filter);
        WebDoubles.Chain chain = new WebDoubles.Chain();
        WebDoubles.Response response = browser.get("/k/home?tabs=false", chain);
        assertEquals("/tcWebUI/kontent/login.jsp", response.redirect);
        // A null passed shows the filter stopped the request and did not hand it down the chain.
        assertNull(chain.passed);

        // the log-in page itself is served
        browser.get("/kontent/login.jsp", chain);
        // The same chain is reused, so a non-null passed here shows that only the log-in page
        // itself got through.
        assertNotNull(chain.passed);

        // An empty password is still accepted, and the redirect restores the path and query first
        // asked for in this session.
        response = browser.get("/f_security_check?j_username=tdtest&j_password=", new WebDoubles.Chain());
        assertEquals("/tcWebUI/k/home?tabs=false", response.redirect);
    }
}
