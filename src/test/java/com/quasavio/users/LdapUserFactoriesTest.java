/*
 * Runs the three LDAP user factories and PasswordChanger against an in-memory LDAP directory that
 * is started once for the class on a free port. startServer copies the needed config and tool
 * files under target/ldap-test, then points the kanaha.config, tc.home and was.home system
 * properties there. stopServer restores the first property and clears the other two. Before each
 * test the directory is reloaded from the LDIF with its old entries cleared, and user-factory.xml
 * is rewritten, so no test sees another's changes. factory rewrites that file again with the
 * principal form its class needs, then initializes a fresh instance.
 */
package com.quasavio.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.avalon.framework.activity.Initializable;
import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.quasavio.kanaha.util.CryptoUtils;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.tools.PasswordChanger;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.LDAPException;

import hosts.LdapServer;

/**
 * The LDAP user factories and PasswordChanger against the stand-in LDAP server
 * (stubs/hosts), started on a free port and loaded afresh from its LDIF before
 * each test. The configuration directory is a copy of config/ under target/
 * whose user-factory.xml points at that port; it is tc.home's config/ as well.
 */
public class LdapUserFactoriesTest {

    /**
     * Read once at start and again by every reloadDirectory, relative to the working directory.
     */
    private static final String LDIF = "stubs/hosts/ldap-users.ldif";
    private static final String ROOT = "dc=thinkcontrol,dc=com";
    /**
     * Made absolute before it goes into tc.home, so the property holds a full path.
     */
    private static final File HOME = new File("target/ldap-test").getAbsoluteFile();
    private static final File CONFIG = new File(HOME, "config");

    private static InMemoryDirectoryServer server;
    /**
     * The kanaha.config value seen at start: the shipped directory that both XML files are read
     * from, and the value put back after the class.
     */
    private static String shippedConfig;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LdapServer.start(0, 0, LDIF);
        // Captured before the property is repointed further down; stopServer passes it to
        // System.setProperty, which rejects null, so kanaha.config must already be set.
        shippedConfig = System.getProperty("kanaha.config");
        CONFIG.mkdirs();
        // The repointed directory holds only this copy and the rewritten user-factory.xml, so
        // consoleRoles reads its roles from here.
        copy(new File(shippedConfig, "user-interface.xml"), new File(CONFIG, "user-interface.xml"));
        new File(HOME, "tools").mkdirs();
        // Only this script goes into tools/; passwordChangerStopsWhenWsadminFails depends on
        // wasadminPwdUpdate.jacl being absent.
        copy(new File("tools/ldapBindPwdUpdate.jacl"), new File(HOME, "tools/ldapBindPwdUpdate.jacl"));
        // Set only after the copies, which still read from the shipped directory.
        System.setProperty("kanaha.config", CONFIG.getPath());
        System.setProperty("tc.home", HOME.getPath());
        System.setProperty("was.home", new File("stubs/websphere").getAbsolutePath());
    }

    @AfterClass
    public static void stopServer() {
        System.setProperty("kanaha.config", shippedConfig);
        System.clearProperty("tc.home");
        System.clearProperty("was.home");
        // true also closes any connections still open, such as those left by binds.
        server.shutDown(true);
    }

    @Before
    public void reloadDirectory() throws Exception {
        // true clears every entry before the import, undoing users created or groups deleted by
        // the previous test.
        server.importFromLDIF(true, LDIF);
        // The bare principal is what the PasswordChanger tests run with, since they never call
        // factory.
        configure("tioldap");
    }

    /** Writes the shipped user-factory.xml with the server's ports and the given principal. */
    private static void configure(String principal) throws IOException {
        String xml = read(new File(shippedConfig, "user-factory.xml"));
        // replaceAll treats its arguments as regular expressions; these patterns and the
        // replacements hold no special characters. With an ldap port of 40123, every 10389 becomes
        // 40123.
        xml = xml.replaceAll("10389", String.valueOf(server.getListenPort()))
            .replaceAll("10636", String.valueOf(server.getListenPort("ldaps")))
            .replaceAll("<principal>tioldap</principal>", "<principal>" + principal + "</principal>");
        FileOutputStream out = new FileOutputStream(new File(CONFIG, "user-factory.xml"));
        out.write(xml.getBytes("UTF-8"));
        out.close();
    }

    private static UserFactory factory(Class type) throws Exception {
        // Only LDAPUserFactory gets a full DN as principal, such as
        // cn=tioldap,dc=thinkcontrol,dc=com; the other two get the bare name.
        configure(type == LDAPUserFactory.class ? "cn=tioldap," + ROOT : "tioldap");
        // Requires a public no-argument constructor. The file is written first, so it is in place
        // when initialize runs.
        UserFactory factory = (UserFactory) type.newInstance();
        ((Initializable) factory).initialize();
        return factory;
    }

    /**
     * Collects the id attribute of every role under roles in the user-interface config; tdtest is
     * expected to hold exactly this set.
     */
    private static Set consoleRoles() {
        Set roles = new HashSet();
        for (Iterator i = XmlSetting.getUserInterfaceConfig().getChild("roles").getChildren("role").iterator(); i.hasNext();) {
            roles.add(((Element) i.next()).getAttributeValue("id"));
        }
        return roles;
    }

    @Test
    public void eachFactoryLogsTdtestInWithItsLdapPasswordOnlyAndReadsItsRoles() throws Exception {
        Class[] types = {LDAPUserFactory.class, IbmDSLdapUserFactory.class, ADLdapUserFactory.class};
        for (int i = 0; i < types.length; i++) {
            // Each pass writes the config again for its class, so the three factories never share
            // settings.
            UserFactory factory = factory(types[i]);
            User tdtest = factory.findUser("tdtest", "tdtest01");
            assertNotNull(types[i].getName(), tdtest);
            // Compared as sets, so role order and duplicates don't matter.
            assertEquals(consoleRoles(), new HashSet(tdtest.getRoles()));
            assertEquals("TD Test User", tdtest.getFullName());
            // A wrong password must give null, not an exception, for each factory.
            assertNull(types[i].getName(), factory.findUser("tdtest", "tdtest02"));
            assertNull(factory.findUser("nobody", "tdtest01"));
        }
    }

    /** Creates, finds, changes and deletes a user as the console's user administration (UserAction) does. */
    private static void administer(UserFactory factory) throws Exception {
        // The calls run in a fixed order: create, reject a duplicate, find with a password, list,
        // update, then delete.
        User user = new User("jdoe");
        user.setLastName("Doe");
        user.setEmail("jdoe@company.example");
        user.setPassword("jdoe01");
        user.getRoles().add(UserFactory.ROLE_OPERATOR);
        user.getRoles().add(UserFactory.ROLE_USER_ADMIN);
        user.setFirstLogin("true");
        factory.createUser(user);
        try {
            factory.createUser(new User("jdoe"));
            // The AssertionError is not a UserFactoryException, so it escapes the catch and fails
            // the test if no exception was thrown.
            assertTrue("a second jdoe", false);
        } catch (UserFactoryException e) {
            assertEquals(ErrorCode.uiDuplicateUser, e.getErrorCode());
        }

        User found = factory.findUser("jdoe", "jdoe01");
        // The role constants must come back as the strings operator and user-admin.
        assertEquals(new HashSet(Arrays.asList(new String[] {"operator", "user-admin"})), new HashSet(found.getRoles()));
        assertEquals("jdoe@company.example", found.getEmail());
        List names = new ArrayList();
        for (Iterator i = factory.findAllUsers().iterator(); i.hasNext();) {
            names.add(((User) i.next()).getName());
        }
        // An exact list: findAllUsers must return jdoe plus the three LDIF users, in this order.
        assertEquals(Arrays.asList(new String[] {"jdoe", "tdtest", "tioappadmin", "wasadmin"}), names);

        found = factory.findUser("jdoe");
        found.setFirstName("John");
        // An empty password on update must keep the old one, since the login with jdoe01 below
        // still has to succeed.
        found.setPassword("");
        found.getRoles().clear();
        found.getRoles().add(UserFactory.ROLE_VARIABLES);
        found.setFirstLogin("false");
        factory.updateUser(found);
        found = factory.findUser("jdoe", "jdoe01");
        assertEquals("John Doe", found.getFullName());
        // The role list is replaced, not merged: operator and user-admin are gone.
        assertEquals(Arrays.asList(new String[] {"variables"}), found.getRoles());

        factory.deleteUser("jdoe");
        // After deletion, the lookup without a password returns null.
        assertNull(factory.findUser("jdoe"));
    }

    @Test
    public void theGenericFactoryAdministersUsersWithDigestPasswords() throws Exception {
        administer(factory(LDAPUserFactory.class));
    }

    @Test
    public void theIbmDirectoryFactoryKeepsTheRoleGroupsInStep() throws Exception {
        UserFactory factory = factory(IbmDSLdapUserFactory.class);
        administer(factory);
        // Deleting jdoe inside administer must also take its DN out of every role group.
        assertFalse(members("operator").contains("cn=jdoe," + ROOT));
        assertFalse(members("variables").contains("cn=jdoe," + ROOT));

        User user = new User("jdoe");
        user.getRoles().add(UserFactory.ROLE_OPERATOR);
        // No password and no firstLogin are set; the factory must still add the group member and
        // report firstLogin as "true".
        factory.createUser(user);
        assertTrue(members("operator").contains("cn=jdoe," + ROOT));
        assertEquals("true", factory.findUser("jdoe").getFirstLogin());
    }

    @Test
    public void theActiveDirectoryFactorySetsThePasswordAndTheRoleGroupsOverLdaps() throws Exception {
        UserFactory factory = factory(ADLdapUserFactory.class);
        User user = new User("jdoe");
        user.setPassword("jdoe01");
        user.getRoles().add(UserFactory.ROLE_OPERATOR);
        user.getRoles().add(UserFactory.ROLE_USER_ADMIN);
        factory.createUser(user);
        byte[] password = server.getEntry("cn=jdoe," + ROOT).getAttributeValueBytes("unicodePwd");
        // The directory must hold the password wrapped in double quotes and encoded as UTF-16LE,
        // here the bytes of "jdoe01" with its quotes.
        assertEquals("\"jdoe01\"", new String(password, "UTF-16LE"));
        assertTrue(members("operator").contains("cn=jdoe," + ROOT));
        assertTrue(members("user-admin").contains("cn=jdoe," + ROOT));

        user = factory.findUser("jdoe");
        user.getRoles().remove(UserFactory.ROLE_OPERATOR);
        user.getRoles().add(UserFactory.ROLE_VARIABLES);
        factory.updateUser(user);
        // Only the changed groups are touched: operator loses jdoe, variables gains it, user-admin
        // keeps it.
        assertFalse(members("operator").contains("cn=jdoe," + ROOT));
        assertTrue(members("variables").contains("cn=jdoe," + ROOT));
        assertTrue(members("user-admin").contains("cn=jdoe," + ROOT));
    }

    @Test
    public void theActiveDirectoryFactoryCreatesAUserWithoutPassword() throws Exception {
        UserFactory factory = factory(ADLdapUserFactory.class);
        User user = new User("jdoe");
        user.getRoles().add(UserFactory.ROLE_OPERATOR);
        factory.createUser(user);
        assertEquals(Arrays.asList(new String[] {"operator"}), factory.findUser("jdoe").getRoles());
        assertTrue(members("operator").contains("cn=jdoe," + ROOT));
    }

    /** A role group that the directory lacks stops the group update: the creation reports it. */
    @Test
    public void theActiveDirectoryFactoryReportsAFailedGroupUpdate() throws Exception {
        UserFactory factory = factory(ADLdapUserFactory.class);
        // jdoe asks only for operator, yet the missing variables group must still make creation
        // fail with uiUserGeneric.
        server.delete("cn=variables," + ROOT);
        User user = new User("jdoe");
        user.getRoles().add(UserFactory.ROLE_OPERATOR);
        try {
            factory.createUser(user);
            assertTrue("created, but not in the operator group: " + members("operator"), false);
        } catch (UserFactoryException e) {
            assertEquals(ErrorCode.uiUserGeneric, e.getErrorCode());
        }
    }

    private static Set members(String group) throws LDAPException {
        // Expects the group entry to exist and to carry a member attribute.
        return new HashSet(Arrays.asList(server.getEntry("cn=" + group + "," + ROOT).getAttributeValues("member")));
    }

    private static boolean binds(String name, String password) {
        try {
            // A simple bind with the full DN on a new connection; any LDAPException counts as a
            // failed bind.
            server.getConnection().bind("cn=" + name + "," + ROOT, password);
            return true;
        } catch (LDAPException e) {
            return false;
        }
    }

    @Test
    public void passwordChangerChangesTheLdapBindPasswordAndTheConfig() throws Exception {
        // With wasadmin02 as the third argument, the change must not happen: tioldap still binds
        // with tioldap01.
        PasswordChanger.main(new String[] {"tioldap", "tioldap02", "wasadmin02"});
        assertTrue(binds("tioldap", "tioldap01"));

        PasswordChanger.main(new String[] {"tioldap", "tioldap02", "wasadmin01"});
        assertTrue(binds("tioldap", "tioldap02"));
        assertFalse(binds("tioldap", "tioldap01"));
        // The stored credentials must differ from the plain password yet decrypt to it through
        // optionalDecrypt.
        String credentials = XmlSetting.getUserFactoryConfig().getChildText("credentials");
        assertFalse(credentials.equals("tioldap02"));
        assertEquals("tioldap02", CryptoUtils.optionalDecrypt(credentials));
    }

    /** tc.home's tools/ lacks wasadminPwdUpdate.jacl, so wsadmin fails and the directory keeps the password. */
    @Test
    public void passwordChangerStopsWhenWsadminFails() throws Exception {
        // The change for wasadmin must stop before the directory is touched, so wasadmin01 still
        // binds.
        PasswordChanger.main(new String[] {"wasadmin", "wasadmin02", "wasadmin01"});
        assertTrue(binds("wasadmin", "wasadmin01"));
    }

    private static String read(File file) throws IOException {
        // Reads the file into one buffer sized from its length and decodes it as UTF-8.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        in.read(bytes);
        in.close();
        return new String(bytes, "UTF-8");
    }

    private static void copy(File from, File to) throws IOException {
        // Copies the file as UTF-8 text through read, not byte for byte.
        FileOutputStream out = new FileOutputStream(to);
        out.write(read(from).getBytes("UTF-8"));
        out.close();
    }
}
