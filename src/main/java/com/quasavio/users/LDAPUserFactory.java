/*
 * Stores users as directory entries through JNDI, using settings and a role list read from XML in
 * initialize(). getContext() opens the DirContext lazily and caches it, and every operation goes
 * through it. Entries are named nameAttribute=name, and User fields map to configured attribute
 * names in updateUserAttributes and are read back through loadUser. Passwords are turned into
 * generateDigest output before they are stored or searched, so stored values are digests. A
 * CommunicationException clears the cached context so the next call reconnects, while other naming
 * errors are logged or wrapped in UserFactoryException.
 */
package com.quasavio.users;

import com.quasavio.kanaha.util.CryptoUtils;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.CryptoException;
import com.quasavio.kanaha.util.exception.ErrorCode;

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
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

import org.apache.avalon.framework.activity.Initializable;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Provides LDAP access to User data.
 */
public class LDAPUserFactory extends UserFactory implements Initializable
  {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n" + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static Logger log = Logger.getLogger(LDAPUserFactory.class);

    /**
     * The JNDI initial context factory class.
     */
    protected String factory = null;

    /**
     * The URL of the directory.
     */
    protected String uri = null;

    /**
     * The LDAP Principal for connecting
     */
    protected String principal = null;

    /**
     * The LDAP credentials for connecting
     */
    protected String credentials = null;

    /**
     * The LDAP object class that is a thinkControl user.
     */
    protected String userClass = "thinkControlUser";

    /**
     * The LDAP attribute used to store the password.
     */
    protected String passwordAttribute = "userPassword";

    /**
     * The list of user roles supported.
     */
    protected List roles = null;

    /**
     * The connection to the directory containing the users.
     */
    protected DirContext initialContext = null;

    /**
     * Loads the user factory from XML.
     */
    public void initialize()
      {
        // With no user-factory element every field keeps its default; uri stays null, so
        // getContext never connects and every operation returns null, an empty set or does
        // nothing.
        Element e = XmlSetting.getUserFactoryConfig();
        if (e != null)
          {
            factory = e.getChildText("initial-context-factory");
            uri = e.getChildText("uri");
            principal = e.getChildText("principal");
            String configCredentials = e.getChildText("credentials");
            try
              {
                // If decryption fails it is only logged and credentials stays null, so getContext
                // then connects without SECURITY_CREDENTIALS.
                credentials = CryptoUtils.optionalDecrypt(configCredentials);
              }
            catch (CryptoException ex)
              {
                log.fatal("Could not decrypt the database password" + ex.getLogString(), ex);
              }

            // The role list comes from the user interface settings, not the user-factory element,
            // and it fixes which roles updateUserAttributes may add or remove.
            roles = new ArrayList();
            Iterator i = XmlSetting.getUserInterfaceConfig().getChild("roles").getChildren("role").iterator();
            
            while (i.hasNext())
              {
                roles.add(((Element) i.next()).getAttributeValue("id"));
              }

            // A missing user-object element keeps userClass and passwordAttribute at their
            // defaults and the other attribute names as the base class leaves them.
            e = e.getChild("user-object");
            if (e != null)
              {
                // getChildText returns null for a missing child, so a user-object that lacks an
                // entry sets that field to null and replaces the default.
                userClass = e.getChildText("ldap-class");
                roleAttribute = e.getChildText("role");
                nameAttribute = e.getChildText("name");
                passwordAttribute = e.getChildText("password");
                passwordDigestAlgorithm = e.getChildText("digest-algorithm");
                // The attributes block is optional; without it the personal-data attribute names
                // are left unchanged.
                e = e.getChild("attributes");
                if (e != null)
                  {
                    firstNameAttribute = e.getChildText("first-name");
                    lastNameAttribute = e.getChildText("last-name");
                    homePhoneAttribute = e.getChildText("home-phone");
                    businessPhoneAttribute = e.getChildText("business-phone");
                    mobilePhoneAttribute = e.getChildText("mobile-phone");
                    emailAttribute = e.getChildText("email");
                    addressAttribute = e.getChildText("address");
                    customerIdAttribute = e.getChildText("customer-id");
                  }
              }
          }
      }

    /**
     * Returns the context, creating it if necessary.
     */
    protected synchronized DirContext getContext()
      {
        // The context is built at most once and then cached; it stays null while uri is unset or
        // after a failed attempt, and synchronization makes concurrent first callers share one
        // context.
        if (initialContext == null && uri != null)
          {
            Hashtable ht = new Hashtable();
            // The provider URL is set only together with an explicit factory; with no factory the
            // default context is created and uri is looked up as a name below.
            if (factory != null)
              {
                ht.put(Context.INITIAL_CONTEXT_FACTORY, factory);
                ht.put(Context.PROVIDER_URL, uri);
              }
            // Credentials are sent only when a principal is configured.
            if (principal != null)
              {
                ht.put(Context.SECURITY_PRINCIPAL, principal);
                if (credentials != null)
                  {
                    ht.put(Context.SECURITY_CREDENTIALS, credentials);
                  }
              }

            try
              {
                initialContext = new InitialDirContext(ht);
                if (factory == null)
                  {
                    // If the lookup does not yield a DirContext, the default context from the
                    // previous step stays in use.
                    Object c = initialContext.lookup(uri);
                    if (c != null && c instanceof DirContext)
                      {
                        initialContext = (DirContext) c;
                      }
                  }
              }
            catch (NamingException namingException)
              {
                // If construction succeeded but the lookup failed, initialContext still holds the
                // default context, so later calls use it instead of retrying.
                log.error(new UserFactoryException(ErrorCode.uiUserGeneric, namingException).getLogString());
              }
          }
        return initialContext;
      }

    /**
     * Creates a new Atributes object, adding the user to it.
     * 
     * @param user the user to store.
     */
    protected Attributes getUserAttributes(User user)
      {
        // Starting from empty attributes means a new entry holds only what updateUserAttributes
        // adds.
        return updateUserAttributes(new BasicAttributes(), user);
      }

    /**
     * Adds the user to the attributes.
     * 
     * @param attrs the {@link Attributes} object to add a user to.
     * @param user the user object to add.
     * @return the attributes object now containing the user.
     */
    protected Attributes updateUserAttributes(Attributes attrs, User user)
      {
        // userClass is added alongside any object classes the entry already has.
        Attribute classes = attrs.get("objectClass");
        if (classes == null)
          {
            attrs.put(classes = new BasicAttribute("objectClass"));
          }
        classes.add(userClass);

        Attribute roles = attrs.get(roleAttribute);
        if (roles == null)
          {
            attrs.put(roles = new BasicAttribute(roleAttribute));
          }
        // Each configured role is added once if the user holds it and removed if not, while roles
        // not in the list are kept; for list [a,b,c], entry roles {b,x} and a user in only a, the
        // loop removes c and b and adds a, leaving {x,a}.
        for (int i = this.roles.size() - 1; i >= 0; --i)
          {
            String s = (String) this.roles.get(i);
            if (user.isInRole(s))
              {
                if (!roles.contains(s))
                  {
                    roles.add(s);
                  }
              }
            else
              {
                roles.remove(s);
              }
          }
        // An empty role attribute is dropped entirely instead of being stored with no values.
        if (roles.size() == 0)
          {
            attrs.remove(roleAttribute);
          }

        // The name attribute is always overwritten with the user's current name.
        attrs.put(nameAttribute, user.getName());
        addValueToAttributes(attrs, firstNameAttribute, user.getFirstName());
        addValueToAttributes(attrs, lastNameAttribute, user.getLastName());
        addValueToAttributes(attrs, homePhoneAttribute, user.getHomePhone());
        addValueToAttributes(attrs, businessPhoneAttribute, user.getBusinessPhone());
        addValueToAttributes(attrs, mobilePhoneAttribute, user.getMobilePhone());
        addValueToAttributes(attrs, emailAttribute, user.getEmail());
        addValueToAttributes(attrs, addressAttribute, user.getAddress());

        // The password is written only when non-empty, so an update without a new password keeps
        // the digest already read from the entry; callers pass the digest, not plain text.
        if (user.getPassword() != null && user.getPassword().length() > 0)
          {
            attrs.put(passwordAttribute, user.getPassword());
          }
        // A customer id above zero is stored as a decimal string, while zero or a negative id
        // removes the attribute.
        if (user.getCustomerId() > 0)
          {
            attrs.put(customerIdAttribute, String.valueOf(user.getCustomerId()));
          }
        else
          {
            attrs.remove(customerIdAttribute);
          }

        return attrs;
      }

    /**
     * Escapes the special characters of a value used in an LDAP search filter.
     */
    private static String escapeFilterValue(String value)
      {
        // A null value passes through, and the filter built from it then holds the text "null"
        // appended by StringBuffer.
        if (value == null)
          {
            return null;
          }
        // Each special character becomes a backslash and its two hex digits, so "a*b" becomes
        // "a\2ab"; every input character is handled once, so nothing is escaped twice.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++)
          {
            char c = value.charAt(i);
            switch (c)
              {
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

    /**
     * @see com.quasavio.users.UserFactory#findUser(java.lang.String, java.lang.String)
     */
    public User findUser(String name, String password)
      {
        User user = null;
        // With no context the result is null, the same as for a failed match.
        if (getContext() != null)
          {
            try
              {
                SearchControls constraints = new SearchControls();
                constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

                // The subtree search from the context root matches class, name and the digest of
                // the password, for example (&(objectClass=thinkControlUser)(N=u1)(P=digest))
                // where N and P are the configured attribute names.
                Enumeration e = getContext()
                    .search(
                        "",
                        new StringBuffer().append("(&(objectClass=").append(userClass).append(")(").append(nameAttribute).append("=").append(escapeFilterValue(name)).append(")(").append(passwordAttribute).append("=")
                            .append(escapeFilterValue(generateDigest(password))).append("))").toString(), constraints);

                // The first result that loadUser turns into a non-null user is returned, and later
                // results are ignored.
                while (e.hasMoreElements())
                  {
                    user = loadUser(((SearchResult) e.nextElement()).getAttributes());
                    if (user != null)
                      {
                        break;
                      }
                  }
              }
            catch (NamingException namingException)
              {
                // Only a communication failure clears the cached context so the next call
                // reconnects; the error is logged and null is returned, so callers cannot tell it
                // apart from a wrong password.
                if (namingException instanceof CommunicationException)
                  {
                    initialContext = null;
                  }
                log.error(new UserFactoryException(ErrorCode.uiUserGeneric, namingException).getLogString());
              }
          }
        return user;
      }

    /**
     * @see com.quasavio.users.UserFactory#findUser(java.lang.String)
     */
    public User findUser(String name)
      {
        try
          {
            // Naming errors are logged and give null, the same result as an unknown name.
            return loadUser(findUserAttributes(name));
          }
        catch (NamingException namingException)
          {
            if (namingException instanceof CommunicationException)
              {
                initialContext = null;
              }
            log.error(new UserFactoryException(ErrorCode.uiUserGeneric, namingException).getLogString());
            return null;
          }
      }

    /**
     * Finds a user's attributes.
     */
    protected Attributes findUserAttributes(String name) throws NamingException
      {
        // The name is escaped as a DN value with Rdn.escapeValue, so "a,b" becomes "a\,b";
        // getContext is called twice but returns the same cached context.
        return (getContext() == null) ? null : getContext().getAttributes(new StringBuffer().append(nameAttribute).append("=").append(name == null ? null : Rdn.escapeValue(name)).toString());
      }

    /**
     * @see com.quasavio.users.UserFactory#findAllUsers()
     */
    public Collection findAllUsers()
      {
        // Users are ordered by a Collator on their names using the default locale, and two names
        // the collator treats as equal keep only one user.
        TreeSet users = new TreeSet(new Comparator()
          {
            protected Collator collator = Collator.getInstance();

            public int compare(Object o1, Object o2) throws ClassCastException
              {
                if (o1 != null && o1 instanceof User && o2 != null && o2 instanceof User)
                  {
                    return collator.compare(((User) o1).getName(), ((User) o2).getName());
                  }
                // Anything other than two non-null Users makes the comparison throw
                // ClassCastException.
                throw new ClassCastException("The objects are expected to be of type " + User.class.getName());
              }

            public boolean equals(Object o)
              {
                // Equality is object identity, inherited from Object.
                return super.equals(o);
              }
          });

        SearchControls constraints = new SearchControls();
        constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

        if (getContext() != null)
          {
            try
              {
                Enumeration e = getContext().search("", new StringBuffer().append("(&(objectClass=").append(userClass).append("))").toString(), constraints);

                while (e.hasMoreElements())
                  {
                    User user = loadUser(((SearchResult) e.nextElement()).getAttributes());
                    // Entries that loadUser rejects and names that isHiddenUser flags are left out
                    // of the result.
                    if (user != null && !isHiddenUser(user.getName()))
                      {
                        users.add(user);
                      }
                  }
              }
            catch (NamingException namingException)
              {
                if (namingException instanceof CommunicationException)
                  {
                    initialContext = null;
                  }
                // On failure the users collected so far are still returned, so the result can be
                // partial.
                log.error(new UserFactoryException(ErrorCode.uiUserGeneric, namingException).getLogString());
              }
          }
        return users;
      }

    /**
     * @see com.quasavio.users.UserFactory#createUser(com.quasavio.users.User)
     */
    public void createUser(User user) throws UserFactoryException
      {
        // With no context the call does nothing and raises no error.
        if (getContext() != null)
          {
            try
              {
                // The caller's User object is changed to hold the digest, so it no longer carries
                // the plain password afterwards.
                if (user.getPassword() != null && user.getPassword().length() > 0)
                  {
                    user.setPassword(generateDigest(user.getPassword()));
                  }
                // The entry name uses the raw user name, and binding over an existing entry raises
                // NameAlreadyBoundException.
                getContext().bind(new StringBuffer().append(nameAttribute).append("=").append(user.getName()).toString(), null, getUserAttributes(user));
              }
            catch (NamingException namingException)
              {
                if (namingException instanceof CommunicationException)
                  {
                    initialContext = null;
                  }
                // A duplicate entry is reported as uiDuplicateUser, and every other naming error
                // as uiUserGeneric.
                throw new UserFactoryException(
                    namingException instanceof NameAlreadyBoundException ? ErrorCode.uiDuplicateUser : ErrorCode.uiUserGeneric, namingException);
              }
          }
      }

    /**
     * @see com.quasavio.users.UserFactory#updateUser(com.quasavio.users.User)
     */
    public void updateUser(User user) throws UserFactoryException
      {
        if (getContext() != null)
          {
            try
              {
                // As in createUser, a non-empty password is replaced by its digest on the passed
                // User before it is stored.
                if (user.getPassword() != null && user.getPassword().length() > 0)
                  {
                    user.setPassword(generateDigest(user.getPassword()));
                  }
                // The current entry is read and merged first, so attributes this class does not
                // manage survive the rebind; a missing entry makes the read fail, which becomes
                // uiUserGeneric.
                getContext().rebind(new StringBuffer().append(nameAttribute).append("=").append(user.getName()).toString(), null,
                    updateUserAttributes(findUserAttributes(user.getName()), user));
              }
            catch (NamingException namingException)
              {
                if (namingException instanceof CommunicationException)
                  {
                    initialContext = null;
                  }
                throw new UserFactoryException(ErrorCode.uiUserGeneric, namingException);
              }
          }
      }

    /**
     * @see com.quasavio.users.UserFactory#deleteUser(java.lang.String)
     */
    public void deleteUser(String name) throws UserFactoryException
      {
        if (getContext() != null)
          {
            try
              {
                // Unlike createUser and updateUser, the name is escaped with Rdn.escapeValue
                // before the unbind.
                getContext().unbind(new StringBuffer().append(nameAttribute).append("=").append(Rdn.escapeValue(name)).toString());
              }
            catch (NamingException namingException)
              {
                if (namingException instanceof CommunicationException)
                  {
                    initialContext = null;
                  }
                // Every failure, including a missing entry, is reported as uiUserGeneric.
                throw new UserFactoryException(ErrorCode.uiUserGeneric, namingException);
              }
          }
      }
  }
