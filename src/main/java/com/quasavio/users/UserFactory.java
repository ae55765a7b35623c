package com.quasavio.users;

import com.quasavio.kanaha.util.CryptoUtils;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.CryptoException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Collection;
import java.util.Enumeration;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.jdom.Element;

/**
 * Finds, creates, changes and deletes the users of the console. The
 * implementation is chosen by config/user-factory.xml (see
 * {@link UserFactoryConstants#getUserFactory()}).
 * <p>
 * The role constants are the role ids of the user interface configuration
 * (config/user-interface.xml, <code>roles/role@id</code>), except
 * {@link #ROLE_SUBSYSTEM}, the role of the product's own components, which is
 * not offered in the console. The attribute-name fields name the directory
 * attributes that the LDAP factories map onto a {@link User}.
 */
public abstract class UserFactory {

    public static final String ROLE_OPERATOR = "operator";
    public static final String ROLE_VARIABLES = "variables";
    public static final String ROLE_USER_ADMIN = "user-admin";
    public static final String ROLE_FAULTMANAGEMENT = "fault-management";
    public static final String ROLE_OPERATING_MODE_QUERY = "operating-mode-query";
    public static final String ROLE_OPERATING_MODE_CHANGE = "operating-mode-change";
    public static final String ROLE_RECOMMENDATION_CHANGE = "recommendation-change";
    public static final String ROLE_CLUSTER_INTERACTION = "cluster-interaction";
    public static final String ROLE_DEVICE_INTERACTION = "device-interaction";
    public static final String ROLE_FILE_REPOSITORY_INTERACTION = "file-repository-interaction";
    public static final String ROLE_FIREWALL_INTERACTION = "firewall-interaction";
    public static final String ROLE_IP_SYSTEM_INTERACTION = "ip-system-interaction";
    public static final String ROLE_LOAD_BALANCER_INTERACTION = "load-balancer-interaction";
    public static final String ROLE_ROUTER_INTERACTION = "router-interaction";
    public static final String ROLE_SOFTWARE_INTERACTION = "software-interaction";
    public static final String ROLE_SPARE_POOL_INTERACTION = "spare-pool-interaction";
    public static final String ROLE_SWITCH_INTERACTION = "switch-interaction";
    public static final String ROLE_SWITCH_FABRIC_INTERACTION = "switch-fabric-interaction";
    public static final String ROLE_CREDENTIALS_CHANGE_INTERACTION = "credentials-change-interaction";
    public static final String ROLE_CREDENTIALS_QUERY_INTERACTION = "credentials-query-interaction";
    public static final String ROLE_RM_SPAREPOOL = "rm-sparepool";
    public static final String ROLE_SUBSYSTEM = "subsystem";

    /** Status of a user who is an operator. */
    public static final String STATUS_OPERATOR = "operator";
    /** Status of any other user. */
    public static final String STATUS_UNKNOWN = "unknown";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Attribute holding the log-in name. */
    protected String nameAttribute = null;
    /** Multi-valued attribute holding the role ids. */
    protected String roleAttribute = null;
    /** Digest algorithm of stored passwords (a MessageDigest name such as SHA), none when null. */
    protected String passwordDigestAlgorithm = null;
    protected String firstNameAttribute = null;
    protected String lastNameAttribute = null;
    protected String homePhoneAttribute = null;
    protected String businessPhoneAttribute = null;
    protected String mobilePhoneAttribute = null;
    protected String emailAttribute = null;
    protected String addressAttribute = null;
    protected String customerIdAttribute = null;
    /** Attribute holding the first-login flag ("true" or "false"). */
    protected String pwdChange = null;

    /**
     * @param name a log-in name
     * @param password its password
     * @return the user, or null when the name is unknown or the password is wrong
     */
    public abstract User findUser(String name, String password);

    /**
     * @param name a log-in name
     * @return the user, or null when the name is unknown
     */
    public abstract User findUser(String name);

    /**
     * @return all users but the hidden ones
     */
    public abstract Collection findAllUsers();

    public abstract void createUser(User user) throws UserFactoryException;

    public abstract void updateUser(User user) throws UserFactoryException;

    public abstract void deleteUser(String name) throws UserFactoryException;

    /**
     * @param attributes the directory attributes of a user entry, or null
     * @return the user they describe, or null when there are none or they
     *         hold no name
     */
    protected User loadUser(Attributes attributes) throws NamingException {
        String name = getValue(attributes, nameAttribute);
        if (name == null) {
            return null;
        }
        User user = new User(name);
        user.setFirstName(getValue(attributes, firstNameAttribute));
        user.setLastName(getValue(attributes, lastNameAttribute));
        user.setHomePhone(getValue(attributes, homePhoneAttribute));
        user.setBusinessPhone(getValue(attributes, businessPhoneAttribute));
        user.setMobilePhone(getValue(attributes, mobilePhoneAttribute));
        user.setEmail(getValue(attributes, emailAttribute));
        user.setAddress(getValue(attributes, addressAttribute));
        user.setFirstLogin(getValue(attributes, pwdChange));
        String customerId = getValue(attributes, customerIdAttribute);
        if (customerId != null) {
            user.setCustomerId(Integer.parseInt(customerId.trim()));
        }
        Attribute roles = roleAttribute == null ? null : attributes.get(roleAttribute);
        if (roles != null) {
            for (Enumeration e = roles.getAll(); e.hasMoreElements();) {
                user.getRoles().add(String.valueOf(e.nextElement()));
            }
        }
        return user;
    }

    /**
     * @return the first value of an attribute as a string, null when the
     *         attributes, the name or the attribute are missing
     */
    private static String getValue(Attributes attributes, String attrId) throws NamingException {
        if (attributes == null || attrId == null) {
            return null;
        }
        Attribute attribute = attributes.get(attrId);
        Object value = attribute == null ? null : attribute.get();
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Puts a value into the attributes, unless the attribute name is unknown
     * or the value is empty.
     */
    protected void addValueToAttributes(Attributes attributes, String attrId, String value) {
        if (attrId != null && value != null && value.length() > 0) {
            attributes.put(attrId, value);
        }
    }

    /**
     * @param name a log-in name
     * @return whether the user is not listed: the product's internal user
     */
    protected boolean isHiddenUser(String name) {
        return name != null && name.equals(getInternalUsername());
    }

    /**
     * @param password a clear-text password, or null
     * @return the password as it is stored: "{ALGORITHM}" followed by the
     *         Base64 of its digest, or the password itself when no digest
     *         algorithm is configured
     */
    protected String generateDigest(String password) {
        if (password == null || passwordDigestAlgorithm == null || passwordDigestAlgorithm.length() == 0) {
            return password;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(passwordDigestAlgorithm);
            return "{" + passwordDigestAlgorithm + "}" + Base64.getEncoder().encodeToString(digest.digest(password.getBytes(UTF8)));
        } catch (NoSuchAlgorithmException e) {
            throw new KanahaSystemException(ErrorCode.secCryptoException, passwordDigestAlgorithm, e);
        }
    }

    /**
     * @return the name of the product's internal user (user-factory.xml,
     *         internal-user), or null
     */
    public static String getInternalUsername() {
        Element config = XmlSetting.getUserFactoryConfig();
        return config == null ? null : config.getChildText("internal-user");
    }

    /**
     * @return the clear-text password of the internal user (user-factory.xml,
     *         internal-password, may be encrypted), or null
     */
    public static String getInternalPassword() throws CryptoException {
        Element config = XmlSetting.getUserFactoryConfig();
        return config == null ? null : CryptoUtils.optionalDecrypt(config.getChildText("internal-password"));
    }
}
