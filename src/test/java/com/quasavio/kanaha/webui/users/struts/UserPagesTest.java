package com.quasavio.kanaha.webui.users.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.Servlet;

import org.apache.struts.action.ActionServlet;
import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.webui.WebDoubles;
import com.quasavio.users.User;
import com.quasavio.users.UserFactory;
import com.quasavio.users.UserFactoryConstants;

/**
 * The user pages (UserAction through Struts) on the user factory that
 * config/user-factory.xml names, as the user administrator tdtest and as
 * thinkcontrol, who has not that role, use them.
 */
public class UserPagesTest {

    private Servlet struts;
    private UserFactory users;

    @Before
    public void startStruts() throws Exception {
        // Each test starts its own ActionServlet. users is the factory the configuration names,
        // read to check what the pages saved.
        struts = WebDoubles.servlet(new ActionServlet(), new ArrayList());
        users = UserFactoryConstants.getUserFactory();
    }

    private void get(WebDoubles.Browser browser, String path) throws Exception {
        WebDoubles.Chain chain = new WebDoubles.Chain();
        chain.servlet = struts;
        // Every request is sent from the user list page.
        browser.referer = "/tcWebUI/k/users/user";
        browser.get(path, chain);
    }

    /**
     * The administrator adds a user with a role, gives it an e-mail address
     * and a second role, and deletes it.
     */
    @Test
    public void anAdministratorAddsChangesAndDeletesAUser() throws Exception {
        WebDoubles.Browser admin = new WebDoubles.Browser(WebDoubles.logInFilter()).logIn();
        get(admin, "/users/user.do?actionId=add&name=pagesuser&password=secret&lastName=Pages&role=operator&save=Save");
        assertEquals(Arrays.asList(new String[] {"operator"}), users.findUser("pagesuser").getRoles());
        get(admin, "/users/user.do?id=1&nodeId=user_pagesuser_&lastName=Pages&email=pages@example.com&role=operator&role=variables&save=Save");
        User user = users.findUser("pagesuser");
        assertEquals("pages@example.com", user.getEmail());
        assertEquals(2, user.getRoles().size());
        get(admin, "/users/user.do?actionId=delete&nodeId=user_pagesuser_");
        assertNull(users.findUser("pagesuser"));
    }

    /**
     * A user's change sent without a referer (as some browsers send it) is
     * saved, and the console's start is shown.
     */
    @Test
    public void aUserIsChangedFromARequestWithoutAReferer() throws Exception {
        WebDoubles.Browser admin = new WebDoubles.Browser(WebDoubles.logInFilter()).logIn();
        get(admin, "/users/user.do?actionId=add&name=norefuser&password=secret&lastName=Pages&role=operator&save=Save");
        WebDoubles.Chain chain = new WebDoubles.Chain();
        chain.servlet = struts;
        // With no referer, the save redirects to the console's root, /tcWebUI/.
        admin.referer = null;
        WebDoubles.Response response = admin.get("/users/user.do?id=1&nodeId=user_norefuser_&lastName=Pages&email=noref@example.com&role=operator&save=Save", chain);
        assertEquals("noref@example.com", users.findUser("norefuser").getEmail());
        assertEquals("/tcWebUI/", response.redirect);
        get(admin, "/users/user.do?actionId=delete&nodeId=user_norefuser_");
    }

    /**
     * A user who is no user administrator changes its own data but not its
     * roles.
     */
    @Test
    public void aUserWhoIsNoAdministratorCannotGiveItselfARole() throws Exception {
        WebDoubles.Browser browser = new WebDoubles.Browser(WebDoubles.logInFilter());
        // Logs in as thinkcontrol, who has no user-admin role.
        browser.get("/f_security_check?j_username=thinkcontrol&j_password=any", new WebDoubles.Chain());
        get(browser, "/users/user.do?id=1&nodeId=user_thinkcontrol_&lastName=TD+Test+User&mobilePhone=555&role=user-admin&save=Save");
        User user = users.findUser("thinkcontrol");
        assertEquals("555", user.getMobilePhone());
        // The role parameter is dropped for a user without the user-admin role, while the other
        // fields are saved.
        assertFalse(user.isInRole(UserFactory.ROLE_USER_ADMIN));
    }
}
