/*
 * Checks that JndiContextContributor.nonPhoenixSetup serves every session EJB home under
 * java:comp/env. It first reads the local-name to foreign-name links of jndi.xml into a map. It
 * then walks each session of ejb-bindings.xml and checks three things: its java:comp/env/ejb name
 * links to its jndi-name, a lookup of that name finds an object, and that object is of the
 * session's home-wrapper class. Finally the number of sessions and the number of links must both
 * be 29.
 */
package com.quasavio.phoenix.jndi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.InitialContext;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

import com.quasavio.kanaha.util.XmlSetting;

public class JndiContextContributorTest {

    /**
     * After the set-up every program start makes, each EJB of the bindings
     * answers its home wrapper at java:comp/env/ejb/&lt;name&gt;, linked in
     * jndi.xml to the JNDI name the bindings serve it under.
     */
    @Test
    public void everyEjbHomeIsServedAtItsJavaCompName() throws Exception {
        // Runs first so that the lookups below can find the homes this set-up binds.
        JndiContextContributor.nonPhoenixSetup();

        Map foreignNames = new HashMap();
        Iterator links = XmlSetting.getJndiConfig().getChild("initial-context").getChildren("link").iterator();
        while (links.hasNext()) {
            Element link = (Element) links.next();
            foreignNames.put(link.getAttributeValue("local-name"), link.getAttributeValue("foreign-name"));
        }

        Element bindings = new SAXBuilder().build(getClass().getResourceAsStream("/ejb-bindings.xml")).getRootElement();
        Iterator sessions = bindings.getChildren("session").iterator();
        int count = 0;
        while (sessions.hasNext()) {
            Element session = (Element) sessions.next();
            String localName = "java:comp/env/ejb/" + session.getAttributeValue("name");
            // The bindings' jndi-name is the expected value, so a session with no link in jndi.xml
            // fails here with null as the actual value.
            assertEquals(localName, session.getAttributeValue("jndi-name"), foreignNames.get(localName));
            Object home = new InitialContext().lookup(localName);
            assertNotNull(localName, home);
            assertEquals(localName, session.getAttributeValue("home-wrapper"), home.getClass().getName());
            count++;
        }
        // Adding an EJB to both files means raising both numbers; a link with no matching session
        // fails only at the second check.
        assertEquals(29, count);
        assertEquals(29, foreignNames.size());
    }
}
