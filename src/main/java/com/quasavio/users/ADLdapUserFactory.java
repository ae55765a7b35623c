/*
 * Authenticates, lists, creates, updates and deletes Active Directory users through JNDI, using
 * settings that initialize reads from the user-factory XML, so initialize must run before any
 * other call. Two directory contexts, one plain and one SSL, are bound as the configured principal
 * on first use and shared by all instances. User objects become attribute sets for new or changed
 * entries. Passwords are written separately, in AD's quoted little-endian form, over the SSL
 * context. Configured role ids double as group names whose member lists follow the user's roles.
 * Logins bind a fresh context with the user's own credentials, after an optional sAMAccountName
 * lookup.
 */
package com.quasavio.users;

import com.quasavio.kanaha.util.CryptoUtils;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.CryptoException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.naming.CommunicationException;
import javax.naming.Context;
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
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.avalon.framework.activity.Initializable;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * User factory that authenticates and manages users in Active Directory.
 */
public class ADLdapUserFactory extends UserFactory implements Initializable {
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n" +
		"5724-F75\n" +
		"(C) Copyright Example Vendor  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Fallback ports, used when the ldap-port or ldaps-port element is missing or empty.
	 */
	private static final String DEFAULT_LDAP_PORT = "389";
	private static final String DEFAULT_LDAPS_PORT = "636";
	private static final String URI_PREFIX = "ldap://";
	
	/**
	 * Charset name passed to String.getBytes; in Java it yields a byte order mark followed by
	 * little-endian UTF-16, and encodePassword strips that mark.
	 */
	private static final String AD_PASSWORD_ENCODING = "UnicodeLittle";
	private static final String AD_PASSWORD_ATTRIBUTE = "unicodePwd";
	private static final String AD_USER_ACCOUNT_CONTROL_ATTRIBUTE = "userAccountControl";
	private static final String AD_MEMBER_ATTRIBUTE = "member";
	
	/**
	 * Static, so one cached bind serves every instance. getContext and getSecureContext fill these
	 * on first use. Each NamingException handler below sets both back to null on a
	 * CommunicationException, so a dropped connection is bound again on the next call.
	 */
	private static DirContext initialContext = null;
	private static DirContext initialSecureContext = null;
	private static Logger log = Logger.getLogger( ADLdapUserFactory.class );
	private String factory = null;
	private String uri = null;
	/**
	 * SSL provider URL: the same host and root as uri but with the ldaps port, used when a bind is
	 * made with secure set.
	 */
	private String uris = null;
	private String host = null;
	private String root = null;
	private String staticPrincipal = null;
	private String staticPassword = null;
	/**
	 * Configured value written into userAccountControl on every entry that createUser binds.
	 */
	private String userAccountControl;
	private String userClass = "thinkControlUser";
	/**
	 * When true, findUser(name, password) treats the login name as a sAMAccountName and first
	 * looks up the entry's real name; overrideSamSetting can change it after initialize.
	 */
	private boolean useSAM = false;
	private boolean useSslForBinding = false;
	/**
	 * Role ids from the user interface configuration, in document order; they are also the names
	 * of the groups that updateGroupMembership maintains.
	 */
	private List roles = null;
	
	public ADLdapUserFactory() {
	}

	/**
	 * Called by the Avalon container.
	 */
	public void initialize() {
		// Setup the factory by reading information from XML configuration file
		Element e = XmlSetting.getUserFactoryConfig();
		if(e != null) {
			// this code assumes we are using LDAP
			factory = e.getChildText("initial-context-factory");
			host = e.getChildText("server");
			root = e.getChildText("root");
			// build provider URL out of host address, LDAP port, and root OU
			uri = URI_PREFIX + host;
			uris = uri;
			Element port = e.getChild("ldap-port");
			if(port == null || port.getText().length() == 0)
				uri += (":" + DEFAULT_LDAP_PORT);
			else
				uri += (":" + port.getText());
			Element sslPort = e.getChild("ldaps-port");
			if(sslPort == null || sslPort.getText().length() == 0)
				uris += (":" + DEFAULT_LDAPS_PORT);
			else
				uris += (":" + sslPort.getText());
			uri += ("/" + root);
			uris += ("/" + root);
			// get special settings (true/false)
			Element sam = e.getChild("use-sAMAccountName");
			// Anything other than a case-insensitive "true", including a missing element, leaves
			// the flag false.
			useSAM = (sam != null && Boolean.valueOf(sam.getText()).booleanValue());
			Element ssl = e.getChild("ssl-for-binding");
			useSslForBinding = (ssl != null && Boolean.valueOf(ssl.getText()).booleanValue());
			// other DIT settings
			staticPrincipal = e.getChildText("principal");
			String configCredentials = e.getChildText("credentials");
			try {
				// A plain value passes through unchanged; on failure the error is logged and
				// staticPassword keeps its previous value.
				staticPassword = CryptoUtils.optionalDecrypt(configCredentials);
			} catch (CryptoException ex) {
				log.fatal("Could not decrypt the LDAP password" + ex.getLogString());
			}
			roles = new ArrayList();
			Iterator i = XmlSetting.getUserInterfaceConfig().getChild("roles").getChildren("role").iterator();
			while(i.hasNext()) {
				roles.add(((Element) i.next()).getAttributeValue("id"));
			}
			// Entity settings: the LDAP object class, the naming and role attributes, and the
			// per-field attribute names that the attribute builders and loadUser rely on.
			e = e.getChild("user-object");
			if(e != null) {
				userClass = e.getChildText("ldap-class");
				super.roleAttribute = e.getChildText("role");
				super.nameAttribute = e.getChildText("name");
				userAccountControl = e.getChildText(ADLdapUserFactory.AD_USER_ACCOUNT_CONTROL_ATTRIBUTE);
				e = e.getChild("attributes");
				if(e != null) {
					super.firstNameAttribute = e.getChildText("first-name");
					super.lastNameAttribute = e.getChildText("last-name");
					super.homePhoneAttribute = e.getChildText("home-phone");
					super.businessPhoneAttribute = e.getChildText("business-phone");
					super.mobilePhoneAttribute = e.getChildText("mobile-phone");
					super.emailAttribute = e.getChildText("email");
					super.addressAttribute = e.getChildText("address");
					super.customerIdAttribute = e.getChildText("customer-id");
				}
			}
		} else {
			log.fatal("Could not read the user-factory.xml configuration");
		}
	}

	/* Returns the shared context bound as the configured principal */
	private synchronized DirContext getContext() {
		// Bound lazily and reused; a failed bind leaves the field null, so each later call tries
		// to bind again.
		if(initialContext == null)
			initialContext = getContext(staticPrincipal, staticPassword, useSslForBinding);
		return initialContext;
	}

	/* Returns the shared SSL context bound as the configured principal */
	private synchronized DirContext getSecureContext() {
		if(initialSecureContext == null)
			initialSecureContext = getContext(staticPrincipal, staticPassword, true);
		return initialSecureContext;
	}
	
	/* Common method for connecting to the directory. Used when the user interface
	 * needs to login and by the methods above */
	private synchronized DirContext getContext(String principal, String password, boolean secure) {
		DirContext loginContext = null;
		// Returns null after logging when initialize built no URI or the bind fails. Callers of
		// getContext() test for null before using the context.
		if(uri != null) {
            Hashtable ht = new Hashtable();
			// Without a configured factory class, neither the factory nor a provider URL is set
			// and the JNDI defaults apply.
			if(factory != null) {
                ht.put(Context.INITIAL_CONTEXT_FACTORY, factory);
				if(secure)
					ht.put(Context.PROVIDER_URL, uris);
				else
					ht.put(Context.PROVIDER_URL, uri);
			}
			if(secure)
				ht.put(Context.SECURITY_PROTOCOL, "ssl");
			// The principal is turned into a DN under root; for example, nameAttribute "cn",
			// principal "svc" and root "OU=Users,DC=x" give "cn=svc,OU=Users,DC=x". nameAttribute
			// is set by initialize, so binding before it runs uses a null attribute name.
			ht.put(Context.SECURITY_PRINCIPAL, super.nameAttribute + "=" + principal + "," + root);
			ht.put(Context.SECURITY_CREDENTIALS, password);
			try {
				loginContext = new InitialDirContext(ht);
			} catch (NamingException namingException) {
				log.error((new UserFactoryException(ErrorCode.uiUserGeneric, namingException)).getLogString());
			}
		} else {
			log.error("Null provider");
		}
		return loginContext;
	}

	/**
	 * Same as updateModifiableUserAttributes but creates a new set of attributes
	 * @param user A ThinkControl user 
	 * @return The matching set of attributes
	 */
	private javax.naming.directory.Attributes getModifiableAttributes(User user) {
	    return updateModifiableUserAttributes(new BasicAttributes(), user);
	}

	/**
	 * Copies the user's roles and other modifiable values into the given attributes.
	 * The role attribute is removed when neither the user nor the stored user has roles.
	 */
	private javax.naming.directory.Attributes updateModifiableUserAttributes(javax.naming.directory.Attributes attrs, User user) {
		// The role attribute is reused when the passed set already has one, so updating keeps
		// values that are not configured roles.
		Attribute rolesAttribute = attrs.get(super.roleAttribute);
		if(rolesAttribute == null)
			attrs.put(rolesAttribute = new BasicAttribute( super.roleAttribute ) );

		// Each configured role is added when the user holds it and removed when not; duplicates
		// are not added twice.
		for (int i = roles.size() - 1; i >= 0; i--) {
			String s = (String) roles.get(i);
			if (user.isInRole(s)) {
				if (!rolesAttribute.contains(s))
					rolesAttribute.add(s);
			} else {
				rolesAttribute.remove(s);
			}
		}
		
		// Under LDAP rules, replacing an attribute with no values deletes it. So an empty
		// attribute is kept when the stored user had roles, letting updateUser clear them, and is
		// dropped otherwise. A lookup failure counts as having no stored roles.
		if (rolesAttribute.size() == 0) {
			// if there are no roles in the directory then we can get rid of the attribute
			User orgUser = null;
			try {
				orgUser = findUser(user.getName());
			} catch(Exception e) {}
			if (orgUser == null
			|| orgUser.getRoles() == null
			|| orgUser.getRoles().size() == 0)
				attrs.remove(super.roleAttribute);
		}

		addValueToAttributes(attrs, super.firstNameAttribute, user.getFirstName());
		addValueToAttributes(attrs, super.lastNameAttribute, user.getLastName());
		addValueToAttributes(attrs, super.homePhoneAttribute, user.getHomePhone());
		addValueToAttributes(attrs, super.businessPhoneAttribute, user.getBusinessPhone());
		addValueToAttributes(attrs, super.mobilePhoneAttribute, user.getMobilePhone());
		addValueToAttributes(attrs, super.emailAttribute, user.getEmail());
		addValueToAttributes(attrs, super.addressAttribute, user.getAddress());
		// A customer id of zero or less means none, and the attribute is removed.
		if (user.getCustomerId() > 0)
			attrs.put(super.customerIdAttribute, String.valueOf(user.getCustomerId()));
		else
			attrs.remove(super.customerIdAttribute);
		
		return attrs;
	}

	/**
	 * Like the above, plus the name, object class and password, for creating a user
	 */
	private javax.naming.directory.Attributes updateUserAttributes(javax.naming.directory.Attributes attrs, User user) {
		attrs.put(super.nameAttribute, user.getName());

		// The configured user class is added next to any object classes already in the set.
		Attribute classes = attrs.get("objectClass");
		if(classes == null)
			attrs.put(classes = new BasicAttribute("objectClass"));
		classes.add(this.userClass);

		// Stored here as plain text; createUser takes it out before binding and writes it encoded
		// afterwards.
		if(user.getPassword() != null && user.getPassword().length() > 0) {
			attrs.put(ADLdapUserFactory.AD_PASSWORD_ATTRIBUTE, user.getPassword());
		}
		updateModifiableUserAttributes(attrs, user);
		return attrs;
	}
	
	private void updateGroupMembership(User user) throws UserFactoryException {
		// Full DN including root, because AD stores member values as full DNs; it is compared
		// against those values below.
		String userDn = super.nameAttribute + "=" + user.getName() + "," + root;
		try {
			if(getContext() != null) {
				for (int i = roles.size() - 1; i >= 0; i--) {
					String groupName = (String) roles.get(i);
					// Group names are looked up under the provider URL's root. A missing group
					// ends the whole loop with a NamingException, reported as a
					// UserFactoryException.
					Attributes groupAttrs = getContext().getAttributes(super.nameAttribute + "=" + groupName);
					if(groupAttrs != null) {
						Attribute memberAttr = groupAttrs.get(ADLdapUserFactory.AD_MEMBER_ATTRIBUTE);
						if(memberAttr == null)
							memberAttr = new BasicAttribute(ADLdapUserFactory.AD_MEMBER_ATTRIBUTE);
						String memberNameInGroup = null;
						// The scan stops at the first value equal to userDn ignoring case, and
						// keeps that stored spelling so it can be removed exactly.
						for(NamingEnumeration allMembers = memberAttr.getAll();
								allMembers.hasMoreElements() && memberNameInGroup == null; ) {
							String memberName = (String) allMembers.nextElement();
							if (memberName.equalsIgnoreCase(userDn)) {
								memberNameInGroup = memberName;
							}
						}
						// Example: a user holding role "admin" whose DN is not among the admin
						// group's members is added; one without the role who is listed is removed.
						// Members that already match the user's roles are left untouched.
						if (user.isInRole(groupName) && memberNameInGroup == null) {
							// Making the user a member of the group
							memberAttr.add(userDn);
							Attributes modAttrs = new BasicAttributes();
							modAttrs.put(memberAttr);
							// The whole edited member list replaces the group's attribute in one
							// write.
							getSecureContext().modifyAttributes(super.nameAttribute + "=" + groupName, DirContext.REPLACE_ATTRIBUTE,
									modAttrs);
						}
						if (!user.isInRole(groupName) && memberNameInGroup != null) {
							// The user is no longer a member of the group
							memberAttr.remove(memberNameInGroup);
                            Attributes modAttrs = new BasicAttributes();
							modAttrs.put(memberAttr);
                            getSecureContext().modifyAttributes(super.nameAttribute + "=" + groupName, DirContext.REPLACE_ATTRIBUTE,
                                    modAttrs);
						}
					}
				}
			}
		} catch(NamingException namingException) {
            if(namingException instanceof CommunicationException) {
                initialContext = null;
                initialSecureContext = null;
            }
            throw new UserFactoryException(ErrorCode.uiUserGeneric, namingException);
		}
	}

	protected javax.naming.directory.Attributes getUserAttributes(User user) {
		javax.naming.directory.Attributes attributes = new BasicAttributes();
		return updateUserAttributes(attributes, user);
	}

	public User findUser(String name, String password) {
		// A bind with an empty password would be an unauthenticated LDAP bind, which can succeed
		// without proving anything, so such logins are refused up front.
		if(password == null || password.length() == 0) {
			log.warn("No password given for " + name + ". Login will fail");
			return null;
		}
		try {
			javax.naming.directory.Attributes attributes = null;
			String login = null;
			SearchControls constraints = new SearchControls();
			constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// Lookup mode: a short-lived context bound as the configured principal finds the entry
			// whose sAMAccountName matches, and it is closed in the finally block whatever the
			// outcome.
			if(useSAM == true) {
				// If the login names are Active Directory sAMAccountNames then
				// we need to look up the real distinguished name 
				DirContext searchContext = getContext(staticPrincipal, staticPassword, false);
				if(searchContext != null) {
					try {
					// The name goes in as a filter argument, so JNDI encodes any filter special
					// characters it contains. Only the first match is used.
					Enumeration e = searchContext.search("","(&(objectClass=" +
							this.userClass + ")(sAMAccountName={0}))", new Object[] { name }, constraints);
					if(e.hasMoreElements()) {
						attributes = ((SearchResult)e.nextElement()).getAttributes();
						if(attributes != null) {
						    // The found entry's naming value becomes the login that is bound; for
						    // example, sAMAccountName "u1" may map to cn "User One".
						    login = (String) attributes.get(super.nameAttribute).get();
						} else {
						    log.error("Found an attributeless user with sAMAccountName=" +
						    		name + " and cannot go further. Login will fail");
						    return null;
						}
					} else {
					    log.warn("Could not find sAMAccountName=" + name + ". Login will fail");
					    return null;
					}
					} finally {
						searchContext.close();
					}
				} else {
				    log.error("Could not bind to the directory as the search user and cannot go further. Login will fail");
				    return null;
				}
			} else
				login = name;
			// now, actually bind to the directory with the user's credentials
			DirContext loginContext = getContext(escapeDnValue(login), password, useSslForBinding);
			if(loginContext != null) {
                try {
                // Searched through the user's own context, so the entry is read with that user's
                // rights; the first match is loaded and returned.
                Enumeration e = loginContext.search("","(&(objectClass=" + this.userClass +
                        ")(" + super.nameAttribute + "={0}))", new Object[] { login }, constraints);
                if(e.hasMoreElements()) {
                    attributes = ((SearchResult)e.nextElement()).getAttributes();
                    return loadUser(attributes);
                }
                else
                    log.warn("Could not find " + super.nameAttribute + "=" + name + ". Login will fail");
                } finally {
                    loginContext.close();
                }
            }
		} catch(NamingException namingException) {
            // Bind and search errors are logged, not thrown; callers see null.
            if(namingException instanceof CommunicationException) {
                initialContext = null;
                initialSecureContext = null;
            }
            log.error((new UserFactoryException(ErrorCode.uiUserGeneric, namingException)).getLogString());
		}
		return null;
	}

	public User findUser(String name) {
		try {
			if(getContext() != null) {
                // Reads the entry directly by its relative DN through the shared context, without
                // a search; a missing entry throws NamingException and the method returns null.
                return loadUser(getContext().getAttributes(super.nameAttribute + "=" + escapeDnValue(name)));
            }
        } catch(NamingException namingException) {
            if(namingException instanceof CommunicationException) {
                initialContext = null;
                initialSecureContext = null;
            }
            log.error((new UserFactoryException(ErrorCode.uiUserGeneric, namingException)).getLogString());
        }
        return null;
	}

	/**
	 * Returns all users that are not hidden, sorted by name
	 */
	public java.util.Collection findAllUsers() {
		// Sorted by name using the default locale's collator. Two users whose names the collator
		// ranks equal count as duplicates, so only the first of them is kept.
		TreeSet users = new TreeSet(new Comparator() {
			protected Collator collator = Collator.getInstance();
			public int compare(Object o1, Object o2) throws ClassCastException {
				if(o1 == null || !(o1 instanceof User) || o2 == null || !(o2 instanceof User))
					throw new ClassCastException("The objects are expected to be of type " + User.class.getName());
				return collator.compare(((User) o1).getName(), ((User) o2).getName());
			}
			public boolean equals(Object o) {
				return super.equals(o);
			}
		});
		SearchControls constraints = new SearchControls();
		constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
		// Without a working shared context, the result is an empty set and no error is raised.
		if(getContext() == null)
			return users;
		try {
			Enumeration e = getContext().search("","(&(objectClass=" + this.userClass + "))", constraints);
			while(e.hasMoreElements()) {
                // Entries that loadUser cannot turn into a user, and names that isHiddenUser
                // reports, are skipped.
                User user = loadUser(((SearchResult)e.nextElement()).getAttributes());
                if(user != null && !isHiddenUser(user.getName()))
                    users.add(user);
            }
			return users;
		} catch(NamingException namingException) {
            if(namingException instanceof CommunicationException) {
                initialContext = null;
                initialSecureContext = null;
            }
			// On failure the users collected before the error are still returned.
			log.error((new UserFactoryException(ErrorCode.uiUserGeneric, namingException)).getLogString());
		}
		return users;
	}

	public void createUser(User user) throws UserFactoryException {
		if(getContext() != null) {
			try {
				// Create the user
				javax.naming.directory.Attributes userAttributes = getUserAttributes(user);
				String userDn = super.nameAttribute + "=" +
				((String) userAttributes.get(super.nameAttribute).get());
				// Remove and save the password; it is set separately after the bind
				Attribute savedPwdAttr = userAttributes.get(ADLdapUserFactory.AD_PASSWORD_ATTRIBUTE);
				String savedPwd = savedPwdAttr == null ? null : (String) savedPwdAttr.get();
				userAttributes.remove(ADLdapUserFactory.AD_PASSWORD_ATTRIBUTE);
				// Both AD account names are set to the same raw name value.
				userAttributes.put(new BasicAttribute("sAMAccountName", userAttributes.get(super.nameAttribute).get()));
				userAttributes.put(new BasicAttribute("userPrincipalName", userAttributes.get(super.nameAttribute).get()));
				userAttributes.put(new BasicAttribute(ADLdapUserFactory.AD_USER_ACCOUNT_CONTROL_ATTRIBUTE, userAccountControl));
				// Binding a null object creates the entry from the attributes alone; it must exist
				// before its password and group membership can be set.
				getContext().bind(userDn, null, userAttributes);
                // ...now put the password back in and update the attributes right away.
                if(savedPwd != null) {
                    // AD accepts unicodePwd writes only over an encrypted connection, hence the
                    // secure context.
                    BasicAttribute pwdAttr = new BasicAttribute("unicodePwd", encodePassword(savedPwd));
                    Attributes modAttrs = new BasicAttributes();
                    modAttrs.put(pwdAttr);
                    getSecureContext().modifyAttributes(userDn, DirContext.REPLACE_ATTRIBUTE, modAttrs);
                }
                // Add user to appropriate groups
                updateGroupMembership(user);
			} catch(NamingException namingException) {
                if(namingException instanceof CommunicationException) {
                    initialContext = null;
                    initialSecureContext = null;
                }
				// An entry that already exists is reported as a duplicate user; other directory
				// errors as a generic user error.
				throw new UserFactoryException(namingException instanceof NameAlreadyBoundException ?
						ErrorCode.uiDuplicateUser : ErrorCode.uiUserGeneric, namingException);
			} catch (UnsupportedEncodingException e) {
				throw new UserFactoryException(ErrorCode.uiUserGeneric, e);
			}
		}
	}

	/**
	 * Updates the modifiable attributes for a given user. All but the user name
	 * are modifiable attributes.
	 */ 
	public void updateUser(User user) throws UserFactoryException {
		if(getContext() != null) {
			try {
                // the password is encoded and set separately at the end
				String savedPwd = null;
				// Kept aside and written through updatePassword, because the modifiable attributes
				// carry no password.
				if (user.getPassword() != null && user.getPassword().length() != 0)  {
					savedPwd = user.getPassword();
				}
				Attributes updatedAttributes = getModifiableAttributes(user);
				// Each attribute becomes one REPLACE item in the array, which is sized to the
				// attribute count so every slot is filled.
				ModificationItem[] modificationItems = new ModificationItem[updatedAttributes.size()];
				int i = 0;
				for(Enumeration e = updatedAttributes.getAll(); e.hasMoreElements(); ) {
					modificationItems[i++] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
							(BasicAttribute) e.nextElement());
				}
				// The entry's name is taken from the user and cannot change; an empty role
				// attribute in the items clears stored roles.
				getContext().modifyAttributes(super.nameAttribute + "=" + user.getName(),
						modificationItems);
				if(savedPwd != null) {
					// Sent after the other changes, as its own write over the secure context.
					updatePassword(user.getName(), savedPwd);
				}
                updateGroupMembership(user);
			} catch(NamingException namingException) {
                if(namingException instanceof CommunicationException) {
                    initialContext = null;
                    initialSecureContext = null;
                }
				throw new UserFactoryException(ErrorCode.uiUserGeneric, namingException);
			}
		}
	}
	
	public void updatePassword(String name, String password) throws UserFactoryException {
		if(getContext() != null) {
			try {
				// The name is escaped to fit a DN, relative to the provider URL's root.
				String userDn = super.nameAttribute + "=" + escapeDnValue(name);
                BasicAttribute pwdAttr = new BasicAttribute("unicodePwd", encodePassword(password));
                Attributes modAttrs = new BasicAttributes();
                modAttrs.put(pwdAttr);
                // A REPLACE on unicodePwd acts as an administrative reset in AD, so the old
                // password is not needed.
                getSecureContext().modifyAttributes(userDn, DirContext.REPLACE_ATTRIBUTE, modAttrs);
			} catch(NamingException namingException) {
                if(namingException instanceof CommunicationException) {
                    initialContext = null;
                    initialSecureContext = null;
                }
				throw new UserFactoryException(ErrorCode.uiUserGeneric, namingException);
			} catch (UnsupportedEncodingException e) {
				throw new UserFactoryException(ErrorCode.uiUserGeneric, e);
			}
		}
	}

	public void deleteUser(String name) throws UserFactoryException {
		if(getContext() != null) {
            try {
                // Removes the entry by its relative DN through the shared context; a missing entry
                // raises a UserFactoryException.
                getContext().unbind(super.nameAttribute + "=" + escapeDnValue(name));
            } catch(NamingException namingException) {
                if(namingException instanceof CommunicationException) {
                    initialContext = null;
                    initialSecureContext = null;
                }
                throw new UserFactoryException(ErrorCode.uiUserGeneric, namingException);
            }
        }
	}

	/** Overrides the configured setting that determines whether login names
	 * to this user factory are sAMAccountName values. When enabled, a login
	 * costs an additional lookup call to the directory.
	 * @param newSamSetting The desired setting to override the configured default.
	 */
	public void overrideSamSetting(boolean newSamSetting) {
		// Takes effect on the next login lookup and is not written back to the configuration.
		useSAM = newSamSetting;
	}

	/**
	 * Escapes an attribute value for use inside a distinguished name (RFC 2253).
	 */
	private static String escapeDnValue(String value) {
		if(value == null)
			return null;
		StringBuffer sb = new StringBuffer();
		int last = value.length() - 1;
		for(int i = 0; i <= last; i++) {
			char c = value.charAt(i);
			// Example: " a,b " becomes "\ a\,b\ " and "#x" becomes "\#x"; a '#' later in the value
			// and inner spaces stay unescaped.
			if(c == ',' || c == '+' || c == '"' || c == '\\' || c == '<' || c == '>'
					|| c == ';' || c == '=' || (c == '#' && i == 0)
					|| (c == ' ' && (i == 0 || i == last)))
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Encodes the password the way AD expects it: enclosed in quotes, in
	 * little-endian Unicode, without the byte order mark that the encoder adds.
	 * @throws UnsupportedEncodingException 
	 */
	private byte[] encodePassword(String pass) throws UnsupportedEncodingException {
	    // Example: "ab" is wrapped to "\"ab\"", four characters giving ten bytes with the two-byte
	    // mark, and eight bytes are returned.
	    byte[] pwdBytes = new StringBuffer().append("\"").append(pass).append("\"").
	    toString().getBytes(ADLdapUserFactory.AD_PASSWORD_ENCODING);
	    byte[] bytes = new byte[pwdBytes.length - 2];
	    System.arraycopy(pwdBytes, 2, bytes, 0, pwdBytes.length - 2);
	    return bytes;
	}

}
