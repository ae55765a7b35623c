package com.quasavio.users;

import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.ErrorCode;

import org.apache.avalon.framework.activity.Initializable;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Gives the console its user factory: the class named by the element
 * <code>factory-class</code> of config/user-factory.xml, {@link FakeUserFactory}
 * when the file or the element is missing.
 */
public final class UserFactoryConstants {

    /** Element of user-factory.xml naming the factory class. */
    private static final String FACTORY_CLASS = "factory-class";
    /** The factory used when none is configured. */
    private static final String DEFAULT_FACTORY_CLASS = FakeUserFactory.class.getName();

    private static Logger log = Logger.getLogger(UserFactoryConstants.class);

    private static UserFactory userFactory = null;

    private UserFactoryConstants() {
    }

    /**
     * @return the configured user factory, created and initialized on the
     *         first call and shared afterwards
     * @throws UserFactoryException when the class cannot be created or its
     *         initialization fails
     */
    public static synchronized UserFactory getUserFactory() throws UserFactoryException {
        if (userFactory == null) {
            Element config = XmlSetting.getUserFactoryConfig();
            String className = config == null ? null : config.getChildTextTrim(FACTORY_CLASS);
            if (className == null || className.length() == 0) {
                className = DEFAULT_FACTORY_CLASS;
            }
            try {
                UserFactory factory = (UserFactory) Class.forName(className).newInstance();
                if (factory instanceof Initializable) {
                    ((Initializable) factory).initialize();
                }
                userFactory = factory;
                log.info("User factory: " + className);
            } catch (Exception e) {
                throw new UserFactoryException(ErrorCode.uiUserGeneric, className, e);
            }
        }
        return userFactory;
    }
}
