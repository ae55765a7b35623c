/*
 * Reads and writes users and groups in an LDAP directory through JNDI, as one UserFactory
 * implementation. initialize must run first: it reads the user-factory configuration into the
 * plain and SSL provider URLs, the bind principal and decrypted password, the LDAP attribute names
 * and the list of known role ids, all of which the other methods use. Shared directory contexts
 * are created lazily from those settings, held in static fields, and set back to null after a
 * CommunicationException so the next call binds again. Password login binds as the user on a
 * context of its own. Creating, updating and deleting users writes the user entry and keeps the
 * member lists of group entries in step with the user's roles; update and delete first refuse to
 * leave a group with no member.
 */
package com.quasavio.users;

import com.quasavio.kanaha.util.CryptoUtils;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.CryptoException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.naming.CommunicationException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.NoSuchAttributeException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

import org.apache.avalon.framework.activity.Initializable;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * The implementation of the User Factory used to access IBM Directory Server. This needs to be activated by putting the
 * user-factory.xml file in place.
 */
public class IbmDSLdapUserFactory extends UserFactory implements Initializable {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + "5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n" + "US Government Users Restricted Rights -"
            + "Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";

    /**
     * Port appended to the plain URL when the ldap-port element is missing or has empty text.
     */
    private static final String DEFAULT_LDAP_PORT = "389";
    /**
     * Port appended to the SSL URL when the ldaps-port element is missing or has empty text.
     */
    private static final String DEFAULT_LDAPS_PORT = "636";

    private static final String URI_PREFIX = "ldap://";

    /**
     * Carries the password on created and updated entries, and is the attribute that
     * updatePassword replaces.
     */
    private static final String PASSWORD_ATTRIBUTE = "userPassword";

    /**
     * Multi-valued attribute on group entries; its values are user DNs as built by getFullName.
     */
    private static final String GROUP_MEMBER_ATTRIBUTE = "member";

    /**
     * Static, so one context bound with the configured principal is shared by all instances; it is
     * built on first use and reset to null whenever a CommunicationException is caught.
     */
    private static DirContext initialContext = null;

    /**
     * Same sharing and reset rules as initialContext, but always bound over SSL.
     */
    private static DirContext initialSecureContext = null;

    private static Logger log = Logger.getLogger(IbmDSLdapUserFactory.class);

    // Parameters defined in user-factory.xml
    private String factory = null;
    /**
     * Plain provider URL; while it is null the four-argument getContext logs "Null provider" and
     * returns null.
     */
    private String uri = null;
    /**
     * SSL provider URL, same host and root as uri but its own port.
     */
    private String uris = null;
    private String host = null;
    /**
     * Root suffix; it ends both provider URLs and is appended to user DNs by getFullName and to
     * login principals.
     */
    private String root = null;

    /**
     * Bare name value, not a DN; getContext prefixes it with the name attribute.
     */
    private String staticPrincipal = null;
    /**
     * Holds the password after optionalDecrypt, so it may differ from the configured text.
     */
    private String staticPassword = null;
    /**
     * Whether the shared contexts bind with the root appended to the principal; only the text
     * "true", in any case, turns it on.
     */
    private boolean includeSuffix = false;

    // Parameters derived from user-factory.xml
    private String userClass = "thinkControlUser";
    /**
     * Object class used to find group entries in searches and set on groups made by createGroup.
     */
    private String groupClass = "groupOfNames";

    // Using one attribute for all the groups
    private String groupAttribute = "ibm-allGroups";

    /**
     * Chooses between uri and uris for the shared query context and for password logins.
     */
    private boolean useSslForBinding = false;

    private static boolean debug = false;

    /**
     * Known role ids with ROLE_SUBSYSTEM at index 0 followed by the ids from the user interface
     * configuration; these are the only roles updateModifiableUserAttributes writes into an entry.
     */
    private List  /* of String */roles = null;

    /* (non-Javadoc)
     * @see org.apache.avalon.framework.activity.Initializable#initialize()
     */
    public void initialize() throws KanahaSystemException, CryptoException {
        // A null configuration ends in the else branch, which logs fatally and throws
        // KanahaSystemException.
        Element e = XmlSetting.getUserFactoryConfig();

        if (e != null) {
            factory = e.getChildText("initial-context-factory");
            host = e.getChildText("server");
            root = e.getChildText("root");

            // Both URLs start from the same host; each then gets its own port and finally the
            // root, so port text must not carry a slash.
            uri = URI_PREFIX + host;
            uris = uri; // Set the secure uri also here

            Element port = e.getChild("ldap-port");
            // Empty port text counts as missing, so the default port is used.
            if (port != null && port.getText().length() != 0) {
                uri += ":" + port.getText();
            } else {
                uri += ":" + DEFAULT_LDAP_PORT;
            }

            Element sslPort = e.getChild("ldaps-port");
            if (sslPort != null && sslPort.getText().length() != 0) {
                uris += ":" + sslPort.getText();
            } else {
                uris += ":" + DEFAULT_LDAPS_PORT;
            }

            uri += "/" + root;
            uris += "/" + root;
            Element ssl = e.getChild("ssl-for-binding");
            // Boolean.valueOf yields true only for "true" in any case; a missing element or any
            // other text gives false.
            useSslForBinding = ssl != null && Boolean.valueOf(ssl.getText()).booleanValue();

            Element dbg = e.getChild("debug");
            debug = (dbg != null && Boolean.valueOf(dbg.getText()).booleanValue());

            // A missing principal element gives null, which getContext joins into the DN as the
            // text "null".
            staticPrincipal = e.getChildText("principal");

            // This may be encrypted
            String configCredentials = e.getChildText("credentials");
            String includeSuffixString = e.getChildText("includeSuffix");
            if (includeSuffixString != null && includeSuffixString.equalsIgnoreCase("true")) {
                includeSuffix = true;
            }

            try {
                // optionalDecrypt turns the configured credentials into the bind password; on
                // CryptoException the error is logged and rethrown, so initialize stops before
                // roles and attribute names are set.
                staticPassword = CryptoUtils.optionalDecrypt(configCredentials);
            } catch (CryptoException ex) {
                // Log before rethrowing.
                log.fatal("Could not decrypt the LDAP password" + ex.getLogString());
                throw ex;
            }

            // We need a list of the roles defined in the user interface
            // because the groups are not in the ldap directory.
            // Only these role (group) values are handled; others won't be
            // listed in the role menu
            roles = new ArrayList();
            // Added first, so it is the last role visited by the reverse loop in
            // updateModifiableUserAttributes.
            roles.add(ROLE_SUBSYSTEM);
            // Requires the user interface configuration to have a roles element; each child role
            // contributes its id attribute, in document order.
            Iterator i = XmlSetting.getUserInterfaceConfig().getChild("roles").getChildren("role").iterator();
            while (i.hasNext())
                roles.add(((Element) i.next()).getAttributeValue("id"));

            // e now points at user-object; without it userClass keeps its default and the
            // inherited attribute names keep their inherited values.
            e = e.getChild("user-object");
            if (e != null) {
                // getChildText returns null for a missing child, so an absent ldap-class replaces
                // the default with null.
                userClass = e.getChildText("ldap-class");
                roleAttribute = e.getChildText("role");
                nameAttribute = e.getChildText("name");
                passwordDigestAlgorithm = e.getChildText("digest-algorithm");

                // e moves once more, to the attributes element under user-object.
                e = e.getChild("attributes");
                if (e != null) {
                    firstNameAttribute = e.getChildText("first-name");
                    lastNameAttribute = e.getChildText("last-name");
                    homePhoneAttribute = e.getChildText("home-phone");
                    businessPhoneAttribute = e.getChildText("business-phone");
                    mobilePhoneAttribute = e.getChildText("mobile-phone");
                    emailAttribute = e.getChildText("email");
                    addressAttribute = e.getChildText("address");
                    customerIdAttribute = e.getChildText("customer-id");
                    pwdChange = e.getChildText("pwdChange");
                }
            }
        } else {
            // Reached only when no user-factory configuration could be read.
            log.fatal("Could not read the user-factory.xml configuration");
            throw new KanahaSystemException(ErrorCode.invalidConfigFile,
                "Could not read the user-factory.xml configuration");
        }
    }

    /**
     * Return the context for queries.
     * 
     * @return the context
     */
    private synchronized DirContext getContext() {
        // When creation fails the field stays null, so every later call tries again; callers check
        // the result for null.
        if (initialContext == null) {
            initialContext = getContext(staticPrincipal, staticPassword, useSslForBinding, includeSuffix);
        }

        return initialContext;
    }

    /**
     * Return the context bound over SSL.
     * 
     * @return the context
     */
    private synchronized DirContext getSecureContext() {
        if (initialSecureContext == null) {
            // Passes secure as true whatever useSslForBinding says, so this context always uses
            // uris.
            initialSecureContext = getContext(staticPrincipal, staticPassword, true, includeSuffix);
        }

        return initialSecureContext;
    }

    /**
     * Return a context given the principal name and password, or null if it could not be created
     * 
     * @param principal
     * @param password
     * @param secure
     * @param appendRoot
     * @return the created context
     */
    private synchronized DirContext getContext(String principal, String password, boolean secure,
        boolean appendRoot) {
        // Stays null when uri is unset or the bind fails; both cases are logged, never thrown.
        DirContext loginContext = null;
        if (uri != null) {
            Hashtable ht = new Hashtable();
            // Without a configured factory, neither the factory class nor a provider URL goes into
            // the environment.
            if (factory != null) {
                ht.put("java.naming.factory.initial", factory);
                if (secure) {
                    ht.put("java.naming.provider.url", uris);
                } else {
                    ht.put("java.naming.provider.url", uri);
                }
            }

            if (secure) {
                // Asks the JNDI provider for an SSL connection; it is set whether or not a factory
                // was configured.
                ht.put("java.naming.security.protocol", "ssl");
            }

            // Principal DN, optionally qualified with the root suffix
            String securityPrincipal =
                nameAttribute + "=" + principal + ((appendRoot) ? "," + root : "");

            // With name attribute cn, principal jo and root o=r this gives cn=jo,o=r when
            // appendRoot is true and cn=jo when false; the principal is not escaped.
            ht.put("java.naming.security.principal", securityPrincipal);
            ht.put("java.naming.security.credentials", password);

            try {
                // Constructing InitialDirContext performs the bind, so a wrong password or an
                // unreachable server surfaces here as a NamingException.
                loginContext = new InitialDirContext(ht);
            } catch (NamingException namingException) {
                log.error(new UserFactoryException(ErrorCode.uiUserGeneric, namingException)
                    .getLogString());
            }
        } else {
            log.error("Null provider");
        }

        return loginContext;
    }

    /**
     * Return the attributes of a specific user, as they appear in LDAP
     * 
     * @return the attributes, as they appear in LDAP
     * @param user
     *            The user
     */
    private Attributes getUserAttributes(User user) {
        // Starts from an empty set and adds the name, object class and password, then everything
        // updateModifiableUserAttributes writes.
        return updateUserAttributes(new BasicAttributes(), user);
    }

    /**
     * Return the _modifiable_ attributes of a specific user, as they appear in LDAP. This is
     * useful for modifying the user after creation.
     * 
     * @return the creation attributes, as they appear in LDAP
     * @param user
     *            The user
     */
    private Attributes getModifiableAttributes(User user) {
        // Leaves out the name and object class, so the result can be sent as REPLACE items without
        // touching the entry's identity.
        return updateModifiableUserAttributes(new BasicAttributes(), user);
    }

    /**
     * Update the _modifiable_ attributes of a specific user, as they appear in LDAP
     * 
     * @param attrs
     * @param user
     * @return the attributes that were updated
     */
    private Attributes updateModifiableUserAttributes(Attributes attrs, User user) {
        // Reuses an attribute already in attrs, such as one from updateUserAttributes, and creates
        // it only when absent.
        Attribute rolesAttribute = attrs.get(roleAttribute);
        if (rolesAttribute == null) {
            attrs.put(rolesAttribute = new BasicAttribute(roleAttribute));
        }

        Attribute groupsAttribute = attrs.get(groupAttribute);
        if (groupsAttribute == null) {
            attrs.put(groupsAttribute = new BasicAttribute(groupAttribute));
        }

        // We iterate over all the roles this schema has defined
        // and check if the user should have any of them on.
        // The roles are added in reverse order of the list.
        for (int i = roles.size() - 1; i >= 0; --i) {
            String s = (String) roles.get(i);
            // For each known role the user holds, the role id goes into the role attribute and
            // nameAttribute=role into the group attribute, skipped when the role id is already
            // there; e.g. roles [S, admin, viewer] with the user only in admin give role {admin}
            // and groups {cn=admin}. Roles the user does not hold have the plain role id removed
            // from both.
            if (user.isInRole(s)) {
                if (!rolesAttribute.contains(s)) {
                    rolesAttribute.add(s);
                    groupsAttribute.add(nameAttribute + "=" + s);
                }
            } else {
                rolesAttribute.remove(s);
                groupsAttribute.remove(s);
            }
        }

        // Ensure that an empty role attribute is not added.
        if (rolesAttribute.size() == 0) {
            // Any attribute removed here is missing from updateUser's REPLACE items; updateUser
            // clears the stored values with explicit REMOVE items when the user has no roles.
            attrs.remove(roleAttribute);
        }

        // Same for the group attribute
        if (groupsAttribute.size() == 0) {
            attrs.remove(groupAttribute);
        }

        // Get the rest of the user attributes from the user object
        addValueToAttributes(attrs, firstNameAttribute, user.getFirstName());
        addValueToAttributes(attrs, lastNameAttribute, user.getLastName());
        addValueToAttributes(attrs, homePhoneAttribute, user.getHomePhone());
        addValueToAttributes(attrs, businessPhoneAttribute, user.getBusinessPhone());
        addValueToAttributes(attrs, mobilePhoneAttribute, user.getMobilePhone());
        addValueToAttributes(attrs, emailAttribute, user.getEmail());
        addValueToAttributes(attrs, addressAttribute, user.getAddress());
        addValueToAttributes(attrs, pwdChange, user.getFirstLogin());

        // Only a positive customer id is written, as its decimal text; zero or a negative id takes
        // the attribute out of this set.
        if (user.getCustomerId() > 0) {
            attrs.put(customerIdAttribute, String.valueOf(user.getCustomerId()));
        } else {
            attrs.remove(customerIdAttribute);
        }

        // The password is written here only when it has non-blank text after trimming, so an
        // update without a password leaves no password attribute in the REPLACE items.
        if (user.getPassword() != null && user.getPassword().trim().length() > 0) {
            addValueToAttributes(attrs, PASSWORD_ATTRIBUTE, user.getPassword());
        }

        return attrs;
    }

    /**
     * Update the attributes of a specific user, as they appear in LDAP
     * 
     * @param attrs
     * @param user
     * @return the attributes that were updated
     */
    private Attributes updateUserAttributes(Attributes attrs, User user) {
        // The user name is the RDN for the entry
        attrs.put(nameAttribute, user.getName());

        // The set may already hold objectClass; the existing attribute is reused rather than
        // replaced.
        Attribute classes = attrs.get("objectClass");
        if (classes == null) {
            attrs.put((classes = new BasicAttribute("objectClass")));
        }

        // BasicAttribute.add ignores a value it already holds, so calling this twice on the same
        // set leaves one userClass value.
        classes.add(userClass);

        // Avoid a NullPointerException on a missing password
        if (user.getPassword() != null && user.getPassword().length() > 0) {
            // Checks length without trimming, so a password of spaces is put here although the
            // trimmed check later skips it.
            attrs.put(PASSWORD_ATTRIBUTE, user.getPassword());
        }

        // Get the rest of the user attributes from the user object
        updateModifiableUserAttributes(attrs, user);

        return attrs;
    }

    /**
     * Given a user name and password, return the user object or null if it cannot be found.
     */
    public User findUser(String name, String password) {
        // An empty or null password returns null before any bind, since directories may accept an
        // empty password as an unauthenticated bind that succeeds.
        if (password == null || password.length() == 0) {
            return null;
        }
        DirContext loginContext = null;
        try {
            Attributes attributes = null;
            SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

            // Binds as the user, with the root always appended regardless of includeSuffix; a
            // successful bind is the password check. This context is private to the call and
            // closed in finally.
            loginContext = getContext(name, password, useSslForBinding, true);

            if (loginContext != null) {

                // Searches the subtree under the root in the provider URL with the name escaped;
                // name a*b gives (&(objectClass=thinkControlUser)(cn=a\2ab)) for class
                // thinkControlUser and name attribute cn.
                Enumeration e =
                    loginContext.search("", "(&(objectClass=" + userClass + ")(" + nameAttribute + "="
                        + escapeFilterValue(name) + "))", constraints);

                // Only the first match is loaded; further matches are ignored.
                if (e.hasMoreElements()) {
                    SearchResult result = (SearchResult) e.nextElement();

                    attributes = result.getAttributes();

                    return loadUser(attributes);
                } else {
                    log.warn("Could not find " + nameAttribute + "=" + name + ". Login will fail");
                }
            }
        } catch (NamingException namingException) {
            // Clears the shared contexts too, even though this call used its own, so the next
            // shared call binds again.
            if (namingException instanceof CommunicationException) {
                initialContext = null;
                initialSecureContext = null;
            }

            log.error(new UserFactoryException(ErrorCode.uiUserGeneric, namingException).getLogString());
        } finally {
            // Closing runs on every path, including the early return after loadUser.
            if (loginContext != null) {
                try {
                    loginContext.close();
                } catch (NamingException closeException) {
                    log.warn("Could not close the login context");
                }
            }
        }

        return null;
    }

    /**
     * Escape a value for use inside an LDAP search filter.
     */
    private static String escapeFilterValue(String value) {
        // A null value stays null, which the caller's string concatenation turns into the text
        // "null".
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // Escapes the five filter-special characters as a backslash and two hex digits; x(y)
        // becomes x\28y\29 and all other characters pass unchanged.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '*':
                    sb.append("\\2a");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\0':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /*
     * (non-Javadoc)
     * @see com.quasavio.users.UserFactory#findUser(java.lang.String)
     */
    public User findUser(String name) {
        try {
            // getContext is called twice; both calls return the same shared context unless another
            // thread resets it in between.
            if (getContext() != null) {
                // Rdn.escapeValue escapes DN-special characters, so a,b is looked up as cn=a\,b
                // for name attribute cn; a null name is looked up as cn=null. The name is relative
                // to the root in the provider URL.
                Attributes attrs = getContext().getAttributes(nameAttribute + "=" + (name == null ? null : Rdn.escapeValue(name)));

                return loadUser(attrs);
            }
        } catch (NamingException namingException) {
            if (namingException instanceof CommunicationException) {
                initialContext = null;
                initialSecureContext = null;
            }
            log.error(new UserFactoryException(ErrorCode.uiUserGeneric, namingException).getLogString());
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.quasavio.users.UserFactory#findAllUsers()
     */
    public Collection findAllUsers() {

        // Orders users by name using the default locale's Collator; a null or non-User argument
        // throws ClassCastException.
        Comparator comparator = new Comparator() {
            protected Collator collator = Collator.getInstance();

            /*
             * (non-Javadoc)
             * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
             */
            public int compare(Object arg1, Object arg2) throws java.lang.ClassCastException {
                if (arg1 == null || !(arg1 instanceof User) || arg2 == null || !(arg2 instanceof User)) {
                    throw new java.lang.ClassCastException("The objects are expected to be of type "
                        + User.class.getName());
                } else {
                    // TreeSet drops an element whose name compares equal to one already present,
                    // so two users with equal names under the collator yield one entry.
                    return collator.compare(((User) arg1).getName(), ((User) arg2).getName());
                }
            }

            /*
             * (non-Javadoc)
             * @see java.util.Comparator#equals(java.lang.Object)
             */
            public boolean equals(Object obj) {
                // Delegates to Object.equals, so only the same comparator instance is equal.
                return super.equals(obj);
            }
        };

        // Pick up a collection type that preserves order to return a sorted list
        Collection users = new TreeSet(comparator);

        // Subtree scope under the root, so nested entries of the user class are returned too.
        SearchControls constraints = new SearchControls();
        constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

        if (getContext() != null) {
            try {
                Enumeration e =
                    getContext().search("", "(&(objectClass=" + userClass + "))", constraints);

                while (e.hasMoreElements()) {
                    SearchResult result = (SearchResult) e.nextElement();

                    User user = loadUser(result.getAttributes());
                    // Entries that loadUser cannot turn into a user, and names isHiddenUser
                    // reports, are left out.
                    if (user != null && !isHiddenUser(user.getName())) {
                        users.add(user);
                    }
                }

            } catch (NamingException namingException) {
                // After a failure the users collected so far are still returned, so the result can
                // be partial.
                if (namingException instanceof CommunicationException) {
                    initialContext = null;
                    initialSecureContext = null;
                }

                log.error(new UserFactoryException(ErrorCode.uiUserGeneric, namingException).getLogString());
            }
        }

        return users;
    }

    /*
     * (non-Javadoc)
     * @see com.quasavio.users.UserFactory#createUser(com.quasavio.users.User)
     */
    public void createUser(User user) throws UserFactoryException {
        // Without a shared context nothing is written and no exception is thrown.
        if (getContext() != null) {
            try {
                Attributes userAttributes = getUserAttributes(user);
                // When nothing was put for the pwdChange attribute, the new entry gets the value
                // "true".
                if (userAttributes.get(pwdChange) == null) {
                    userAttributes.put(new BasicAttribute(pwdChange, "true"));
                }
                // Binding a null object with attributes creates the entry at nameAttribute=name
                // under the root.
                getContext().bind(nameAttribute + "=" + user.getName(), null, userAttributes);

                // For each of the roles the user has, update the group object as well.
                Attribute groupsAttribute = userAttributes.get(roleAttribute);
                // Each value of the role attribute is a role id; the group entry
                // nameAttribute=role gets the user's full DN added as a member, e.g. user jo with
                // role admin adds cn=jo,o=r to cn=admin. The user entry stays if a later group
                // update fails.
                if (groupsAttribute != null) {

                    for (NamingEnumeration allGroups = groupsAttribute.getAll(); allGroups.hasMoreElements();) {
                        String groupName = (String) allGroups.nextElement();
                        ModificationItem modificationItem =
                            new ModificationItem(DirContext.ADD_ATTRIBUTE, new BasicAttribute(GROUP_MEMBER_ATTRIBUTE,
                                getFullName(user.getName())));
                        ModificationItem[] modificationItems = {modificationItem};
                        getContext().modifyAttributes(nameAttribute + "=" + groupName, modificationItems);
                    }
                } else
                    return;
            } catch (NamingException namingException) {
                if (namingException instanceof CommunicationException) {
                    initialContext = null;
                    initialSecureContext = null;
                }

                // A NameAlreadyBoundException means an entry with that name exists and maps to
                // uiDuplicateUser; other naming errors map to uiUserGeneric.
                throw new UserFactoryException(
                    (namingException instanceof NameAlreadyBoundException) ? ErrorCode.uiDuplicateUser : ErrorCode.uiUserGeneric,
                    namingException);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.quasavio.users.UserFactory#createGroup(com.quasavio.users.Group)
     */
    public void createGroup(Group group) throws UserFactoryException {
        if (getContext() != null) {
            try {
                // The new group starts with one member, so the member attribute is never empty
                // when the entry is bound.
                Attributes groupAttributes = getGroupAttributes(group);
                getContext().bind(nameAttribute + "=" + group.getName(), null, groupAttributes);
            } catch (NamingException namingException) {
                if (namingException instanceof CommunicationException) {
                    initialContext = null;
                    initialSecureContext = null;
                }

                // Groups reuse the user error codes, so a duplicate group reports uiDuplicateUser.
                throw new UserFactoryException(
                    (namingException instanceof NameAlreadyBoundException) ? ErrorCode.uiDuplicateUser : ErrorCode.uiUserGeneric,
                    namingException);
            }
        }
    }

    /**
     * Return the attributes of a specific group
     * 
     * @return the attributes, as they appear in LDAP
     * @param group
     *            The group
     */
    private Attributes getGroupAttributes(Group group) {
        // Holds the group name, the groupClass object class and one member value.
        BasicAttributes attrs = new BasicAttributes();

        // The group name is the RDN for the entry
        attrs.put(nameAttribute, group.getName());

        Attribute classes = attrs.get("objectClass");
        if (classes == null) {
            attrs.put((classes = new BasicAttribute("objectClass")));
        }

        // Adding a dummy member entry so that the group is never created without members.
        addValueToAttributes(attrs, "member", nameAttribute + "=" + UserFactory.getInternalUsername());
        classes.add(groupClass);

        return attrs;
    }

    /*
     * (non-Javadoc)
     * @see com.quasavio.users.UserFactory#updateUser(com.quasavio.users.User)
     */
    public void updateUser(User user) throws UserFactoryException {
        if (getContext() != null) {
            try {

                // If any of the fields are there in the current user and not in the new user,
                // we will delete the supplied matching attributes in the ModificationItem

                User oldUser = findUser(user.getName());

                // The modifiable set lacks name and object class, so REPLACE items never change
                // them.
                Attributes updatedAttributes = getModifiableAttributes(user);
                // This needs to be before the user is updated
                checkGroupsRemainingEmpty(user, false);
                List /* of String */newRoles = user.getRoles();

                List modsList = new ArrayList();

                // Every attribute in the new set becomes a REPLACE item, which overwrites all its
                // stored values.
                for (Enumeration e = updatedAttributes.getAll(); e.hasMoreElements();) {
                    BasicAttribute attr = (BasicAttribute) e.nextElement();
                    modsList.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, attr));
                }

                // A value is deleted only when the stored user had one and the new user has null;
                // these REMOVE items cover attributes that left the new set.
                if (oldUser.getFirstName() != null && user.getFirstName() == null) {
                    addModToDeleteThisAttribute(modsList, firstNameAttribute);
                }

                if (oldUser.getLastName() != null && user.getLastName() == null) {
                    addModToDeleteThisAttribute(modsList, lastNameAttribute);
                }

                if (oldUser.getHomePhone() != null && user.getHomePhone() == null) {
                    addModToDeleteThisAttribute(modsList, homePhoneAttribute);
                }

                if (oldUser.getBusinessPhone() != null && user.getBusinessPhone() == null) {
                    addModToDeleteThisAttribute(modsList, businessPhoneAttribute);

                }

                if (oldUser.getMobilePhone() != null && user.getMobilePhone() == null) {
                    addModToDeleteThisAttribute(modsList, mobilePhoneAttribute);
                }

                if (oldUser.getEmail() != null && user.getEmail() == null) {
                    addModToDeleteThisAttribute(modsList, emailAttribute);

                }

                if (oldUser.getAddress() != null && user.getAddress() == null) {
                    addModToDeleteThisAttribute(modsList, addressAttribute);
                }

                // With no roles both role and group attributes are removed; they were already
                // dropped from the new set, so no REPLACE item exists for them.
                if (newRoles.size() == 0) {
                    addModToDeleteThisAttribute(modsList, roleAttribute);
                    addModToDeleteThisAttribute(modsList, groupAttribute);
                }

                ModificationItem[] mods = new ModificationItem[modsList.size()];
                modsList.toArray(mods);

                // All items go in one modifyAttributes call against nameAttribute=name under the
                // root.
                getContext().modifyAttributes(nameAttribute + "=" + user.getName(), mods);

                String fullName = getFullName(user.getName());

                SearchControls constraints = new SearchControls();
                constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

                // Visits every group entry; for each it drops the user's full DN from the member
                // list, adds it back if the group name is among the new roles, and replaces the
                // whole list. For members [cn=a,o=r, cn=jo,o=r], jo keeping admin leaves both and
                // jo dropping admin leaves [cn=a,o=r].
                for (Enumeration allGroups =
                    getContext().search("", "(&(objectClass=" + groupClass + "))", constraints); allGroups
                    .hasMoreElements();) {
                    SearchResult g = (SearchResult) allGroups.nextElement();

                    String groupName = (String) g.getAttributes().get(nameAttribute).get();

                    // Rebuild the member list of this group without this user's member attribute

                    Enumeration existingMembers = g.getAttributes().get(GROUP_MEMBER_ATTRIBUTE).getAll();
                    Attribute newMembers = new BasicAttribute(GROUP_MEMBER_ATTRIBUTE);
                    while (existingMembers.hasMoreElements()) {
                        String member = (String) existingMembers.nextElement();
                        if (!member.equals(fullName)) {
                            newMembers.add(member);
                        }
                    }
                    // add the user back if the group is one of the user's roles
                    if (!newRoles.isEmpty() && newRoles.contains(groupName)) {
                        newMembers.add(fullName);
                    }

                    ModificationItem modificationItem =
                        new ModificationItem(DirContext.REPLACE_ATTRIBUTE, newMembers);

                    ModificationItem[] groupModificationItems = {modificationItem};
                    try {
                        // A NoSuchAttributeException for one group is ignored and the loop goes on
                        // with the next group.
                        getContext().modifyAttributes(nameAttribute + "=" + groupName, groupModificationItems);
                    } catch (NoSuchAttributeException nsae) {
                        // some groups may not have members, so cannot delete someone from them
                    }

                }

            } catch (NamingException namingException) {

                if (namingException instanceof CommunicationException) {
                    initialContext = null;
                    initialSecureContext = null;
                }

                // Any other naming error aborts the remaining group updates; changes already sent
                // stay in the directory.
                throw new UserFactoryException(ErrorCode.uiUserGeneric, namingException);
            }
        }
    }

    /**
     * @param modsList
     * @param attributeName
     */
    private void addModToDeleteThisAttribute(List modsList, String attributeName) {
        // An attribute with no values in a REMOVE item deletes every stored value of that
        // attribute.
        modsList.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute(attributeName)));
    }

    /**
     * @param user
     * @param toDelete
     * @throws NamingException
     * @throws UserFactoryException
     */
    private void checkGroupsRemainingEmpty(User user, boolean toDelete) throws NamingException, UserFactoryException {
        // Searches every group under the root; it changes nothing and only throws.
        SearchControls constraints = new SearchControls();
        constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

        for (Enumeration allGroups = getContext().search("", "(&(objectClass=" + groupClass + "))", constraints); allGroups
            .hasMoreElements();) {
            SearchResult g = (SearchResult) allGroups.nextElement();

            // Counts all member values and notes whether one equals the user's full DN exactly.
            NamingEnumeration members = g.getAttributes().get(GROUP_MEMBER_ATTRIBUTE).getAll();
            String groupName = (String) g.getAttributes().get(nameAttribute).get();
            int currentMembers = 0;
            boolean thisUserFound = false;
            while (members.hasMoreElements()) {
                ++currentMembers; // count the members present
                String u = (String) members.nextElement();
                if (u.equals(getFullName(user.getName())))
                    thisUserFound = true;
            }

            // Only a group with exactly one member, this user, triggers the check; deletion always
            // fails then, while an update fails only when the user no longer holds that group's
            // role. E.g. group admin with members [cn=jo,o=r]: deleting jo throws, updating jo
            // while keeping admin passes.
            if (currentMembers == 1 && thisUserFound) { // this user is the last member and is in the group
                if (toDelete) {
                    throw new UserFactoryException(ErrorCode.uiCannotHaveNoRoles, groupName);
                } else {
                    if (!user.isInRole(groupName)) {
                        throw new UserFactoryException(ErrorCode.uiCannotHaveNoRoles, groupName);
                    }
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.quasavio.users.UserFactory#deleteUser(java.lang.String)
     */
    public void deleteUser(String name) throws UserFactoryException {
        if (getContext() != null) {
            try {

                // Loads the stored user, so the group cleanup works from roles held in the
                // directory, not from caller data.
                Attributes attrs = getContext().getAttributes(nameAttribute + "=" + Rdn.escapeValue(name));
                User user = loadUser(attrs);
                // Runs before any write, so a refused deletion leaves the entry and every group
                // unchanged.
                checkGroupsRemainingEmpty(user, true);

                // For each of the roles the user has, update the group object as well.

                Attributes userAttributes = getUserAttributes(user);

                // Values of the group attribute are nameAttribute=role strings, usable as group
                // names relative to the root.
                Attribute groupsAttribute = userAttributes.get(groupAttribute);
                if (groupsAttribute != null) {

                    for (NamingEnumeration allGroups = groupsAttribute.getAll(); allGroups.hasMoreElements();) {

                        String groupName = (String) allGroups.nextElement();
                        ModificationItem modificationItem =
                            new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute(GROUP_MEMBER_ATTRIBUTE,
                                getFullName(user.getName())));
                        ModificationItem[] modificationItems = {modificationItem};
                        // Eating the NoSuchAttributeException quietly because every once
                        // in a while we may have a stale entry in the group.
                        try {
                            // Removes the user's full DN from that group's member attribute; a
                            // missing member value raises NoSuchAttributeException, which is
                            // ignored.
                            getContext().modifyAttributes(groupName, modificationItems);
                        } catch (NoSuchAttributeException nsae) {
                        }
                    }
                }
                // The entry is removed only after its group memberships have been cleaned up.
                getContext().unbind(nameAttribute + "=" + Rdn.escapeValue(name));
            } catch (NamingException namingException) {

                if (namingException instanceof CommunicationException) {
                    initialContext = null;
                    initialSecureContext = null;
                }

                throw new UserFactoryException(ErrorCode.uiUserGeneric, namingException);
            }
        }
    }

    /* (non-Javadoc)
      * @see com.quasavio.users.UserFactory#updatePassword(java.lang.String, java.lang.String)
      */
    public void updatePassword(String aUserName,
        String aPassword) throws UserFactoryException {
        // Empty or null name and password are rejected before the directory is contacted.
        if (aUserName == null || aUserName.length() == 0) {
            throw new UserFactoryException(ErrorCode.uiNullorEmptyUserName);
        }
        if (aPassword == null || aPassword.length() == 0) {
            throw new UserFactoryException(ErrorCode.uiNullorEmptyPassword, aUserName);
        }
        // REPLACE sets the password to exactly the given text, dropping every stored value.
        ModificationItem[] uPwdAttrs = new ModificationItem[1];
        Attribute uPwdAttr = new BasicAttribute(PASSWORD_ATTRIBUTE, aPassword);
        uPwdAttrs[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, uPwdAttr);
        try {
            DirContext ctx = getContext();
            ctx.modifyAttributes(nameAttribute + "=" + Rdn.escapeValue(aUserName), uPwdAttrs);
        } catch (NamingException e) {
            // Naming errors become uiLdapError carrying the message, are logged and rethrown; the
            // shared contexts are not reset here.
            UserFactoryException uae =
                new UserFactoryException(ErrorCode.uiLdapError, e.getMessage(), e);
            log.error(uae.getLogString());
            throw uae;
        }

    }

    /**
     * Return the full DN of the named entry under the root.
     */
    private String getFullName(String name) {
        // With name attribute cn, name jo and root o=r this returns cn=jo,o=r; the name is not
        // escaped, and the result is compared as an exact string against group member values.
        return nameAttribute + "=" + name + "," + root;
    }

}
