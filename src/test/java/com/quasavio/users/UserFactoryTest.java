package com.quasavio.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jdom.Element;
import org.junit.Test;

import com.quasavio.kanaha.util.XmlSetting;

public class UserFactoryTest {

    @Test
    public void configuredFactoryKnowsTheTestUserWithEveryConsoleRole() throws Exception {
        UserFactory factory = UserFactoryConstants.getUserFactory();
        assertTrue(factory instanceof FakeUserFactory);
        assertSame(factory, UserFactoryConstants.getUserFactory());

        Set consoleRoles = new HashSet();
        for (Iterator i = XmlSetting.getUserInterfaceConfig().getChild("roles").getChildren("role").iterator(); i.hasNext();) {
            consoleRoles.add(((Element) i.next()).getAttributeValue("id"));
        }
        User tdtest = factory.findUser("tdtest");
        assertEquals(consoleRoles, new HashSet(tdtest.getRoles()));
        assertTrue(tdtest.isInRole(UserFactory.ROLE_USER_ADMIN));

        User subsystem = factory.findUser("thinkcontrol");
        assertTrue(subsystem.isInRole(UserFactory.ROLE_SUBSYSTEM));
        assertFalse(consoleRoles.contains(UserFactory.ROLE_SUBSYSTEM));
    }
}
